/*
 * Shows a filterable, paged list of jobs with a keyword box and city, industry, category and
 * job-type filters, each of which reruns the search through the presenter. Starting values come
 * from the argument bundle built by newInstance: onViewCreated copies them into fields, initViews
 * turns them into filter labels and preselected lists, and initData sends the first page-1
 * request. The presenter answers through showJobs, which appends to mJobList, or replaces its
 * contents when search() has set clearData. Filter screens are opened for a result, and
 * onActivityResult stores the returned ids and lists before calling search() again.
 * Pull-to-refresh is switched on just before a code-started search and switched off again 200 ms
 * after results arrive.
 */
package com.belnevia.solrifen.plus.ui.job.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Industry;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.model.JobCategory;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.adpter.JobItemAdapter;
import com.belnevia.solrifen.plus.ui.job.category.CategoryFragment;
import com.belnevia.solrifen.plus.ui.job.city.CityFragment;
import com.belnevia.solrifen.plus.ui.job.industry.IndustryFragment;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.IconCenterEditText;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.JobSearchPresenter;
import unnamed.RefreshLoadListener;

/**
 * 搜索
 */

public class JobSearchFragment extends MvpFragment implements View.OnClickListener, JobSearchContract.View {

    /**
     * Argument-bundle keys written by newInstance and read back in onViewCreated; each ids value
     * and its names value are comma-separated lists that pair up by position.
     */
    public static final String KEYWORD = "keyword";
    public static final String CITY_NAMES = "city_names";
    public static final String CITY_IDS = "city_ids";
    public static final String INDUSTRY_NAMES = "industry_names";
    public static final String INDUSTRY_IDS = "industry_ids";
    public static final String CATEGORY_NAMES = "category_names";
    public static final String CATEGORY_IDS = "category_ids";
    public static final String JOB_TYPE = "job_type";

    /**
     * Request codes for the filter screens; onActivityResult matches on them to tell which
     * filter's result came back.
     */
    public static final int REQUEST_CITY = 0x10;
    public static final int REQUEST_INDUSTRY = 0x11;
    public static final int REQUEST_CATEGORY = 0x12;

    /**
     * Raw launch arguments; initViews copies them into the live search conditions and the filter
     * labels.
     */
    String mIntentKeyword;
    String mIntentCityNames;
    String mIntentCityIds;
    String mIntentIndustryNames;
    String mIntentIndustryIds;
    String mIntentCategoryNames;
    String mIntentCategoryIds;
    String mIntentJobType;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_job_type)
    TextView tvJobType;

    @BindView(R.id.rv_job)
    RecyclerView rvJob;
    @BindView(R.id.no_more_divider)
    View noMoreDivider;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    InputMethodManager imm;

    /**
     * Every job loaded so far across pages; its size drives the next page number in onLoadMore,
     * and it is the list handed to the adapter, so it is cleared and appended in place.
     */
    List<Job> mJobList;
    JobItemAdapter jobAdapter;
    JobSearchPresenter presenter;
    //搜索条件
    String keyWord;
    /**
     * Search conditions passed to getJobs as they are; each stays null until the launch arguments
     * or a filter screen supply it.
     */
    String cityIds;
    String industryIds;
    String categoryIds;
    String jobType;
    /**
     * The three job-type options built in initData; the picker's first option index selects from
     * this list.
     */
    ArrayList<PickItem> jobTypeList;
    OptionsPickerView<PickItem> jobTypePickerView;
    /**
     * Current selections, handed back to the filter screens so they open preselected; null when
     * nothing was chosen or when the launch ids and names split into different counts.
     */
    ArrayList<Region> chooseRegionList;//选择的城市
    ArrayList<Industry> chooseIndustryList;
    ArrayList<JobCategory> chooseJobCategoryList;
    boolean isCodeRefresh;//是否人为刷新列表
    /**
     * Tells the next showJobs to drop the old rows before adding the new page; search() sets it
     * and showJobs clears it once used, so load-more pages append instead.
     */
    private boolean clearData;


    /**
     * Packs the optional starting keyword, filters and job type into arguments; any may be null,
     * and each ids string should pair with its names string by position, e.g. ids "3,7" with names
     * "A,B".
     */
    public static JobSearchFragment newInstance(@Nullable String keyWord, @Nullable String cityNames, @Nullable String cityIds,
                                                @Nullable String industryNames, @Nullable String industryIds, @Nullable String categoryNames,
                                                @Nullable String categoryIds, @Nullable String type) {
        JobSearchFragment fragment = new JobSearchFragment();
        Bundle args = new Bundle();
        args.putString(KEYWORD, keyWord);
        args.putString(CITY_NAMES, cityNames);
        args.putString(CITY_IDS, cityIds);
        args.putString(INDUSTRY_NAMES, industryNames);
        args.putString(INDUSTRY_IDS, industryIds);
        args.putString(CATEGORY_NAMES, categoryNames);
        args.putString(CATEGORY_IDS, categoryIds);
        args.putString(JOB_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        // Creates the presenter with this fragment as its view and also stores it as
        // mBasePresenter for the base class.
        presenter = new JobSearchPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance.
        mIntentKeyword = getArguments().getString(KEYWORD);
        mIntentCityNames = getArguments().getString(CITY_NAMES);
        mIntentCityIds = getArguments().getString(CITY_IDS);
        mIntentIndustryNames = getArguments().getString(INDUSTRY_NAMES);
        mIntentIndustryIds = getArguments().getString(INDUSTRY_IDS);
        mIntentCategoryNames = getArguments().getString(CATEGORY_NAMES);
        mIntentCategoryIds = getArguments().getString(CATEGORY_IDS);
        mIntentJobType = getArguments().getString(JOB_TYPE);
        // initViews must run before initData, because it sets keyWord and the filter ids that
        // initData's first request sends.
        initViews();
        initData();
    }

    private void initViews() {
        //搜索默认值
        if (!TextUtils.isEmpty(mIntentKeyword)) {
            etSearch.setText(mIntentKeyword);
            keyWord = mIntentKeyword;
        }
        if (!TextUtils.isEmpty(mIntentJobType)) {
            jobType = mIntentJobType;
            // Only codes "0", "1" and "2" get a label; any other code is still sent as jobType
            // while the label keeps its layout text.
            if ("0".equals(mIntentJobType)) {
                tvJobType.setText("不限");
            } else if ("1".equals(mIntentJobType)) {
                tvJobType.setText("实习");
            } else if ("2".equals(mIntentJobType)) {
                tvJobType.setText("全职");
            }
        }
        // Both strings are needed: the label shows the names as given, but the preselected list is
        // built only when both split into equal counts, e.g. ids "5,9" with names "X,Y" give two
        // Regions, while names "X" alone give none and chooseRegionList stays null.
        if (!TextUtils.isEmpty(mIntentCityIds) && !TextUtils.isEmpty(mIntentCityNames)) {
            tvCity.setText(mIntentCityNames);
            cityIds = mIntentCityIds;
            String[] cityIdsStr = mIntentCityIds.split(",");
            String[] cityNamesStr = mIntentCityNames.split(",");
            if (cityIdsStr.length == cityNamesStr.length) {
                chooseRegionList = new ArrayList<>(cityIdsStr.length);
                for (int i = 0; i < cityIdsStr.length; i++) {
                    chooseRegionList.add(new Region(cityIdsStr[i], cityNamesStr[i], true));
                }
            }
        }

        // Same pairing rule as for cities: unequal counts leave chooseIndustryList null while the
        // label and ids are still applied.
        if (!TextUtils.isEmpty(mIntentIndustryIds) && !TextUtils.isEmpty(mIntentIndustryNames)) {
            tvIndustry.setText(mIntentIndustryNames);
            industryIds = mIntentIndustryIds;
            String[] industryIdStr = mIntentIndustryIds.split(",");
            String[] industryNameStr = mIntentIndustryNames.split(",");
            if (industryIdStr.length == industryNameStr.length) {
                chooseIndustryList = new ArrayList<>(industryIdStr.length);
                for (int i = 0; i < industryIdStr.length; i++) {
                    chooseIndustryList.add(new Industry(industryIdStr[i], industryNameStr[i]));
                }
            }
        }

        // Same pairing rule again, building preselected JobCategory entries for the category
        // screen.
        if (!TextUtils.isEmpty(mIntentCategoryIds) && !TextUtils.isEmpty(mIntentCategoryNames)) {
            tvCategory.setText(mIntentCategoryNames);
            categoryIds = mIntentCategoryIds;
            String[] categoryIdStr = mIntentCategoryIds.split(",");
            String[] categoryNameStr = mIntentCategoryNames.split(",");
            if (categoryIdStr.length == categoryNameStr.length) {
                chooseJobCategoryList = new ArrayList<>(categoryIdStr.length);
                for (int i = 0; i < categoryIdStr.length; i++) {
                    chooseJobCategoryList.add(new JobCategory(categoryIdStr[i], categoryNameStr[i], true));
                }
            }
        }
        // Refresh starts disabled, so the user cannot pull it; code enables it right before
        // startRefresh to show the header during a new search, and load-more at the bottom fetches
        // further pages.
        HeadRefreshView headRefreshView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headRefreshView);
        FootLoadView footLoadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footLoadView);
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Later pages use the keyword of the last search, not text edited since.
                // Pages hold 20 jobs and are numbered from 1. The next page is the loaded count /
                // 20 + 1, e.g. 40 loaded jobs gives page 3.
                presenter.getJobs(keyWord, cityIds, industryIds, categoryIds, jobType, mJobList.size() / 20 + 1);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (isCodeRefresh) {
                    isCodeRefresh = false;
                }
            }
        });

        ivClose.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvIndustry.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvJobType.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false
                // and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isCodeRefresh = true;
                    twinkRefresh.setEnableRefresh(true);
                    twinkRefresh.startRefresh();

                    // Old results are cleared and the list hidden at once here rather than through
                    // clearData; showJobs makes the list visible again.
                    mJobList.clear();
                    if (null != rvJob.getAdapter()) {
                        rvJob.getAdapter().notifyDataSetChanged();
                        rvJob.setVisibility(View.GONE);
                    }
                    etSearch.clearFocus();
                    //搜索
                    keyWord = etSearch.getText().toString().trim();
                    // Page 1 starts a fresh result set.
                    presenter.getJobs(keyWord, cityIds, industryIds, categoryIds, jobType, 1);
                    return true;
                }
                return false;
            }
        });
        etSearch.setOnClearTextListener(new IconCenterEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                // 搜索
                keyWord = "";
                // Clearing the text sets keyWord to an empty string, not null, then searches again
                // with the other filters unchanged.
                search();
            }
        });
    }

    private void initData() {
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mJobList = new ArrayList<>(20);
        jobTypeList = new ArrayList<>(3);
        jobTypeList.add(new PickItem("0", "不限"));
        jobTypeList.add(new PickItem("1", "实习"));
        jobTypeList.add(new PickItem("2", "全职"));
        // First load asks for page 1 with whatever initViews set from the arguments; conditions
        // never set are passed as null.
        presenter.getJobs(keyWord, cityIds, industryIds, categoryIds, jobType, 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                etSearch.setText("");
                break;
            case R.id.tv_city:
                // Each filter screen opens in ContainerActivity with the current selection under
                // "filter_result_list", which is null when nothing is chosen, and answers through
                // onActivityResult with its request code.
                startActivityForResult(ContainerActivity.getIntent(getContext(), CityFragment.class).putParcelableArrayListExtra("filter_result_list", chooseRegionList), REQUEST_CITY);
                break;
            case R.id.tv_industry:
                startActivityForResult(ContainerActivity.getIntent(getContext(), IndustryFragment.class).putParcelableArrayListExtra("filter_result_list", chooseIndustryList), REQUEST_INDUSTRY);
                break;
            case R.id.tv_category:
                startActivityForResult(ContainerActivity.getIntent(getContext(), CategoryFragment.class).putParcelableArrayListExtra("filter_result_list", chooseJobCategoryList), REQUEST_CATEGORY);
                break;
            case R.id.tv_job_type://工作类型
                // The picker is built once, on first tap, and reused on later taps.
                if (jobTypePickerView == null) {
                    jobTypePickerView = new OptionsPickerView<>(getContext());
                    jobTypePickerView.setPicker(jobTypeList);
                    jobTypePickerView.setCyclic(false);
                    jobTypePickerView.n(true);
                    jobTypePickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 indexes jobTypeList, e.g. index 1 gives id "1" and its
                            // label; code "0" then gets a combined label instead, before search()
                            // reruns the query.
                            tvJobType.setText(jobTypeList.get(options1).getName());
                            jobType = jobTypeList.get(options1).getId();
                            //选择不限时显示为全职/实习
                            if ("0".equalsIgnoreCase(jobType)) {
                                tvJobType.setText("全职/实习");
                            }
                            search();
                        }
                    });
                }
                jobTypePickerView.show();
                break;
            default:
                break;
        }
    }

    /**
     * 按当前条件重新搜索
     */
    public void search() {
        // clearData makes the next showJobs replace the list instead of appending; refresh is
        // enabled so the header can show, and page 1 restarts paging.
        clearData = true;
        isCodeRefresh = true;
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.startRefresh();
        presenter.getJobs(keyWord, cityIds, industryIds, categoryIds, jobType, 1);
    }

    @Override
    public void showJobs(List<Job> jobList) {
        // Every result hides the keyboard and shows the list, which a keyboard search hid.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        etSearch.clearFocus();
        rvJob.setVisibility(View.VISIBLE);
        if (clearData) {
            mJobList.clear();
            clearData = false;
        }
        // The first result builds the adapter, its empty-state wrapper, the layout manager and the
        // divider; later results reuse them and notify rvJob's adapter, which is the wrapper.
        if (jobAdapter == null) {
            mJobList.addAll(jobList);
            jobAdapter = new JobItemAdapter(this, mJobList);
            jobAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes mJobList directly; the detail screen receives only the job
                    // id under "job".
                    Job job = mJobList.get(position);
                    startActivity(ContainerActivity.getIntent(mActivity, JobDetailFragment.class).putExtra("job", job.getId()));
                }
            });
            EmptyWrapper emptyWrapper = new EmptyWrapper<>(jobAdapter);
            emptyWrapper.setEmptyView(R.layout.item_contact_empty_job_search);
            rvJob.setAdapter(emptyWrapper);
            // Vertical scrolling of the RecyclerView itself is turned off inside the refresh
            // layout.
            rvJob.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvJob.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).
                    color(getResources().getColor(R.color.contact_divider)).sizeResId(R.dimen.contact_divider).marginResId(R.dimen.contact_space, R.dimen.contact_space).build());
        } else {
            mJobList.addAll(jobList);
            rvJob.getAdapter().notifyDataSetChanged();
        }

        // After a 200 ms delay the header closes and refresh is disabled again, so pull-to-refresh
        // stays off between code-started searches.
        twinkRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                twinkRefresh.finishRefreshing();
                twinkRefresh.setEnableRefresh(false);
            }
        }, 200);
        twinkRefresh.finishLoadmore();
        // A page of 20 or more may have more behind it, so load-more stays on; a shorter page,
        // e.g. 13 results, turns it off and shows the no-more footer, which stays hidden when the
        // whole list is empty.
        twinkRefresh.setEnableLoadmore(jobList.size() >= 20);
        int visibility = jobList.size() < 20 ? View.VISIBLE : View.GONE;
        if (mJobList.size() == 0) visibility = View.GONE;
        tvNoMore.setVisibility(visibility);
        noMoreDivider.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every filter unchanged and starts no search.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CITY) {
                // The returned ids string replaces cityIds as is, and the list is kept so the next
                // opening preselects it.
                cityIds = data.getStringExtra("filter_result_ids");
                chooseRegionList = data.getParcelableArrayListExtra("filter_result_list");
                if (null != chooseRegionList && chooseRegionList.size() > 0) {
                    // Names are joined with commas and the trailing comma cut off, e.g. A and B
                    // give "A,B"; an empty or missing list restores the default label.
                    String chooseResult = "";
                    for (Region region : chooseRegionList) {
                        chooseResult += region.getRegionName() + ",";
                    }
                    tvCity.setText(chooseResult.substring(0, chooseResult.length() - 1));
                } else {
                    tvCity.setText("城市");
                }
                search();
            } else if (requestCode == REQUEST_INDUSTRY) {
                // Same handling for industries: ids replaced, list kept, names joined for the
                // label.
                industryIds = data.getStringExtra("filter_result_ids");
                chooseIndustryList = data.getParcelableArrayListExtra("filter_result_list");
                if (null != chooseIndustryList && chooseIndustryList.size() > 0) {
                    String chooseResult = "";
                    for (Industry industry : chooseIndustryList) {
                        chooseResult += industry.getIndustryName() + ",";
                    }
                    tvIndustry.setText(chooseResult.substring(0, chooseResult.length() - 1));
                } else {
                    tvIndustry.setText("行业");
                }
                search();
            } else if (requestCode == REQUEST_CATEGORY) {
                categoryIds = data.getStringExtra("filter_result_ids");
                chooseJobCategoryList = data.getParcelableArrayListExtra("filter_result_list");
                if (null != chooseJobCategoryList && chooseJobCategoryList.size() > 0) {
                    String chooseResult = "";
                    for (JobCategory jobCategory : chooseJobCategoryList) {
                        chooseResult += jobCategory.getCategoryName() + ",";
                    }
                    chooseResult = chooseResult.substring(0, chooseResult.length() - 1);
                    // A lone "不限" selection shows the default category label instead of that text.
                    if ("不限".equals(chooseResult)) {
                        chooseResult = "职位";
                    }
                    tvCategory.setText(chooseResult);
                } else {
                    tvCategory.setText("职位");
                }
                search();
            }
        }
    }
}
