/*
 * Lets the user pick a school, either by first picking a city or by searching school names.
 * initView seeds a fixed list of hot cities and calls fullData. On a background thread, fullData
 * reads the college records, groups them by city, and builds pinyin-sorted city rows with the hot
 * cities placed first. It then calls initViews on the main thread to wire up the screen. One
 * ListView switches between a city adapter and a school adapter, and the adapter currently set
 * decides what the side bar, the floating header and item taps do. Tapping a city passes that
 * city's schools to ChooseSchoolActivity through static fields and relays its result; tapping a
 * search hit returns the school's code and name directly.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity {
    /**
     * 选择学校, 界面跳转过来时设置
     */
    public static List<School> mChooseSchoolList;
    /**
     * 选择学校, 界面跳转过来时设置的城市名称
     */
    public static String mChooseCityName;

    /**
     * 热门城市
     */
    private List<CollegeInfo> mHotCollegeList;
    /**
     * 城市列表
     */
    private List<CollegeInfo> mCollegeList;
    /**
     * 学校列表
     */
    private List<School> mSchoolList;

    /**
     * Shows either mCollegeSortAdapter or mSchoolSortAdapter. Listeners compare the current
     * adapter by identity to decide how to react.
     */
    private ListView mListView;
    /**
     * 按城市展示城市名称(城市实体List)
     */
    private SortAdapter mCollegeSortAdapter;
    /**
     * 按学校名称展示学校(学校实体List)
     */
    private SortAdapter mSchoolSortAdapter;
    /**
     * Right-hand letter index, fed from mSortTextSet. Touching it only scrolls while the city
     * adapter is showing.
     */
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Turns a city name into its pinyin spelling. convertCityModel reads the first letter of that
     * spelling as the group key.
     */
    private CharacterParser characterParser;
    /**
     * 以字母排序的城市名称实体类列表
     */
    private List<SortModel> mCollegeSortModelList;
    /**
     * 以字母排序的学校名称实体类集合
     */
    private List<SortModel> mSchoolSortModelList;
    /**
     * Holds the current search hits. It is created on the first search and cleared and refilled in
     * place on later ones. The school-mode click handler reads the tapped row from it by position.
     */
    private List<SortModel> mFilterSchoolSortModelList;
    /**
     * Orders the city rows by their sort keys before the hot cities are placed in front.
     */
    private PinyinComparator pinyinComparator;
    /**
     * 每个城市开始的字母Set, 用于右侧字母栏显示
     */
    private Set<String> mSortTextSet;
    /**
     * 缓存城市包含的学校
     */
    private Map<String, List<School>> mCitySchoolMapCache;

    /**
     * Floating header above the list that shows the group key of the first visible city row. It is
     * hidden while a search is active.
     */
    private TextView mTvTopTip;

    /**
     * 上次滚动listView获取的字母排序(用于判断是否需要变换其头部悬浮提示)
     * <p/>
     * 分热门与其余字母排序,默认热门
     */
    private String mLastSortLetters = "热门";

    /**
     * Search box. Tapping it hides the side bar and the header, and its text drives
     * filterSchoolData.
     */
    private IconCenterEditText mEtSearchInput;
    /**
     * Cancel button for the search. It is shown when the box gains focus and hidden again when
     * tapped.
     */
    private TextView mTvSearchCancel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_city;
    }

    /**
     * University code string.
     */
    public static final String SELECT_SCHOOL_CODE = "select_school_code";
    /**
     * University name string.
     */
    public static final String SELECT_SCHOOL_NAME = "select_school_name";
    /**
     * UI- 调用选择学校.
     */
    public static final int UI_CHOOSE_SCHOOL = 520;
    /**
     * Request code for ChooseSchoolActivity. The result callback accepts only results that carry
     * this code with RESULT_OK.
     */
    public static final int SELECT_SCHOOL_REQUEST_CODE = 100;

    @Override
    protected void executePageLogic() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    protected BaseFragment createFragment(int position, boolean forceUpdate) {
        return null;
    }

    /**
     * Runs before fullData because the background task appends to mCollegeList and mSchoolList and
     * fills mSortTextSet. The eight hot cities keep their listed order, and they also appear again
     * under their own letter in the sorted list.
     */
    @Override
    public void initView() {
        mCollegeList = new ArrayList<>(5);
        mHotCollegeList = new ArrayList<>(5);
        mHotCollegeList.add(new CollegeInfo("北京市"));
        mHotCollegeList.add(new CollegeInfo("广州市"));
        mHotCollegeList.add(new CollegeInfo("上海市"));
        mHotCollegeList.add(new CollegeInfo("南京市"));
        mHotCollegeList.add(new CollegeInfo("武汉市"));
        mHotCollegeList.add(new CollegeInfo("西安市"));
        mHotCollegeList.add(new CollegeInfo("天津市"));
        mHotCollegeList.add(new CollegeInfo("重庆市"));

        mSchoolList = new ArrayList<>();

        // 每个城市开始的字母Set, 用于右侧字母栏显示
        mSortTextSet = new HashSet<>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        fullData();
    }

    /**
     * Shows a blocking progress dialog and does the parsing off the main thread. Views are bound
     * only after the data is ready, and the activity finishes if no data could be read.
     */
    private void fullData() {
        MessageManager.showProgressDialog("加载中...", false);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final BizProtocol mBizProtocol = new BizProtocol();
                List<CollegeInfo> array = mBizProtocol.readCityInfo();
                if (array != null) {
                    // The size divided by ten is only an initial capacity. For example, 300
                    // records give room for 30 cities before the map resizes.
                    mCitySchoolMapCache = new HashMap<>(array.size() / 10);
                    for (CollegeInfo collegeInfo : array) {
                        List<School> schoolList = new ArrayList<>(30);
                        // Each record is one school. The first record seen for a city creates its
                        // list and registers the city once in mCollegeList. Later records for that
                        // city append to the cached list, so each city appears once however many
                        // schools it has.
                        if (!mCitySchoolMapCache.containsKey(collegeInfo.cityName)) {
                            mCitySchoolMapCache.put(collegeInfo.cityName, schoolList);
                            mCollegeList.add(collegeInfo);
                        } else {
                            schoolList = mCitySchoolMapCache.get(collegeInfo.cityName);
                        }
                        School school = new School(collegeInfo.collegeCode, collegeInfo.name, collegeInfo);
                        schoolList.add(school);
                        mSchoolList.add(school);
                    }

                    // School rows keep the order in which the records were read. Only the city
                    // rows are sorted.
                    mSchoolSortModelList = filledSchoolData(mSchoolList);
                    mCollegeSortModelList = filledCollegeData(mCollegeList);
                    // 根据a-z进行排序源数据
                    Collections.sort(mCollegeSortModelList, pinyinComparator);

                    // 添加常用城市GroupTitle
                    int hotIndex = 0;
                    // Hot rows go through convertCityModel directly rather than filledCollegeData,
                    // so the "热门" key never enters mSortTextSet or the side bar. Each insert uses
                    // the next index (0, 1, 2, …), so the hot rows stay in their listed order at
                    // the top.
                    for (CollegeInfo hotCollege : mHotCollegeList) {
                        SortModel hotCollegeSortModel = convertCityModel(hotCollege);
                        hotCollegeSortModel.sortLetters = "热门";
                        mCollegeSortModelList.add(hotIndex++, hotCollegeSortModel);
                    }
                }

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        // Stays null only when readCityInfo returned null. In that case the screen
                        // closes instead of binding empty views.
                        if (mCollegeSortModelList == null) {
                            finish();
                            return;
                        }
                        initViews();
                    }
                });
            }
        });
    }

    /**
     * Called once on the main thread after fullData has built the row lists. It looks up the views
     * and attaches every listener, then starts with the city adapter.
     */
    private void initViews() {
        mEtSearchInput = (IconCenterEditText) findViewById(R.id.searchEdit);
        mTvSearchCancel = (TextView) findViewById(R.id.searchEditCancel);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvTopTip = (TextView) findViewById(R.id.tv_top_tip);
        mTvTopTip.setVisibility(View.VISIBLE);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                ListAdapter listAdapter = mListView.getAdapter();
                if (listAdapter != null && listAdapter == mCollegeSortAdapter) {
                    // The adapter's lookup returns -1 when no row has that letter, and the list
                    // then stays where it is.
                    int position = mCollegeSortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }

            }
        });

        mListView = (ListView) findViewById(R.id.country_lvcountry);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // City mode hands the chosen city's name and school list to ChooseSchoolActivity
                // through the static fields rather than intent extras. If the data had no record
                // for that city, the map lookup gives null.
                if (mListView.getAdapter() == mCollegeSortAdapter) {
                    Intent intent = new Intent(ChooseCityActivity.this, ChooseSchoolActivity.class);
                    String cityName = ((SortModel) mCollegeSortAdapter.getItem(i)).name;
                    mChooseCityName = cityName;
                    // 缓存对应的学校
                    mChooseSchoolList = mCitySchoolMapCache.get(cityName);

                    // Registered before the launch so the result can be forwarded. A successful
                    // pick is passed up unchanged as this activity's own result, and the activity
                    // closes.
                    setCallActivityResult(new CallActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                            if (resultCode == RESULT_OK && requestCode == SELECT_SCHOOL_REQUEST_CODE) {
                                // 把选择的学校返回给上级页面
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                    startActivityForResult(intent, SELECT_SCHOOL_REQUEST_CODE);

                } else {
                    // Search mode returns the tapped hit's code and name under SELECT_SCHOOL_CODE
                    // and SELECT_SCHOOL_NAME. Any exception here is logged only in debug mode, and
                    // the screen stays open.
                    if (mFilterSchoolSortModelList != null) {
                        try {
                            SortModel school = mFilterSchoolSortModelList.get(i);
                            Intent intent = new Intent();
                            intent.putExtra(SELECT_SCHOOL_CODE, school.school.code);
                            intent.putExtra(SELECT_SCHOOL_NAME, school.school.name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            if (LogUtil.DEBUG_MODE) {
                                LogUtil.i(e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        });

        // Passes the distinct first letters of the real cities, plus "#" for names that do not
        // start with A–Z.
        sideBar.setSortTextSize(mSortTextSet.toArray(new String[mSortTextSet.size()]));

        mCollegeSortAdapter = new SortAdapter(this, mCollegeSortModelList);
        mSchoolSortAdapter = new SortAdapter(this, mSchoolSortModelList);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    UIUtils.hideIME(mEtSearchInput);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reads the row by index from the same list the city adapter was built from. When
                // the first visible row's key differs from mLastSortLetters, the header text
                // changes. The initial value "热门" matches the hot block at the top.
                if (mListView.getAdapter() == mCollegeSortAdapter) {
                    SortModel selectSortModel = mCollegeSortModelList.get(firstVisibleItem);
                    if (mTvTopTip.getVisibility() != View.VISIBLE)
                        mTvTopTip.setVisibility(View.VISIBLE);
                    if (!mLastSortLetters.equals(selectSortModel.sortLetters)) {
                        mTvTopTip.setText(selectSortModel.sortLetters);
                        mLastSortLetters = selectSortModel.sortLetters;
                    }
                }
            }
        });

        mListView.setAdapter(mCollegeSortAdapter);

        // 搜索
        mEtSearchInput.setOnEditTextListener(new IconCenterEditText.OnEditTextListener() {
            @Override
            public void onEnterKeyAction(View view) {
            }

            @Override
            public void onHasFocusAction(View view) {
                mTvSearchCancel.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchInput, 0);
            }

            @Override
            public void onLostFocusAction(View view) {
            }
        });

        mEtSearchInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box is made focusable only when tapped, and cancelling makes it
                // non-focusable again.
                mEtSearchInput.setFocusable(true);
                mEtSearchInput.setFocusableInTouchMode(true);
                mEtSearchInput.requestFocus();
                mEtSearchInput.findFocus();

                if (sideBar.getVisibility() != View.INVISIBLE)
                    sideBar.setVisibility(View.INVISIBLE);
                if (mTvTopTip.getVisibility() != View.INVISIBLE)
                    mTvTopTip.setVisibility(View.INVISIBLE);
            }
        });

        mEtSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // When the trimmed text is not empty, the list switches to the matching schools and
            // the city navigation aids are hidden. When it is empty, the aids return and the city
            // adapter is put back.
            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is judged on the trimmed text. The filter below gets the trimmed text
                // as well.
                String strContent = mEtSearchInput.getEditableText().toString().trim();
                if (!TextUtils.isEmpty(strContent)) {
                    if (sideBar.getVisibility() != View.INVISIBLE)
                        sideBar.setVisibility(View.INVISIBLE);
                    if (mTvTopTip.getVisibility() != View.INVISIBLE)
                        mTvTopTip.setVisibility(View.INVISIBLE);

                    filterSchoolData(strContent);
                } else {
                    if (sideBar.getVisibility() != View.VISIBLE)
                        sideBar.setVisibility(View.VISIBLE);
                    if (mTvTopTip.getVisibility() != View.VISIBLE)
                        mTvTopTip.setVisibility(View.VISIBLE);

                    if (mListView.getAdapter() != mCollegeSortAdapter)
                        mListView.setAdapter(mCollegeSortAdapter);
                }
            }
        });

        mTvSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty content, which puts the city
                // adapter back. The remaining steps reset the hint, focus, cancel button and
                // keyboard.
                mEtSearchInput.getEditableText().clear();
                mEtSearchInput.setHint("搜索院校");
                mEtSearchInput.setFocusable(false);
                mTvSearchCancel.setVisibility(View.GONE);

                if (sideBar.getVisibility() != View.VISIBLE)
                    sideBar.setVisibility(View.VISIBLE);
                if (mTvTopTip.getVisibility() != View.VISIBLE)
                    mTvTopTip.setVisibility(View.VISIBLE);

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEtSearchInput.getWindowToken(), 0);
            }
        });
    }

    /**
     * Wraps each school in a row of type 1 holding its name and entity. These rows have no pinyin
     * or group key, so the side bar and header do not apply to them.
     */
    private List<SortModel> filledSchoolData(List<School> data) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            School school = data.get(i);

            sortModel.name = school.name;
            sortModel.school = school;
            sortModel.type = 1;
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledCollegeData(List<CollegeInfo> collegeInfoList) {
        List<SortModel> mSortList = new ArrayList<>();

        for (CollegeInfo collegeInfo : collegeInfoList) {
            SortModel sortModel = convertCityModel(collegeInfo);
            mSortTextSet.add(sortModel.sortLetters);
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @NonNull
    private SortModel convertCityModel(CollegeInfo collegeInfo) {
        SortModel sortModel = new SortModel();
        sortModel.name = collegeInfo.cityName;
        sortModel.pinyin = characterParser.getSelling(collegeInfo.cityName);
        // 汉字转换成拼音
        String pinyin = characterParser.getSelling(collegeInfo.cityName).substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (pinyin.matches("[A-Z]")) {
            sortModel.sortLetters = pinyin.toUpperCase();
        } else {
            sortModel.sortLetters = "#";
        }
        return sortModel;
    }

    /**
     * Matches by plain substring with String.contains, case-sensitive and at any position. For
     * example, a query of "大学" keeps every school whose name contains it, in the original record
     * order.
     */
    private void filterSchoolData(String filterStr) {
        if (mFilterSchoolSortModelList == null)
            mFilterSchoolSortModelList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            mFilterSchoolSortModelList = mSchoolSortModelList;
        } else {
            mFilterSchoolSortModelList.clear();
            for (SortModel sortModel : mSchoolSortModelList) {
                String name = sortModel.name;
                if (name.contains(filterStr)) {
                    mFilterSchoolSortModelList.add(sortModel);
                }
            }
        }

        // The adapter receives the same list object on every search, refilled in place. The
        // adapter is swapped only on the first non-empty query after the city view was showing.
        mSchoolSortAdapter.updateListView(mFilterSchoolSortModelList);

        if (mListView.getAdapter() != mSchoolSortAdapter)
            mListView.setAdapter(mSchoolSortAdapter);
    }

}
