/*
 * Builds the job-list screen: a header with a two-page banner pager and recommendation tips, above
 * a paged job list that FindJobPresenter fills and that pull-to-refresh and load-more drive.
 * Logged-in users start with a career-objective check whose answer, in getCareerObjective, picks
 * the objective-based or major-based list; others get the no-login list. Results return through
 * getCareerObjectiveJobList or showJobList, which share pageNum, isFresh and list: a refresh
 * replaces the list and inserts a banner item at index 2, and a load more appends. callLoadMore
 * reuses careerObjective and type to keep paging the source that produced the first page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.job.ui.adapter.FindJobListAdapter;
import com.belnevia.solrifen.job.ui.adapter.JobHeadAdapter;
import com.belnevia.solrifen.job.ui.home.FindJobContract;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.qzyx.QzyxFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.user.classmate.adapter.PhysicHeadAdapter;
import com.belnevia.solrifen.user.listener.OnResumeListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividerNoHeadDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class FindJobHolder extends BaseHolder implements View.OnClickListener,FindJobContract.View,OnResumeListener {

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper refreshWrapper;
    private List<JobBean> list;
    private FindJobListAdapter jobListAdapter;
    private HeaderAndFooterWrapper wrapper;
    private FindJobPresenter presenter;
    /**
     * True while the pending request is a refresh, so the result handlers replace the list rather
     * than append to it; the initial load relies on this default.
     */
    private boolean isFresh = true;
    /**
     * Last objective from the presenter; null until checkCareerObjective answers. updateHeader and
     * getCareerObjectiveJobList read it without a null check.
     */
    private JobBean careerObjective;
    private LayoutInflater inflater;
    private View headView;
    private View jobTipView;
    private View noDataView;
    private JobHeadAdapter headAdapter;
    private TextView chooseJobText;
    private TextView modifyIntentionView;
    private TextView chooseJobLoginText;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a non-empty page
     * arrives, so an empty page makes the next load more ask for the same page again.
     */
    private int pageNum = 1;
    /**
     * Read once in initViewConfig; it decides which request path the initial load, callRefresh and
     * callLoadMore take.
     */
    private boolean isLogin;

    /**
     * Entries of the first header page only; index 1 is the résumé entry whose resume point
     * updateHeader fills.
     */
    private List<JobBean> bannerBeans;
    /**
     * Source of the last showJobList result as passed by the presenter: 1 for the major list, 2
     * for the no-login list.
     */
    private int type;

    public FindJobHolder(Activity host) {
        super(host);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_recycler_view;
    }
    @Override
    protected void initViewConfig() {
        // Must be set before initHeadView, whose header texts depend on it.
        isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
        list = new ArrayList<JobBean>();
        presenter = new FindJobPresenter(this);
        // initHeadView inflates through this inflater, so it has to exist before that call.
        inflater = LayoutInflater.from(this.mHostActivity);
        initHeadView();
        jobListAdapter = new FindJobListAdapter(mHostActivity, list);
        jobListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //底部点击进入详情
                int tempPos = position - wrapper.getHeadersCount();
                if (tempPos >= 0 && tempPos < list.size()) {
                    JobBean bean = list.get(tempPos);
                    if(bean != null){
                        // A non-positive jobItemType is an ordinary job and opens its detail by
                        // id; a positive type is an inserted banner item, which leads to the
                        // résumé page once the user is logged in.
                        if(bean.getJobItemType() <= 0){
                            mHostActivity.startActivity(ContainerActivity.getIntent(mHostActivity,JobDetailFragment.class)
                                    .putExtra("job",bean.getId()));
                        } else{
                            if (!SystemManager.getInstance().isLogin()) {
                                PageHelper.openLoginPage(true);
                            } else {
                                openResumePage();
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Wraps the list adapter only after initHeadView has built headView, so the header can be
        // attached here.
        wrapper = new HeaderAndFooterWrapper<JobBean>(jobListAdapter);
        wrapper.addHeaderView(headView);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Reads the header count after addHeaderView, so the decoration's count includes the
        // header just added.
        recyclerView.addItemDecoration(new DividerNoHeadDecoration(wrapper.getHeadersCount()));
        recyclerView.setLayoutManager(new LinearLayoutManager(mHostActivity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(wrapper);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRefresh();
            }
            @Override
            public void onLoadMore() {
                callLoadMore();
            }
        });
        // Initial load, matching callRefresh with the default isFresh and pageNum.
        if (isLogin) {
            presenter.checkCareerObjective(false);
        } else {
            presenter.getJobListNoLogin(pageNum, 20);
        }
    }

    /**
     * Logged-in refresh goes through the objective check again, so a changed objective also
     * changes the list source.
     */
    private void callRefresh() {
        isFresh = true;
        pageNum = 1;
        if (isLogin) {
            presenter.checkCareerObjective(false);
        } else {
            presenter.getJobListNoLogin(pageNum, 20);
        }
    }

    /**
     * Continues the source that filled the list: objective-based when intent state is set,
     * major-based when the last showJobList type was 1, otherwise no-login. After an empty major
     * first page falls back, type becomes 2 and paging stays on the no-login list.
     */
    private void callLoadMore() {
        isFresh = false;
        if (isLogin) {
            if(careerObjective != null){
                if(careerObjective.isIntentState()){
                    presenter.getJobListByObjective(pageNum, 20);
                } else {
                    if(type == 1){
                        presenter.getJobListByMajor(pageNum, 20);
                    } else {
                        presenter.getJobListNoLogin(pageNum, 20);
                    }
                }
            } else {
                presenter.getJobListNoLogin(pageNum, 20);
            }
        } else {
            presenter.getJobListNoLogin(pageNum, 20);
        }
    }

    @Override
    public void refreshResumeProgress() {
        presenter.checkCareerObjective(true);
    }

    private void initHeadView() {
        headView = inflater.inflate(R.layout.layout_find_job_head, null);
        jobTipView = headView.findViewById(R.id.job_tip);
        noDataView = headView.findViewById(R.id.no_data);
        List<View> gridViews = new ArrayList<>();
        View view;
        int num = 2;
        ViewPager viewPager = (ViewPager) headView.findViewById(R.id.find_job_view_page);
        // Example: if numW is 1000 px, numH is 250; at a density of 3, 90dp is 270 px, so the
        // pager is 270 px high, because the larger of the two values wins.
        int numW = UIUtils.getScreenWidth() - UIUtils.getDimens(R.dimen.blank_space) * 2 - UIUtils.dip2px(15);
        int numH = numW / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = (UIUtils.dip2px(90) > numH) ? UIUtils.dip2px(90) : numH;
        viewPager.setLayoutParams(layoutParams);
        GridView circleGridView;
        // Builds two pager pages: a two-column grid with two entries, then a one-column grid with
        // one entry.
        for (int i = 0; i < num; i++) {
            view = inflater.inflate(R.layout.circle_grid_view, null);
            circleGridView = (GridView) view.findViewById(R.id.circle_grid_view);
            circleGridView.setColumnWidth(1);
            if (i == 0) {
                // Only this first page is stored in the field; page 1 uses a local list of the
                // same name, so updateHeader touches page-0 entries only.
                bannerBeans = new ArrayList<>();
                circleGridView.setNumColumns(2);
                view.setTag(R.id.tag_num, false);
                JobBean testBanner = new JobBean();
                testBanner.setBannerName(""+"职场测评");
                JobBean resumeBanner = new JobBean();
                resumeBanner.setBannerName(""+"我的简历");
                bannerBeans.add(testBanner);
                bannerBeans.add(resumeBanner);
                headAdapter = new JobHeadAdapter(mHostActivity, bannerBeans, this);
                circleGridView.setAdapter(headAdapter);
            } else if (i == 1) {
                List<JobBean> bannerBeans = new ArrayList<>();
                circleGridView.setNumColumns(1);
                view.setTag(R.id.tag_num, true);
                JobBean workBanner = new JobBean();
                workBanner.setBannerName(""+"我的工作");
                bannerBeans.add(workBanner);
                circleGridView.setAdapter(new JobHeadAdapter(mHostActivity, bannerBeans, this));
            }
            gridViews.add(view);
        }
        PhysicHeadAdapter homeAdapter = new PhysicHeadAdapter(gridViews);
        viewPager.setAdapter(homeAdapter);
        chooseJobText = (TextView) headView.findViewById(R.id.choose_job_txt);
        chooseJobLoginText = (TextView) headView.findViewById(R.id.choose_job_login_txt);
        chooseJobLoginText.setOnClickListener(this);
        // The header text is fixed from the login state when the header is inflated; callRefresh
        // does not rebuild it.
        if (isLogin) {
            chooseJobText.setText("" + "已根据您的所学专业精选");
            chooseJobLoginText.setText("");
            chooseJobLoginText.setVisibility(View.INVISIBLE);
        } else {
            chooseJobText.setText(""+"想要更精准的推荐？");
            chooseJobLoginText.setText(""+"登录>");
            chooseJobLoginText.setVisibility(View.VISIBLE);
        }
        modifyIntentionView = (TextView) headView.findViewById(R.id.modify_intention_job);
        modifyIntentionView.setOnClickListener(this);
    }

    /**
     * Called only after getCareerObjective has checked careerObjective for null, since both
     * branches below dereference it.
     */
    private void updateHeader() {
        if(!ListUtils.isEmpty(bannerBeans)){
            if(bannerBeans.size() >= 2){
                JobBean bean = bannerBeans.get(1);
                if(bean != null){
                    bean.setResumePoint(careerObjective.getResumePoint());
                    headAdapter.notifyDataSetChanged();
                }
            }
        }
        if (careerObjective.isIntentState()) {
            chooseJobText.setText(""+"已根据您的求职意向精选");
        } else {
            chooseJobText.setText(""+"已根据您的所学专业精选");
        }
    }

    /**
     * The callback is registered on the foreground activity before it starts the page with request
     * code 20005, so the result arrives there; an OK result triggers a full refresh.
     */
    private void openResumePage() {
        BaseActivity.getForegroundActivity().setCallActivityResult(new CallActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 20005 && resultCode == Activity.RESULT_OK) {
                    callRefresh();
                }
            }
        });
        BaseActivity.getForegroundActivity().startActivityForResult(ResumeContainerActivity.getIntent(mHostActivity, QzyxFragment.class), 20005);
    }

    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.modify_intention_job){
            openResumePage();
        }else if(v.getId() == R.id.choose_job_login_txt){
            // The login prompt opens only when SystemManager reports no login; otherwise the tap
            // does nothing.
            if (!SystemManager.getInstance().isLogin()) {
                PageHelper.openLoginPage(true);
            }
        }
    }
    /**
     * 就业意向
     */
    @Override
    public void getCareerObjective(JobBean jobBean, boolean refreshResume) {
        // With a null jobBean, no header update and no list request follow.
        careerObjective = jobBean;
        if (careerObjective != null) {
            updateHeader();
            // During a résumé-progress refresh only the header changes; otherwise the list source
            // follows the intent state, starting at the current pageNum.
            if(!refreshResume){
                if (careerObjective.isIntentState()) {
                    presenter.getJobListByObjective(pageNum, 20);
                } else {
                    presenter.getJobListByMajor(pageNum, 20);
                }
            }
        }
    }

    @Override
    public void getCareerObjectiveJobList(List<JobBean> tempList) {
        // Both flag values are passed, so the wrapper is told to finish in either mode, whichever
        // gesture started the load.
        refreshWrapper.finishRefreshOrLoadMore(false);
        refreshWrapper.finishRefreshOrLoadMore(true);
        if (list != null) {
            refreshWrapper.updateLoadMoreForShortList(tempList.size());
            // An empty first page clears the list and shows the no-data view; an empty later page
            // falls through, leaving the list unchanged and pageNum not advanced.
            if (isFresh && tempList.size() == 0) {
                list.clear();
                wrapper.notifyDataSetChanged();
                jobTipView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                jobTipView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                if (tempList.size() > 0) {
                    pageNum++;
                }
                if (isFresh) {
                    list.clear();
                    list.addAll(tempList);
                    // A synthetic banner item carrying the objective's salaries. It is typed
                    // BANNER_BY_INTENTION only when both salary strings are non-empty, otherwise
                    // BANNER_BY_PRACTICE.
                    JobBean banner = new JobBean();
                    banner.setFulltimeSalary(careerObjective.getFulltimeSalary());
                    banner.setInternSalary(careerObjective.getInternSalary());
                    banner.setIntentState(careerObjective.isIntentState());
                    if(!TextUtils.isEmpty(careerObjective.getFulltimeSalary()) && !TextUtils.isEmpty(careerObjective.getInternSalary())){
                        banner.setJobItemType(JobBean.BANNER_BY_INTENTION);
                    } else{
                        banner.setJobItemType(JobBean.BANNER_BY_PRACTICE);
                    }
                    // Example: with 5 jobs the banner lands at index 2 as the third row; with 1
                    // job it is appended at index 1.
                    if (list.size() >= 2) {
                        list.add(2, banner);
                    } else {
                        list.add(banner);
                    }
                } else {
                    list.addAll(tempList);
                }
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showJobList(int type,List<JobBean> tempList) {
        // Stored so callLoadMore keeps paging the same source.
        this.type = type;
        refreshWrapper.finishRefreshOrLoadMore(false);
        refreshWrapper.finishRefreshOrLoadMore(true);
        if (list != null) {
            refreshWrapper.updateLoadMoreForShortList(tempList.size());
            // An empty first page from the major source falls back to the no-login list, still at
            // page 1; an empty no-login first page shows the no-data view.
            if (tempList.size() == 0 && isFresh) {
                list.clear();
                // isFresh stays true and pageNum stays 1 during the fallback, so the no-login
                // response replaces the list as a first page.
                if (type == 2) {
                    jobTipView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    wrapper.notifyDataSetChanged();
                } else {
                    presenter.getJobListNoLogin(pageNum, 20);
                }
            }else{
                // No-login results hide the tip view; major results show it.
                if(type == 2){
                    jobTipView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);

                }else{
                    jobTipView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
                if (tempList.size() > 0) {
                    pageNum++;
                }
                if (isFresh) {
                    list.clear();
                    list.addAll(tempList);
                    // The same index-2 insertion as in getCareerObjectiveJobList, with a
                    // profession-type banner that carries no salary data.
                    JobBean banner=new JobBean();
                    banner.setJobItemType(JobBean.BANNER_BY_PROFESSION);
                    if (list.size() >= 2) {
                        list.add(2, banner);
                    } else {
                        list.add(banner);
                    }
                } else {
                    list.addAll(tempList);
                }
                wrapper.notifyDataSetChanged();
            }
        }
    }

    public void openSearchPage() {
        mHostActivity.startActivity(ContainerActivity.getIntent(mHostActivity, JobSearchFragment.class)
                .putExtra("keyword",""));
    }


    @Override
    public void refreshView() {

    }

    @Override
    public void toast(String message) {

    }

    @Override
    public void toast(int message) {

    }

    @Override
    public void alertSuccess(String successMessage) {

    }

    @Override
    public void alertSuccess(int successMessageResource) {

    }

    @Override
    public void alertWarn(String warnMessage) {

    }

    @Override
    public void alertWarn(int warnMessageResource) {

    }
}
