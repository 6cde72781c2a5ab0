/*
 * Builds the home recommendation screen. It is a RecyclerView feed inside a
 * HeaderAndFooterWrapper, with an optional login prompt or course card header (the card also shows
 * weather, the date and the teaching week), an optional poster header and a fixed footer.
 * initViewConfig sets things up in a fixed order (data, headers, list, refresh layout), then
 * starts the course, location, poster and top-list requests. Blocking network calls run on
 * ThreadManager pools, and their results are applied to views and feed lists inside
 * UIUtils.runInMainThread runnables. Pull-to-refresh and load-more from TwinklingRefreshWrapper
 * feed the same lists, and RecommendContract.View callbacks bring topics, posters, pinned items
 * and pages back in.
 */
package com.belnevia.solrifen.campus.android.holder.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gif.GifView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.system.permission.PermissionsActivity;
import com.module.basis.system.permission.PermissionsChecker;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.android.holder.home.wheather.Cloudy;
import com.belnevia.solrifen.campus.android.holder.home.wheather.IWheather;
import com.belnevia.solrifen.campus.android.holder.home.wheather.Rain;
import com.belnevia.solrifen.campus.android.holder.home.wheather.Sunny;
import com.belnevia.solrifen.campus.android.holder.home.wheather.Yin;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickBannerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewInfoDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.ClassInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItemVo;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.WeatherInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.Word;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.consult.activity.RecommendContract;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.utils.LocationUtil;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividerNoHeadDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ApiClient;
import unnamed.ToastUtils;
import unnamed.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ListUtils;
import unnamed.DebugLog;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.PosterLinkHandler;
import unnamed.ReadStateCache;
import unnamed.RecommendPresenter;

/**
 * Acts as the view for RecommendPresenter, the onLocationChanger target passed to LocationUtil,
 * the click listener for header views and the item click listener for the adapter. initData casts
 * the host activity to PermissionsActivity, so the host must be one.
 */
public class HomeRecommendHolder extends BaseHolder implements View.OnClickListener, RecommendContract.View, LocationUtil.onLocationChanger, MultiItemTypeAdapter.OnItemClickListener{
    /**
     * Static, so the guard is shared by every instance. While it is true, showStatusDialog builds
     * no further identity-expired dialog. Clicking or dismissing that dialog sets it back to
     * false.
     */
    private static boolean isCreatedKnow2 = false;
    /**
     * Same guard for the server-failure dialog, also shared across instances.
     */
    private static boolean isCreatedKnow3 = false;
    private TwinklingRefreshWrapper refreshWrapper;
    private TwinklingRefreshLayout refreshLayout;
    private RecommendAdapter adapter;
    private List<FreshItem> freshItemList;
    private View courseCard;
    private View two_course;
    private View single_course;
    private View no_course;
    private LinearLayout firstCourse;
    private LinearLayout secondCourse;
    private ImageView courseMore;
    private TextView course_num;
    private TextView course_week;
    private TextView tryGet;
    private ImageView course_failure_img;
    private TextView course_info_time_first;
    private TextView course_info_time_second;
    private TextView course_info_single_time;
    private TextView course_failure_info;
    private View course_try;
    private TextView course_name_first;
    private TextView course_name_second;
    private TextView course_name_single;
    private TextView course_info_first;
    private TextView course_info_second;
    private TextView course_info_single;
    private CpdailyProtocol weatherProtocol;
    private AppProtocol courseProtocol;
    private AppProtocol weekProtocol;
    private TextView saying;
    private TextView author;
    /**
     * Load-more cursor: the timeValue of the oldest loaded item. It is reset to 0 when a pull
     * refresh starts and passed to getInfoRecommendList or BizProtocol.getFreshList.
     */
    private long timeValue;
    /**
     * Pull-refresh cursor: the timeValue of the newest ordinary item, passed to
     * BizProtocol.getFreshListPull.
     */
    private long newestTimeValue;
    /**
     * At most two of today's courses that have not ended yet. It is null when the server sent no
     * list for today and empty when all of today's courses have ended. setCourse rebuilds it on
     * every call.
     */
    private List<com.belnevia.solrifen.campus.mvp.model.bean.Class> todayList;
    private List<com.belnevia.solrifen.campus.mvp.model.bean.Class> tomoList;
    /**
     * True when the next page given to showInfoRecommendList replaces the feed (first load or pull
     * refresh). onLoadMore sets it to false so pages append.
     */
    private boolean isFresh = true;
    /**
     * Course bound to the first slot or the single slot, opened by onClick. When today has no
     * remaining course, setCourse stores a tomorrow course here.
     */
    private com.belnevia.solrifen.campus.mvp.model.bean.Class today = null;
    /**
     * Course bound to the second slot. It can be today's second course as well as a tomorrow
     * course.
     */
    private com.belnevia.solrifen.campus.mvp.model.bean.Class tomorrow = null;
    private String url;
    private WeatherInfo info;
    private View course_cardview;
    private TextView no_course_txt;
    private View wheatherLayout;
    private View single_course_layout;
    private JSONObject jsonWeek;
    private boolean isLogin;
    private GifView gifView;
    private ImageView refreshCourse;
    private boolean isStudent;
    private LayoutInflater inflater;
    private View no_login;
    private Button loginBtn;
    private RecommendPresenter presenter;
    private List<FreshItem> topFreshList;
    /**
     * Written by setIds and read by getPoster. It is static, so the value outlives any single
     * holder.
     */
    private static String topicId;
    private static String bannerId;
    private View bottomView;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Set when inflateHeader adds the login or course header. initRecyclerView uses it to pick the
     * divider decoration, so inflateHeader must run first.
     */
    private boolean isHasHeader;
    private RecyclerView recyclerView;
    private ImageView wheather_bg;
    private IWheather wheather;
    /**
     * Type selectors for showBubble: a success toast with an update count, or a network error
     * toast.
     */
    public static final int BUBBLE_TYPE_OK = 16;
    public static final int BUBBLE_TYPE_ERROR = 17;
    private TopicBean topicBean;
    private Dialog iKnowDialog2;
    private Dialog iKnowDialog3;
    private boolean isLoaded;
    private List<Poster> posterList;
    private TextView posterContent;
    private ImageView posterCover;
    private TextView posterCategory;
    private View posterView;
    /**
     * Every ordinary feed item received so far, without pinned items or the inserted topic item. A
     * pull refresh that returns fewer than 10 items rebuilds the visible list from it.
     */
    private List<FreshItem> lastFreshItemList;
    private List<Word> wordList;
    /**
     * Only the first showTopInfoList call loads a page through the presenter. It is cleared there,
     * so later calls take the pull-refresh path.
     */
    private boolean isFirst = true;
    private PermissionsChecker permissionsChecker;
    private LocationUtil locationUtil;


    public HomeRecommendHolder(Activity activity) {
        super(activity);
    }

    /**
     * Chooses the top header from cached state. A user who is not logged in always gets the login
     * prompt. The course card is added only when a schedule url is cached and the user is a
     * logged-in student. Logged-in users who are not students, or who have no url, get no header.
     * wrapper must already exist, so initData has to run before this.
     */
    private void inflateHeader(){
        inflater = LayoutInflater.from(mHostActivity);

        // These three cached values are stored in fields because setCity, initViewConfig and the
        // refresh listener check them again later.
        url = CacheFactory.loadSpCache("schedule_data_url", String.class,"");
        isLogin = CacheFactory.loadSpCache("is_login", boolean.class,false);
        isStudent = CacheFactory.loadSpCache("stuent", boolean.class,false);
        if (TextUtils.isEmpty(url)){
            if (!isLogin) {
                no_login = inflater.inflate(R.layout.layout_no_login, null);
                loginBtn = (Button) no_login.findViewById(R.id.loginBtn);
                loginBtn.setOnClickListener(this);
                isHasHeader = true;
                wrapper.addHeaderView(no_login);
            }
        }else {
            if (isLogin) {
                if (isStudent) {
                    // Starts loading the quote list in the background before the card is built.
                    // getRandWord returns null until parsing finishes, so an early no-course state
                    // shows no quote.
                    parserWordXml();
                    courseCard = inflater.inflate(R.layout.course_cardview_header, null);
                    initCourse();
                    isHasHeader = true;
                    wrapper.addHeaderView(courseCard);
                }
            } else {
                no_login = inflater.inflate(R.layout.layout_no_login, null);
                loginBtn = (Button) no_login.findViewById(R.id.loginBtn);
                loginBtn.setOnClickListener(this);
                isHasHeader = true;
                wrapper.addHeaderView(no_login);
            }
        }

    }

    /**
     * Looks up every course-card view and registers this holder as the click listener for the
     * clickable ones. It must run right after courseCard is inflated, because setCourse,
     * parseWeather and onClick use these fields directly.
     */
    private void initCourse(){
        course_cardview = courseCard.findViewById(R.id.course_cardview);
        course_try = courseCard.findViewById(R.id.course_try);
        course_try.setOnClickListener(this);
        gifView = (GifView) courseCard.findViewById(R.id.grif_course);
        refreshCourse = (ImageView) courseCard.findViewById(R.id.refresh_course);
        refreshCourse.setOnClickListener(this);
        wheather_bg = (ImageView) courseCard.findViewById(R.id.wheather_bg);
        two_course = courseCard.findViewById(R.id.two_course);
        firstCourse = (LinearLayout)courseCard.findViewById(R.id.first_course);
        firstCourse.setOnClickListener(this);
        secondCourse = (LinearLayout)courseCard.findViewById(R.id.second_course);
        secondCourse.setOnClickListener(this);
        course_name_first = (TextView)courseCard.findViewById(R.id.course_name_first);
        course_info_time_first = (TextView)courseCard.findViewById(R.id.course_info_time_first);
        course_info_first = (TextView)courseCard.findViewById(R.id.course_info_first);
        course_name_second = (TextView)courseCard.findViewById(R.id.course_name_second);
        course_info_time_second = (TextView)courseCard.findViewById(R.id.course_info_time_second);
        course_info_second = (TextView)courseCard.findViewById(R.id.course_info_second);
        single_course_layout = courseCard.findViewById(R.id.single_course_layout);
        single_course= courseCard.findViewById(R.id.single_course);
        single_course.setOnClickListener(this);
        course_name_single = (TextView)courseCard.findViewById(R.id.course_name_single);
        course_info_single_time = (TextView)courseCard.findViewById(R.id.course_info_single_time);
        course_info_single = (TextView)courseCard.findViewById(R.id.course_info_single);
        no_course = courseCard.findViewById(R.id.no_course);
        no_course_txt = (TextView)courseCard.findViewById(R.id.no_course_txt);
        saying = (TextView)courseCard.findViewById(R.id.saying);
        author = (TextView)courseCard.findViewById(R.id.author);
        courseMore = (ImageView)courseCard.findViewById(R.id.courseMore);
        course_num = (TextView)courseCard.findViewById(R.id.course_num);
        course_week = (TextView)courseCard.findViewById(R.id.course_week);
        tryGet = (TextView)courseCard.findViewById(R.id.course_try_get);
        tryGet.setOnClickListener(this);
        course_failure_info = (TextView)courseCard.findViewById(R.id.course_failure_info);
        course_failure_img = (ImageView)courseCard.findViewById(R.id.course_failure_img);
        course_cardview.setOnClickListener(this);
    }

    /**
     * getCourseInfo makes blocking network calls, so it runs on the long pool. The card is updated
     * later from its main-thread runnable.
     */
    private void getCourseFromNet(){
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                getCourseInfo();
            }
        });
    }

    /**
     * Creates the LocationUtil once, and only when a permission checker exists and
     * isLackLocationPermission reports nothing missing. This holder is passed in as its
     * onLocationChanger, whose setCity starts the weather request.
     */
    public void initLocation(){
        if(permissionsChecker != null && !isLackLocationPermission()){
            if(locationUtil == null) {
                locationUtil = new LocationUtil(this);
            }
        }
    }


    /**
     * Skips the request when a location permission is lacking. Otherwise it fetches the city's
     * weather on the long pool.
     */
    private void getWheatherFromNet(final String city){
        if (!isLackLocationPermission()) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    getWeatherInfo(city);
                }
            });
        }
    }

    /**
     * Location callback. Weather is fetched only under the same conditions that build the course
     * card (logged in, schedule url set, student), because the weather views live inside that
     * card.
     */
    @Override
    public void setCity(String city) {
        if (isLogin && !TextUtils.isEmpty(url)) {
            if (isStudent) {
                getWheatherFromNet(city);
            }
        }
    }

    /**
     * Returns false when permissionsChecker is null. Otherwise it returns what lacksPermissions
     * reports for the coarse and fine location permissions.
     */
    private boolean isLackLocationPermission(){
        return permissionsChecker != null && permissionsChecker.lacksPermissions(new PermissionItem[]{
                new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "", false, null)
                , new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "", false, null)
        });
    }

    /**
     * Puts the card into one of four states from the parsed schedule: the retry view for null
     * info, a no-course text with a random quote, two course slots, or one single slot. Today's
     * remaining courses come first and tomorrow's fill the gaps. A slot's time label is shown
     * exactly when that slot holds a tomorrow course.
     */
    private void setCourse(ClassInfo info){

        // Drops the previous result so a new call never mixes old and new courses or leaves a
        // stale course for onClick.
        if (todayList != null){
            todayList.clear();
            todayList = null;
        }

        if (tomoList != null){
            tomoList.clear();
            tomoList = null;
        }

        today = null;
        tomorrow = null;

        // Null means the schedule reply could not be parsed. The card is hidden and only the retry
        // view is shown.
        if (info == null){
            course_cardview.setVisibility(View.GONE);
            two_course.setVisibility(View.GONE);
            single_course_layout.setVisibility(View.GONE);
            no_course.setVisibility(View.GONE);
            course_try.setVisibility(View.VISIBLE);

        }else if (info != null){
            List<com.belnevia.solrifen.campus.mvp.model.bean.Class> courses = info.today;
            List<com.belnevia.solrifen.campus.mvp.model.bean.Class> tomorrow_course = info.tomorrow;
            int courseSize = 0;
            int tomoSize = 0;

            if (courses != null){
                courseSize = info.today.size();
                course_num.setText("今天共有"+ courseSize +"门课程");
            }else{
                course_num.setText("今天共有0门课程");
                courseMore.setVisibility(View.GONE);
            }

            if (tomorrow_course != null){
                tomoSize = info.tomorrow.size();
            }

            // Uses the raw server counts, not the filtered lists. Example: 2 courses today and 1
            // tomorrow sum to 3, so the more arrow shows even when today's courses have already
            // ended.
            if(courseSize + tomoSize >= 3){
                courseMore.setVisibility(View.VISIBLE);
            }else {
                courseMore.setVisibility(View.GONE);
            }

            // Keeps the first two of today's courses whose end time has not passed. Example at
            // 10:05 with ends 09:40, 11:40, 15:30 and 17:00: 09:40 is skipped, 11:40 and 15:30 are
            // kept, and 17:00 is skipped because the list is full. The list is created empty, not
            // null, when every course has ended.
            if (courses != null && courses.size() >= 1){//存在今天的课程
                todayList = new ArrayList<>();
                for (int i=0; i< courses.size(); i++) {
                    com.belnevia.solrifen.campus.mvp.model.bean.Class course = courses.get(i);
                    if (course != null && !isOut(course.end)){
                        if (todayList.size() < 2) {
                            todayList.add(course);
                        }
                    }
                }
            }
            // Tomorrow's courses get no time filter. The first two non-null entries are kept.
            if (tomorrow_course != null && tomorrow_course.size() >= 1) {
                tomoList = new ArrayList<>();
                for (int i=0; i< tomorrow_course.size(); i++) {
                    com.belnevia.solrifen.campus.mvp.model.bean.Class course = tomorrow_course.get(i);
                    if (course != null) {
                        if (tomoList.size() < 2) {
                            tomoList.add(course);
                        }
                    }
                }
            }

            // Neither list exists, so the no-course text is shown with a random quote. Only this
            // branch puts a dash before the author.
            if (todayList == null && tomoList == null){//无今天以及明天的课程
                course_cardview.setVisibility(View.VISIBLE);
                two_course.setVisibility(View.GONE);
                single_course_layout.setVisibility(View.GONE);
                no_course.setVisibility(View.VISIBLE);
                course_try.setVisibility(View.GONE);
                no_course_txt.setText(UIUtils.getString(R.string.no_course));
                Word word = getRandWord();
                if (word != null) {
                    saying.setText(word.saying);
                    author.setText("——" + word.author);
                }
            }else if (todayList != null && todayList.size() == 2){//存在今天两门以及以上课程,显示两门
                // Two remaining courses today fill both slots, and neither slot shows a time
                // label.
                today = todayList.get(0);
                tomorrow = todayList.get(1);
                course_cardview.setVisibility(View.VISIBLE);
                two_course.setVisibility(View.VISIBLE);
                single_course_layout.setVisibility(View.GONE);
                no_course.setVisibility(View.GONE);
                course_try.setVisibility(View.GONE);
                course_name_first.setText(today.name);
                course_info_time_first.setVisibility(View.GONE);
                course_info_first.setText(today.section + " · " + today.position.trim() + today.classroom);
                course_name_second.setText(tomorrow.name);
                course_info_time_second.setVisibility(View.GONE);
                course_info_second.setText(tomorrow.section + " · " +tomorrow.position.trim() + tomorrow.classroom);

            }else if (todayList != null && todayList.size() == 1){//存在今天一门课程
                // One remaining course today goes in the first slot. It is paired with tomorrow's
                // first course in the second slot when there is one; otherwise the single layout
                // is used.
                today = todayList.get(0);
                if (tomoList != null && tomoList.size() > 0) {
                    tomorrow = tomoList.get(0);
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.VISIBLE);
                    single_course_layout.setVisibility(View.GONE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_first.setText(today.name);
                    course_info_time_first.setVisibility(View.GONE);
                    course_info_first.setText(today.section + " · " +today.position.trim() + today.classroom);
                    course_name_second.setText(tomorrow.name);
                    course_info_time_second.setVisibility(View.VISIBLE);
                    course_info_second.setText(tomorrow.section + " · " +tomorrow.position.trim() + tomorrow.classroom);

                } else if (tomoList == null || (tomoList != null && tomoList.size() == 0)) {
                    // With no tomorrow course, today's course is shown alone in the single layout
                    // without a time label.
                    tomorrow = null;
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.GONE);
                    single_course_layout.setVisibility(View.VISIBLE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_single.setText(today.name);
                    course_info_single_time.setVisibility(View.GONE);
                    course_info_single.setText(today.section + " · " +today.position.trim() + today.classroom);

                }
            } else if (todayList != null && todayList.size() == 0){//不存在今天的课,显示明天的或者课程已结束
                // An empty todayList means today had courses but all have ended. Tomorrow's
                // courses are shown if there are any; otherwise the finished text is shown with a
                // quote.
                today = null;
                if (tomoList == null || (tomoList != null && tomoList.size() == 0)) {//今天的课程已结束且无明天的课程
                    tomorrow = null;
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.GONE);
                    single_course_layout.setVisibility(View.GONE);
                    no_course.setVisibility(View.VISIBLE);
                    course_try.setVisibility(View.GONE);
                    no_course_txt.setText(UIUtils.getString(R.string.today_course_finished));
                    Word word = getRandWord();
                    if (word != null) {
                        saying.setText(word.saying);
                        author.setText(word.author);
                    }

                } else if (tomoList != null && tomoList.size() == 1) {//无今天的并且只有一门明天的课程
                    today =  tomoList.get(0);
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.GONE);
                    single_course_layout.setVisibility(View.VISIBLE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_single.setText(today.name);
                    course_info_single_time.setVisibility(View.VISIBLE);
                    course_info_single.setText(today.section + " · " + today.position.trim() + today.classroom);

                } else if (tomoList != null && tomoList.size() >= 2) {//无今天的并且有至少2门明天的课程
                    today = tomoList.get(0);
                    tomorrow =  tomoList.get(1);
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.VISIBLE);
                    single_course_layout.setVisibility(View.GONE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_first.setText(today.name);
                    course_info_time_first.setVisibility(View.VISIBLE);
                    course_info_first.setText(today.section + " · " + today.position.trim() + today.classroom);
                    course_name_second.setText(tomorrow.name);
                    course_info_time_second.setVisibility(View.VISIBLE);
                    course_info_second.setText(tomorrow.section + " · " + tomorrow.position.trim() + tomorrow.classroom);

                }
            } else if (todayList == null) {//todayList为空， 即当天没有课程
                // Reached only with tomoList non-null, because the both-null case was handled
                // first. The count text is also reset to zero here.
                course_num.setText("今天共有0门课程");

                if (tomoList != null && tomoList.size() >= 2) {//显示至少2门的明天的课程
                    today = tomoList.get(0);
                    tomorrow = tomoList.get(1);
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.VISIBLE);
                    single_course_layout.setVisibility(View.GONE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_first.setText(today.name);
                    course_info_time_first.setVisibility(View.VISIBLE);
                    course_info_first.setText(today.section + " · " + today.position.trim() + today.classroom);
                    course_name_second.setText(tomorrow.name);
                    course_info_time_second.setVisibility(View.VISIBLE);
                    course_info_second.setText(tomorrow.section + " · " + tomorrow.position.trim() + tomorrow.classroom);

                } else if (tomoList != null && tomoList.size() == 1) {//显示只有一门课程的明天的课程
                    today = tomoList.get(0);
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.GONE);
                    single_course_layout.setVisibility(View.VISIBLE);
                    no_course.setVisibility(View.GONE);
                    course_try.setVisibility(View.GONE);
                    course_name_single.setText(today.name);
                    course_info_single_time.setVisibility(View.VISIBLE);
                    course_info_single.setText(today.section + " · " + today.position.trim() + today.classroom);

                } else if (tomoList != null && tomoList.size() == 0) {//无明天的课程
                    course_cardview.setVisibility(View.VISIBLE);
                    two_course.setVisibility(View.GONE);
                    single_course_layout.setVisibility(View.GONE);
                    no_course.setVisibility(View.VISIBLE);
                    course_try.setVisibility(View.GONE);
                    no_course_txt.setText(UIUtils.getString(R.string.no_course));
                    Word word = getRandWord();
                    if (word != null) {
                        saying.setText(word.saying);
                        author.setText(word.author);
                    }

                }
            }
        }
    }

    /**
     * Runs on a pool thread. It fetches the schedule, then the school calendar from a url made by
     * replacing the schedule url's last path segment. Example: a/b/course.do becomes
     * a/b/schoolCalendar.do, and if that reply does not parse, a/b/getSchoolCalendar.do is tried.
     * The week label and course card are then set on the main thread.
     */
    private void getCourseInfo(){
        String courseData = null;
        if (!TextUtils.isEmpty(url)){
            courseData = courseProtocol.getScheduleData(url);
            String str[] =url.split("/");
            String weekUrl = "";
            if (str != null && str.length >1){
               weekUrl = url.replace(str[str.length-1], "schoolCalendar.do");
            }


            // A failed or non-JSON reply leaves jsonWeek null. That triggers the second calendar
            // url and, if the value is still null, the status dialog.
            String weekData = weekProtocol.getScheduleData(weekUrl);
            try {
                jsonWeek = JSON.parseObject(weekData);
            } catch (Exception e) {
                jsonWeek = null;
            }

            if (jsonWeek == null) {
                weekUrl = url.replace(str[str.length-1], "getSchoolCalendar.do");
                AppProtocol weekProtocol2 = new AppProtocol();
                weekData = weekProtocol2.getScheduleData(weekUrl);
                try {
                    jsonWeek = JSON.parseObject(weekData);
                } catch (Exception e) {
                    jsonWeek = null;
                }
            }

            // Copies the schedule text into a final local so the main-thread runnable can read it.
            final String temp = courseData;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // A missing calendar is reported through showStatusDialog, which picks its
                    // message from the cached campus status.
                    if (jsonWeek == null) {
                        showStatusDialog();
                    }

                    try {
                        if (jsonWeek != null) {
                            // Example: weekOfTerm 7 gives the date text, two spaces and 第7周. Any
                            // failure here falls back to the date alone.
                            String week = jsonWeek.getString("weekOfTerm");
                            course_week.setText(getDate()+"  第"+week+"周");
                        }else {
                            course_week.setText(getDate());
                        }
                    }catch (Exception e){
                        course_week.setText(getDate());
                    }

                    // The schedule JSON must hold a coursesCard object that maps to ClassInfo. Any
                    // exception, including one from a null reply, ends in setCourse(null) and the
                    // retry view.
                    try {
                        JSONObject jobj = JSON.parseObject(temp);
                        jobj = jobj.getJSONObject("coursesCard");
                        ClassInfo classInfo = JSON.toJavaObject(jobj, ClassInfo.class);
                        setCourse(classInfo);
                    }catch (Exception e){
                        e.printStackTrace();
                        setCourse(null);
                    }
                }
            });
        }
    }

    /**
     * Reads the cached campus status, which defaults to 1. Status 2 shows an identity-expired
     * dialog whose button opens IdsLoginActivity with the tenant's join type when tenant info
     * exists. Status 3 shows a server-failure dialog. Any other status shows nothing.
     * validateLogin is called in every case.
     */
    public void showStatusDialog(){

        int status = SPCacheUtil.getInt("user_campus_status", 1);
        if(status == 2){
            if(null == iKnowDialog2 || !iKnowDialog2.isShowing()){
                // The static flag stops a second dialog from being built while one exists.
                // Clicking or dismissing clears both the reference and the flag, so a later
                // failure can show the dialog again.
                if(!isCreatedKnow2) {
                    DebugLog.d("ddddd","isCreatedKnow2="+isCreatedKnow2);
                    isCreatedKnow2 = true;
                    iKnowDialog2 = DialogUtils.createIKnowMessageDialog(mHostActivity,
                            "身份失效", "校内身份已失效，请重新验证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iKnowDialog2 = null;
                                    isCreatedKnow2 = false;
                                    //跳转登录
                                    TenantInfo info = SystemManager.getInstance().getTenantInfo();
                                    if(null != info){
                                        mHostActivity.startActivity(
                                                new Intent(mHostActivity, IdsLoginActivity.class)
                                                        .putExtra("loginType", info.joinType)
                                                        .putExtra("hide_register",true)
                                        );
                                    }

                                }
                            });
                    iKnowDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            iKnowDialog2 = null;
                            isCreatedKnow2 = false;
                        }
                    });
                    DebugLog.d("ddddd","isCreatedKnow2="+isCreatedKnow2+" "+iKnowDialog2);
                }
            }
            // Shows the dialog only while the host activity exists and is not finishing, so no
            // window is attached to an activity that is going away.
            if(null != iKnowDialog2 && !iKnowDialog2.isShowing() && null != mHostActivity && !mHostActivity.isFinishing()){
                iKnowDialog2.show();
            }
        }else if(status == 3){
            if(null == iKnowDialog3 || !iKnowDialog3.isShowing()){
                if(!isCreatedKnow3) {
                    isCreatedKnow3 = true;
                    iKnowDialog3 = DialogUtils.createIKnowMessageDialog(mHostActivity,
                            "查看课表失败", "校内平台服务器故障，请稍后再试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iKnowDialog3 = null;
                                    isCreatedKnow3 = false;
                                }
                            });
                    iKnowDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            iKnowDialog3 = null;
                            isCreatedKnow3 = false;
                        }
                    });
                }
            }
            if(null != iKnowDialog3 && !iKnowDialog3.isShowing() && null != mHostActivity && !mHostActivity.isFinishing()){
                iKnowDialog3.show();
            }
        }
        ApiClient.getInstance().validateLogin();
    }

    /**
     * Blocking weather request on a pool thread. The result is stored in info and parsed on the
     * main thread.
     */
    private void getWeatherInfo(String city){
        info = weatherProtocol.getWeather(city);
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                parseWeather(info);
            }
        });


    }

    /**
     * Uses only the type text of the first forecast entry, matched by substring in order: 晴, 多云, 阴
     * and 雨 each swap in an animated layout from the course card and hide the static background.
     * Snow, fog or haze, sand or dust storm, and any other type set a drawable on the background
     * instead. Example: 多云转雨 matches 多云 first and shows the Cloudy layout.
     */
    private void parseWeather(WeatherInfo weatherInfo){
        if (weatherInfo != null){
            List<WeatherInfo>  forecast =  info.forecast;
            if (!ListUtils.isEmpty(forecast)){
                WeatherInfo winfo = forecast.get(0);
                if (winfo != null) {
                    String weather_type = winfo.type;
                    if(!TextUtils.isEmpty(weather_type)) {
                        if (wheather_bg != null) wheather_bg.setVisibility(View.VISIBLE);
                        if (weather_type.contains("晴")) {
                            // Hides the previously shown animated layout before switching, so only
                            // one stays visible.
                            if (wheatherLayout != null) wheatherLayout.setVisibility(View.GONE);
                            wheatherLayout = courseCard.findViewById(R.id.wheather_sunny);
                            wheather = new Sunny(mHostActivity, wheatherLayout);
                            wheatherLayout.setVisibility(View.VISIBLE);
                            wheather_bg.setVisibility(View.INVISIBLE);
                            wheatherLayout.invalidate();
                            startWeatherAnimation();
                        } else if (weather_type.contains("多云")) {
                            if (wheatherLayout != null) wheatherLayout.setVisibility(View.GONE);
                            wheatherLayout = courseCard.findViewById(R.id.wheather_cloudy);
                            wheather = new Cloudy(mHostActivity, wheatherLayout);
                            wheatherLayout.setVisibility(View.VISIBLE);
                            wheather_bg.setVisibility(View.INVISIBLE);
                            wheatherLayout.invalidate();
                            startWeatherAnimation();
                        } else if (weather_type.contains("阴")) {
                            if (wheatherLayout != null) wheatherLayout.setVisibility(View.GONE);
                            wheatherLayout = courseCard.findViewById(R.id.wheather_yin);
                            wheather = new Yin(mHostActivity, wheatherLayout);
                            wheatherLayout.setVisibility(View.VISIBLE);
                            wheather_bg.setVisibility(View.INVISIBLE);
                            wheatherLayout.invalidate();
                            startWeatherAnimation();
                        } else if (weather_type.contains("雨")) {
                            if (wheatherLayout != null) wheatherLayout.setVisibility(View.GONE);
                            wheatherLayout = courseCard.findViewById(R.id.wheather_rain);
                            wheather = new Rain(mHostActivity, wheatherLayout);
                            wheatherLayout.setVisibility(View.VISIBLE);
                            wheather_bg.setVisibility(View.INVISIBLE);
                            wheatherLayout.invalidate();
                            startWeatherAnimation();
                        } else if (weather_type.contains("雪")) {
                            wheather_bg.setImageResource(R.drawable.snow);
                        } else if (weather_type.contains("雾") || weather_type.contains("霾")) {
                            wheather_bg.setImageResource(R.drawable.smog);
                        } else if (weather_type.contains("扬沙") || weather_type.contains("沙尘暴")) {
                            wheather_bg.setImageResource(R.drawable.dust);
                        } else {
                            wheather_bg.setImageResource(R.drawable.weather_default);

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the card's date label in GMT+8 whatever the device zone is. MONTH is zero-based,
     * hence the +1. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to a
     * Chinese weekday character. The result is month 月 day 日, two spaces, then 周 and that
     * character; for example DAY_OF_WEEK 5 ends in 周四.
     */
    private String getDate(){
        Calendar  canlendar=Calendar.getInstance();
        TimeZone  timeZone = TimeZone.getTimeZone("GMT+8:00");
        canlendar.setTimeZone(timeZone);
        String month = String.valueOf(canlendar.get(Calendar.MONTH)+1);
        String day = String.valueOf(canlendar.get(Calendar.DAY_OF_MONTH));//获取日
        String week = String.valueOf(canlendar.get(Calendar.DAY_OF_WEEK));

        if("1".equals(week)){
            week ="日";
        }else if("2".equals(week)){
            week ="一";
        }else if("3".equals(week)){
            week ="二";
        }else if("4".equals(week)){
            week ="三";
        }else if("5".equals(week)){
            week ="四";
        }else if("6".equals(week)){
            week ="五";
        }else if("7".equals(week)){
            week ="六";
        }
        return month+"月"+day+"日  周"+week;
    }

    /**
     * Compares the current device-local HH:mm with a course end time written as hours:minutes. It
     * returns true only when now is strictly later. Example: at 10:05, an end of 10:05 is not out
     * and an end of 09:59 is out. An end without a colon counts as 00:00, so it is out at any time
     * after midnight.
     */
    private boolean isOut(String end){
        boolean isOut = false;
        String cur = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        int min = 0;
        int hour = 0;
        if (cur.contains(":")) {
            String str[] = cur.split(":");
            hour = Integer.valueOf(str[0]);
            min = Integer.valueOf(str[1]);
        }

        int min2 = 0;
        int hour2 = 0;
        if (end.contains(":")) {
            String str2[] = end.split(":");
            hour2 = Integer.valueOf(str2[0]);
            min2 = Integer.valueOf(str2[1]);
        }

        if (hour > hour2){
            isOut = true;
        }else if (hour == hour2){
            if (min > min2) isOut = true;
        }

        return isOut;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_recycler_view;
    }

    /**
     * Order matters. initData creates the presenter and wrapper that the later steps use, and
     * inflateHeader sets isHasHeader before initRecyclerView picks the divider. Course loading and
     * location start only for logged-in students with a schedule url. Posters and the pinned top
     * list always load.
     */
    @Override
    protected void initViewConfig() {
        initData();
        inflateHeader();
        initRecyclerView();
        initRefreshLayout();
        if (isLogin) {
            if (!TextUtils.isEmpty(url)) {
                if (isStudent) {
                    initLocation();
                    getCourseFromNet();
                }
            }
        }

        getPoster();
        presenter.getTopInfoList();
    }

    /**
     * Stores the poster banner id and topic id in static fields for getPoster. An empty id makes
     * getPoster skip that request.
     */
    public static void setIds(String tBannerId,String tTopicId){
        bannerId = tBannerId;
        topicId = tTopicId;
    }

    /**
     * Sets a single-column grid layout. DividerNoHeadDecoration gets 1 when a header was added.
     * The footer is added to the wrapper before the wrapper becomes the adapter.
     */
    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mHostActivity, 1));
        if (isHasHeader) {
            recyclerView.addItemDecoration(new DividerNoHeadDecoration(1));
        }else {
            recyclerView.addItemDecoration(new DividerNoHeadDecoration());
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setScrollContainer(false);
        bottomView = LayoutInflater.from(mHostActivity).inflate(R.layout.layout_bottom_view, null);
        wrapper.addFootView(bottomView);
        recyclerView.setAdapter(wrapper);
    }

    /**
     * Creates the presenter, the protocols, the feed lists, the adapter and its wrapper.
     * freshItemList is the list handed to the adapter; the rest of the holder changes it in place
     * and then notifies the wrapper.
     */
    private void initData(){
        presenter = new RecommendPresenter(this);
        freshItemList = new ArrayList<>();
        lastFreshItemList = new ArrayList<>();
        isLoaded = true;
        weatherProtocol = new CpdailyProtocol();
        courseProtocol = new AppProtocol();
        weekProtocol = new AppProtocol();
        adapter = new RecommendAdapter(mHostActivity,freshItemList,true,recyclerView);
        adapter.setOnItemClickListener(this);
        wrapper = new HeaderAndFooterWrapper(adapter);
        permissionsChecker = ((PermissionsActivity) mHostActivity).getPermissionsChecker();
    }

    private void initRefreshLayout(){
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Pull refresh first records the first ordinary item's timeValue (skipping pinned and
        // topic items) as the pull cursor and resets the load-more cursor. It then refetches the
        // course card and restarts location for students, and reloads posters and the top list.
        // After the first call, showTopInfoList runs the pull request. The weather animation is
        // stopped; parseWeather starts it again for animated types.
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout,new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() { //下拉刷新
                if (!ListUtils.isEmpty(freshItemList)) {
                    for (FreshItem item : freshItemList) {
                        if (item != null && !item.isTop && item.getTopicBean() == null) {
                            newestTimeValue = item.timeValue;
                            break;
                        }
                    }
                }


                timeValue = 0;
                isFresh = true;
                if (isLogin) {
                    if (!TextUtils.isEmpty(url)) {
                        if (isStudent) {
                            getCourseFromNet();
                            if(locationUtil != null) {
                                locationUtil.startLocation();
                            }
                        }
                    }
                }

                getPoster();
                presenter.getTopInfoList();
                endWeatherAnimation();
            }

            @Override
            public void onLoadMore() {  //上拉加载
                // Uses the last item's timeValue as the cursor for older items. With an empty
                // list, timeValue keeps its current value.
                if (!ListUtils.isEmpty(freshItemList)) {
                    timeValue = freshItemList.get(freshItemList.size() - 1).timeValue;
                }
                isFresh = false;
                getRecommendFreshListLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Adapter positions include headers, so the header count is subtracted before indexing
        // freshItemList. Taps on headers or the footer fall outside the range and are ignored.
        position = position - wrapper.getHeadersCount();
        if (position < 0 || position >= freshItemList.size()) {
            return;
        }
        FreshItem item = freshItemList.get(position);
        if (item != null) {
            FreshResource reference = item.reference;
            if (null != reference) {
                //跳到咨询详情
                ShenCeHelper.track(ShenCeEvent.VIEW_INFO_DETAIL.getActionName(), new ViewInfoDetailEventProperty(item.circleName, item.circleId, reference.title, reference.resourceId, false).toJsonObject());
                if (!TextUtils.isEmpty(reference.localUrl)) {
                    PageNavigator.startConsultDetail(mHostActivity, reference.localUrl, item.freshId);

                    // When putReadState returns true, the local read count goes up by one and the
                    // row is redrawn without waiting for the server.
                    if (ReadStateCache.putReadState(item.freshId,true)) {
                        item.readNum++;
                        adapter.notifyItemChanged(position);
                        wrapper.notifyDataSetChanged();
                    }
                } else if (!TextUtils.isEmpty(reference.srcUrl)) {
                    PageNavigator.startConsultDetail(mHostActivity, reference.srcUrl, item.freshId);

                    if (ReadStateCache.putReadState(item.freshId,true)) {
                        item.readNum++;
                        adapter.notifyItemChanged(position);
                        wrapper.notifyDataSetChanged();
                    }
                }
            } else if (item.getTopicBean() != null) {
                PageNavigator.startTopicDetail(mHostActivity, item.getTopicBean().getId(), item.getTopicBean().getPosterId());
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Does nothing before initRefreshLayout has run. Otherwise it starts the layout's refresh and
     * marks the holder as loaded.
     */
    public void callRefresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
            isLoaded = true;
        }

    }

    /**
     * Ends any running animation before starting, so a repeated call restarts it rather than
     * starting it again on top.
     */
    public void startWeatherAnimation(){
        if (wheather != null) {
            wheather.endAnim();
            wheather.startAnim();
        }
    }

    public void endWeatherAnimation(){
        if (wheather != null) {
            wheather.endAnim();
        }
    }

    /**
     * Only stores the bean. setTopicBean inserts it into the feed the next time a page or refresh
     * result is applied.
     */
    @Override
    public void showTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    /**
     * Only the first poster is used. An empty or null list leaves any existing poster header as it
     * is.
     */
    @Override
    public void showPoster(List<Poster> posters) {
        this.posterList = posters;
        if (!ListUtils.isEmpty(posterList)) {
            setPosterData(posterList.get(0));
        }
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void toast(int msgResId) {

    }

    @Override
    public void alertSuccess(String msg) {

    }

    @Override
    public void alertSuccess(int msgResId) {

    }

    @Override
    public void alertWarn(String msg) {

    }

    @Override
    public void alertWarn(int msgResId) {

    }


    /**
     * Requests the topic and the poster banner only for ids set through setIds.
     */
    private void getPoster() {
        if (!TextUtils.isEmpty(topicId)) {
            presenter.getTopicBean(topicId,0);
        }

        if (!TextUtils.isEmpty(bannerId)) {
            presenter.getTopicPoster(bannerId);
        }
    }

    private void setPosterData(final Poster poster) {
        if (poster == null) {
            return;
        }

        // The poster header is inflated and added only once. Later calls just update its text and
        // image; each call binds the click to the current poster. Only the first poster in the list
        // is used.
        if (posterView == null) {
            posterView = inflater.inflate(R.layout.recommend_poster, null);
            posterContent = (TextView) posterView.findViewById(R.id.poster_content);
            posterCover = (ImageView) posterView.findViewById(R.id.poster_cover);
            posterCategory = (TextView) posterView.findViewById(R.id.category);

            if (TextUtils.isEmpty(poster.getDescr())) {
                posterContent.setVisibility(View.GONE);
            } else {
                posterContent.setVisibility(View.VISIBLE);
                posterContent.setText(poster.getDescr());
            }

            ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()),posterCover, ImageOptions.ROUNDED_OPTIONS);
            posterCategory.setText(poster.getCategory());

            wrapper.addHeaderView(posterView);
            wrapper.notifyDataSetChanged();

        } else {
            posterContent.setText(poster.getDescr());
            ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()),posterCover, ImageOptions.ROUNDED_OPTIONS);
            posterCategory.setText(poster.getCategory());
        }
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(), new ClickBannerEventProperty(poster.getWid(), "首页推荐", null, null).toJsonObject());
                PosterLinkHandler.handlePosterClick(mHostActivity,poster);
            }
        });

    }



    /**
     * Stores the pinned items, which go at the front whenever the feed is rebuilt. The first call
     * asks the presenter for a page at timeValue; later calls run the pull-refresh request.
     */
    @Override
    public void showTopInfoList(List<FreshItem> topList) {
        topFreshList = topList;

        if (isFirst) {
            presenter.getInfoRecommendList(timeValue);
        }else {
            getRecommendFreshListPullRefresh();
        }
        isFirst = false;
    }

    /**
     * Applies a page. It ends the refresh or load indicator and passes the page size to
     * updateLoadMoreForShortList. On a non-empty page it moves timeValue to the last item and
     * newestTimeValue to the first item. On a fresh load it replaces the list with the pinned
     * items followed by the page. Example: a fresh page of 20 with 2 pinned items gives 22 items
     * plus the topic item if one applies.
     */
    @Override
    public void showInfoRecommendList(List<FreshItem> tempList) {
        refreshWrapper.finishRefreshOrLoadMore(true);
        if (tempList != null) {
            refreshWrapper.updateLoadMoreForShortList(tempList.size());
        }

        if (!ListUtils.isEmpty(tempList)) {

            timeValue = tempList.get(tempList.size() - 1).timeValue;
            newestTimeValue = tempList.get(0).timeValue;
            if (isFresh) {
                freshItemList.clear();
                if (!ListUtils.isEmpty(topFreshList)) {
                    freshItemList.addAll(topFreshList);
                }

            }
            freshItemList.addAll(tempList);
            setTopicBean();
            lastFreshItemList.addAll(tempList);
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Fetches items older than timeValue on the long pool and appends them to both lists on the
     * main thread. A null or empty reply only ends the load-more indicator.
     */
    private void getRecommendFreshListLoadMore(){
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<FreshItem> tempList = new BizProtocol().getFreshList(timeValue);

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshWrapper.finishRefreshOrLoadMore(false);
                        if (tempList != null) {
                            refreshWrapper.updateLoadMoreForShortList(tempList.size());
                        }

                        if (tempList != null && tempList.size() > 0) {
                            lastFreshItemList.addAll(tempList);
                            freshItemList.addAll(tempList);
                            wrapper.notifyDataSetChanged();
                        }
                    }
                });

            }
        });

    }

    /**
     * Fetches items newer than newestTimeValue. With fewer than 10 new items, the feed becomes
     * pinned, then new, then every earlier item, and the new items are also put at the front of
     * lastFreshItemList. With 10 or more, both lists are replaced and earlier items are dropped.
     * Example: 3 new items with 40 earlier and 2 pinned gives 45 items plus the topic item.
     */
    private void getRecommendFreshListPullRefresh(){
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<FreshItem> tempList = new BizProtocol().getFreshListPull(newestTimeValue);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshWrapper.finishRefreshOrLoadMore(true);

                        if (tempList != null) {
                            int size = tempList.size();
                            // The toast counts what the server returned: 0 reads as nothing new,
                            // and 10 or more as 10+.
                            showBubble(HomeRecommendHolder.BUBBLE_TYPE_OK, size);
                            if (size >= 0 && size < 10) {
                                freshItemList.clear();
                                if (!ListUtils.isEmpty(topFreshList)) {
                                    freshItemList.addAll(topFreshList);
                                }
                                freshItemList.addAll(tempList);
                                freshItemList.addAll(lastFreshItemList);
                                setTopicBean();
                                lastFreshItemList.addAll(0, tempList);

                                // Read counts are fetched on a pool thread. getReadNum reads the
                                // ids from a copy of freshItemList and applies the results, with
                                // its notify, back on the main thread.
                                final List<FreshItem> readList = new ArrayList<>(freshItemList);
                                ThreadManager.getLongPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        getReadNum(readList);
                                    }
                                });
                                wrapper.notifyDataSetChanged();
                            } else if (size >= 10) {
                                // Earlier items are discarded here, so later pulls and merges
                                // build only on this reply.
                                lastFreshItemList.clear();
                                lastFreshItemList.addAll(tempList);
                                freshItemList.clear();
                                if (!ListUtils.isEmpty(topFreshList)) {
                                    freshItemList.addAll(topFreshList);
                                }
                                freshItemList.addAll(tempList);
                                setTopicBean();
                                wrapper.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Adds the topic as a synthetic FreshItem, but only when the topic has fresh items of its own.
     * It goes at index 2 when there are no posters and at index 1 when there are, or at the end
     * when the list is too short. Example: no posters and [A, B, C] becomes [A, B, topic, C].
     */
    private void setTopicBean() {
        if (topicBean != null && topicBean.getFreshList() != null && topicBean.getFreshList().size() > 0) {
            FreshItem freshItem = new FreshItem();
            freshItem.setTopicBean(topicBean);
            if (ListUtils.isEmpty(posterList)) {
                if (freshItemList.size() >= 2) {
                    freshItemList.add(2,freshItem);
                }else {
                    freshItemList.add(freshItem);
                }
            }else {
                if (freshItemList.size() >= 1) {
                    freshItemList.add(1, freshItem);
                }else {
                    freshItemList.add(freshItem);

                }
            }
        }
    }

    /**
     * Runs off the main thread. It sends a freshIds request built from each item's id and parses
     * the reply as a map from freshId to FreshItemVo. An empty reply, a parse error or a null map
     * returns before the feed is touched.
     */
    public void getReadNum(List<FreshItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<String> freshIds = new ArrayList<String>(list.size());
        for (FreshItem item : list) {
            freshIds.add(item.freshId);
        }

        Map<String, List<String>> freshIdsMap = new HashMap<String, List<String>>();
        freshIdsMap.put("freshIds", freshIds);
        // Example: ids a and b serialize to {"freshIds":["a","b"]}.
        String param = JSONObject.toJSONString(freshIdsMap);
        String jsonString = new BizProtocol().getReadNum(param);

        if (!TextUtils.isEmpty(jsonString)) {
            final Map<String, FreshItemVo> freshItemVoMap;
            try {
                freshItemVoMap = JSON.parseObject(jsonString, new TypeReference<HashMap<String, FreshItemVo>>() {
                });

                if (freshItemVoMap == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Walks the live freshItemList, not the copy, so items added since the request
                    // are checked too. Items missing from the map are left unchanged.
                    Iterator<FreshItem> iterator = freshItemList.iterator();
                    while (iterator.hasNext()) {
                        FreshItem freshItem = iterator.next();

                        FreshItemVo freshItemVo = freshItemVoMap.get(freshItem.getFreshId());

                        if (freshItemVo != null) {
                            // Any status other than ENABLE removes the item from the feed.
                            // Otherwise the item takes the server's read count.
                            if ("ENABLE".equals(freshItemVo.getDeleteStatus()) == false) {
                                iterator.remove();
                                continue;
                            }
                            freshItem.setReadNum(freshItemVo.getReadNum());
                        }
                    }
                    wrapper.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Example for BUBBLE_TYPE_OK: size 0 gives 没有新的内容, 3 gives 已更新3条, and 12 gives 已更新10+条. Both
     * toasts are attached to the holder's root view, which must be a ViewGroup.
     */
    private void showBubble(int type, int size) {
        switch (type) {
            case HomeRecommendHolder.BUBBLE_TYPE_OK:
                String content = size == 0 ? "没有新的内容" : size < 10 ? String.format(Locale.CHINA, "已更新%d条", size) : "已更新10+条";
                ToastUtils.showSuccess((ViewGroup) mHolderRootView, content);
                break;
            case HomeRecommendHolder.BUBBLE_TYPE_ERROR:
                ToastUtils.showError((ViewGroup) mHolderRootView, "网络错误");
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshView() {

    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    /**
     * Dispatches by view id. The card and the try-again text open the schedule app. loginBtn opens
     * the login page. The course slots open the detail url of the course bound in setCourse and do
     * nothing when no course is bound there.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.course_cardview || v.getId() == R.id.course_try_get){

            // The open url is read from cache on each click, separately from the schedule data url
            // used for fetching.
            String url = CacheFactory.loadSpCache("schedule_open_url", String.class, "");
            ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
           ApplicationOpenHelper.showApp("", url);
        }else if (v.getId() == R.id.loginBtn) {
            ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(), new ClickLoginBtnEventProperty("课表").toJsonObject());
            PageHelper.openLoginPage(true);
        }else if (v.getId() == R.id.refresh_course) {
            // Swaps the retry controls for a playing loading gif while the schedule is refetched.
            course_failure_info.setText(UIUtils.getString(R.string.get_nearest_course));
            course_failure_img.setVisibility(View.GONE);
            tryGet.setVisibility(View.GONE);
            refreshCourse.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            gifView.play();

            getCourseFromNet();

            // After 2000 ms the failure text, image and retry controls come back and the gif
            // stops, whatever the request did.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    course_failure_info.setText(UIUtils.getString(R.string.course_failure_info));
                    course_failure_img.setVisibility(View.VISIBLE);
                    tryGet.setVisibility(View.VISIBLE);
                    refreshCourse.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    gifView.pause();
                }
            }, 2000);

        }else if (v.getId() == R.id.first_course) {//today

            if (today != null) {
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
                 ApplicationOpenHelper.showApp("", today.detailUrl);
            }

        }else if (v.getId() == R.id.second_course) {//tomorrow
            if (tomorrow != null) {
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
                ApplicationOpenHelper.showApp("", tomorrow.detailUrl);
            }

        }else if (v.getId() == R.id.single_course) {//today
            if (today != null) {
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
                ApplicationOpenHelper.showApp("", today.detailUrl);
            }
        }

    }

    /**
     * Picks a quote uniformly at random, with an index in [0, size). Returns null while the list
     * is still empty.
     */
    private Word getRandWord(){
        if (ListUtils.isEmpty(wordList)){
            return null;
        }

        Random random = new Random();
        int setNum = wordList.size();
        int r = random.nextInt(setNum);
        return wordList.get(r);
    }

    /**
     * Parses on the short pool and keeps the previous list when the result is null or empty.
     */
    private void parserWordXml(){
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                List<Word> words = getFamousWord();
                if (!ListUtils.isEmpty(words)) {
                    wordList = words;
                }

            }
        });
    }

    /**
     * Pull-parses assets/famous_word.xml, laid out as words containing word elements that each
     * hold author and saying. A words start tag creates the list and a word start tag creates a
     * new Word. author and saying read their text through nextText, and each word end tag appends
     * the current Word. Returns null on an IO or parse error.
     */
    private List<Word> getFamousWord(){
        InputStream inputStream = null;
        List<Word> wordList = null;
        Word word = null;

        try {
            inputStream = mHostActivity.getAssets().open("famous_word.xml");
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("words".equals(nodeName)) {
                            wordList = new ArrayList<Word>();
                        } else if ("word".equals(nodeName)) {
                            word = new Word();
                        } else if ("author".equals(nodeName)) {
                            String author = pullParser.nextText();
                            word.author = author;
                        } else if ("saying".equals(nodeName)) {
                            String saying = pullParser.nextText();
                            word.saying = saying;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("word".equals(nodeName)) {
                            wordList.add(word);
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
            // Returning from inside the try still runs the finally block, so the asset stream is
            // closed on success and on failure.
            return wordList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
