/*
 * Shows a company's profile page and its published jobs, loaded in two steps through
 * CompanyPresenter. onViewCreated records a view event, sets up the refresh layout and requests
 * the company using the id from the fragment arguments. showCompany fills the header and then asks
 * for job page 1. showPublishJobs builds the job list on the first page and appends later pages,
 * which load-more fetches by counting pages of 20. mCompanyDetail and mJobList are shared by these
 * callbacks: load-more needs both, and the map link passes the stored detail on.
 */
package com.belnevia.solrifen.plus.ui.job.company;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewJobDetailEventProperty;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.adpter.JobItemAdapter;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.map.LocationMapActivity;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityResolver;
import unnamed.GlideHelper;
import unnamed.CompanyPresenter;
import unnamed.RefreshLoadListener;

/**
 * 企业主页
 */

public class CompanyFragment extends MvpFragment implements CompanyContract.View {
    /**
     * Argument key for the company id; newInstance writes it and initData reads it.
     */
    public static final String COMPANY_ID = "company_id";
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.iv_company_logo)
    ImageView ivCompanyLogo;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_property)
    TextView tvProperty;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_stage)
    TextView tvStage;
    @BindView(R.id.ll_stage)
    LinearLayout llStage;
    @BindView(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @BindView(R.id.tv_expand_all)
    TextView tvExpandAll;
    @BindView(R.id.tv_job_num)
    TextView tvJobNum;
    @BindView(R.id.no_more_divider)
    View noMoreDivider;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    @BindView(R.id.ll_map_address)
    LinearLayout llMapAddress;
    @BindView(R.id.rv_job)
    RecyclerView rvJob;
    @BindView(R.id.tv_profile_flag)
    TextView tvProfileFlag;
    @BindView(R.id.tv_profile)
    TextView tvProfile;
    /**
     * inject also stores it in mBasePresenter, so the base fragment and this class use one
     * instance.
     */
    CompanyPresenter presenter;

    /**
     * Null until showCompany runs; until then load-more does nothing and the map link passes null.
     */
    CompanyDetail mCompanyDetail;
    /**
     * Every loaded page is appended here, and its size sets the next page number; initData creates
     * it.
     */
    List<Job> mJobList;
    /**
     * Stays null until the first page arrives, which is how showPublishJobs tells the first page
     * from later ones.
     */
    JobItemAdapter jobAdapter;

    /**
     * Keeps the id in the arguments Bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static CompanyFragment newInstance(String id) {
        CompanyFragment fragment=new CompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMPANY_ID,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new CompanyPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the job-detail view event with the property "公司" each time the view is created.
        ShenCeHelper.track(ShenCeEvent.VIEW_JOB_DETAIL.getActionName(),new ViewJobDetailEventProperty("公司").toJsonObject());
        // Widgets and the load-more listener are set up before initData sends the company request.
        initViews();
        initData();
    }

    private void initViews() {
        //刷新头部、底部
        HeadRefreshView head = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(head);
        FootLoadView foot = new FootLoadView(getContext());
        twinkRefresh.setBottomView(foot);
        // Pull-to-refresh stays off, and load-more starts off until showPublishJobs receives a
        // full page.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (mCompanyDetail != null) {
                    // The page number comes from rows loaded at 20 per page: 20 rows gives 20/20+1
                    // = 2, and 40 rows gives 3. A short page turns load-more off, so the count is
                    // a multiple of 20 whenever this runs.
                    presenter.getPublishJobs(mCompanyDetail.getId(), mJobList.size() / 20 + 1);
                }
            }
        });
        //禁用展开控件自身的点击，只能通过"展开全部"展开
        expandTextView.findViewById(R.id.expandable_text).setEnabled(false);
        expandTextView.findViewById(R.id.expand_collapse).setEnabled(false);

        ActivityResolver.setTint(tvExpandAll, ColorStateList.valueOf(Color.parseColor("#52B4B7")));
    }

    private void initData() {
        mJobList=new ArrayList<>(20);
        // With an empty or missing id, no request is sent and the page stays blank.
        String companyId = getArguments().getString(COMPANY_ID);
        if (!TextUtils.isEmpty(companyId)) {
            presenter.getCompany(companyId);
        }
    }

    @Override
    public void showCompany(CompanyDetail companyDetail) {
        // Stored before jobs are requested, so load-more and the map link can use it.
        mCompanyDetail=companyDetail;
        GlideHelper.with(this)
                .load(companyDetail.getLogo())
                .placeholder(R.drawable.default_women)
                .error(R.drawable.default_women)
                .into(ivCompanyLogo);

        tvCompanyName.setText(companyDetail.getCompany());
        tvAddress.setText(companyDetail.getFullAddress());
        tvProperty.setText(companyDetail.getCompanyProperty());
        tvScale.setText(companyDetail.getCompanyScale());
        tvIndustry.setText(companyDetail.getCompanyIndustry());
        // The stage row is shown or hidden on every call, so it always matches the latest detail.
        if (!TextUtils.isEmpty(companyDetail.getFinanceStage())){
            llStage.setVisibility(View.VISIBLE);
            tvStage.setText(companyDetail.getFinanceStage());
        }else{
            llStage.setVisibility(View.GONE);
        }
        expandTextView.setText(companyDetail.getProfile());
        // Puts the job count in a teal font tag, for example 12 gives "发布中的职位<font
        // color=#52B4B7>12</font>个"; Locale.CHINA fixes how %d is formatted.
        tvJobNum.setText(Html.fromHtml(String.format(Locale.CHINA,"发布中的职位<font color=#52B4B7>%d</font>个",companyDetail.getJobNumber())));

        // Jobs are requested only after the company arrives, since the request needs its id; page
        // 1 starts the list.
        presenter.getPublishJobs(companyDetail.getId(), 1);
    }

    @Override
    public void showPublishJobs(List<Job> jobList) {
        // On the first page, the adapter is built over mJobList itself, so later addAll calls show
        // up after a notify. EmptyWrapper shows item_contact_empty_job_search when there are no
        // jobs.
        if (jobAdapter==null){
            mJobList.addAll(jobList);
            jobAdapter=new JobItemAdapter(this,mJobList);
            jobAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mJobList directly, and the job id is passed as the
                    // "job" extra to JobDetailFragment inside ContainerActivity.
                    Job job=mJobList.get(position);
                    startActivity(ContainerActivity.getIntent(getActivity(),JobDetailFragment.class).putExtra("job",job.getId()));
                }
            });
            EmptyWrapper wrapper = new EmptyWrapper<>(jobAdapter);
            wrapper.setEmptyView(R.layout.item_contact_empty_job_search);
            rvJob.setAdapter(wrapper);
            rvJob.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
                //禁止嵌套滚动子控件
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvJob.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).bH(getResources().getColor(R.color.contact_divider)).bJ(R.dimen.contact_divider)
                    .ah(R.dimen.contact_space, R.dimen.contact_space).build());
        }else{
            mJobList.addAll(jobList);
            // Notifies the adapter set on rvJob, which is the EmptyWrapper, so it recounts along
            // with the inner list.
            rvJob.getAdapter().notifyDataSetChanged();
        }

        // Ends any running load-more spinner; on the first page, where none is running, it is
        // called anyway.
        twinkRefresh.finishLoadmore();
        // Load-more is on only after a full page of 20, for example 20 rows turns it on and 7
        // turns it off.
        twinkRefresh.setEnableLoadmore(jobList.size() >= 20);
        // "No more" shows when the last page was short and at least one job is listed; with zero
        // jobs the EmptyWrapper view appears instead.
        boolean noMore=jobList.size()< 20&&mJobList.size()!=0;
        tvNoMore.setVisibility(noMore?View.VISIBLE:View.GONE);
        noMoreDivider.setVisibility(noMore?View.VISIBLE:View.GONE);
    }

    @OnClick(R.id.tv_expand_all)
    public void expandAll() {
        // Fires the widget's own expand toggle in code, because initViews disabled tapping it
        // directly.
        expandTextView.findViewById(R.id.expand_collapse).performClick();
        expandTextView.findViewById(R.id.gradient_hover).setVisibility(View.GONE);
        // Expanding only goes one way, since the label is hidden and nothing here collapses the
        // text again.
        tvExpandAll.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_map_address)
    public void location2Map() {
        // Passes the stored CompanyDetail as the "company" extra; it is null if the company has
        // not loaded yet.
        startActivity(new Intent(getActivity(), LocationMapActivity.class)
                .putExtra("company", mCompanyDetail));
    }

}
