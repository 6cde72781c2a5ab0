/*
 * Lets the user pick job categories from JobCategory.getCategoryList(), where the entry at index 0
 * acts as a catch-all that excludes every other choice, and returns the picks to the host
 * activity. newInstance packs the title, the already chosen categories and an optional limit into
 * the arguments; initViews, run from onViewCreated, reads them, marks matching entries and wires
 * the list, its click handler and the title bar action. The click handler and the counters share
 * jobCategoryList and defaultMaxChoose. The title bar's right action puts the checked ids and
 * objects into a RESULT_OK intent and finishes the activity.
 */
package com.belnevia.solrifen.plus.ui.job.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobCategory;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.job.category.adapter.ChooseCategoryItemAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.CategoryPresenter;

/**
 * 职位选择
 */

public class CategoryFragment extends MvpFragment implements CategoryContract.View {

    /**
     * Key used both for the preselected list in the arguments and for the chosen list in the
     * result intent.
     */
    public static final String FILTER_RESULT_LIST = "filter_result_list";
    /**
     * Result key for the checked category ids joined by commas.
     */
    public static final String FILTER_RESULT_IDS = "filter_result_ids";
    public static final String MAX_CHOOSE_SIZE = "max_choose_size";
    public static final String TITLE_NAME = "title_name";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_can_choose)
    TextView tvCanChoose;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    ChooseCategoryItemAdapter chooseCategoryItemAdapter;
    ArrayList<JobCategory> jobCategoryList;

    CategoryPresenter presenter;

    /**
     * Limit on picks that carry an id; replaced by the MAX_CHOOSE_SIZE argument when that is
     * positive.
     */
    int defaultMaxChoose = 3;


    public CategoryFragment() {
    }

    /**
     * @param titleName           页面标题
     * @param chooseJobCategoryList 已选择的职类列表
     */
    public static CategoryFragment newInstance(String titleName, ArrayList<JobCategory> chooseJobCategoryList) {
        // Without a MAX_CHOOSE_SIZE argument, initViews falls back to the limit of 3.
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(FILTER_RESULT_LIST, chooseJobCategoryList);
        args.putString(TITLE_NAME, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param titleName           页面标题
     * @param chooseJobCategoryList 已选择的职类列表
     * @param maxChooseSize       最大选择数量
     */
    public static CategoryFragment newInstance(String titleName, ArrayList<JobCategory> chooseJobCategoryList, int maxChooseSize) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(FILTER_RESULT_LIST, chooseJobCategoryList);
        args.putInt(MAX_CHOOSE_SIZE, maxChooseSize);
        args.putString(TITLE_NAME, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new CategoryPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_category;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    /**
     * Checks only the first entry equal to jobCategory by JobCategory.equals; nothing is unchecked
     * here.
     */
    public void setChecked(ArrayList<JobCategory> jobCategoryList, JobCategory jobCategory) {
        int size = jobCategoryList.size();
        for (int i = 0; i < size; i++) {
            if (jobCategoryList.get(i).equals(jobCategory)) {
                jobCategoryList.get(i).setChecked(true);
                break;
            }
        }
    }

    private void initViews() {

        titleBar.setTitleName(getArguments().getString(TITLE_NAME, "职位"));

        int maxChooseSize = getArguments().getInt(MAX_CHOOSE_SIZE, defaultMaxChoose);
        // Zero or negative limits are ignored, so the limit stays at 3.
        if (maxChooseSize > 0) {
            defaultMaxChoose = maxChooseSize;
        }

        tvCanChoose.setText(String.format(Locale.CHINA, "最多可选%d个职位", defaultMaxChoose));

        jobCategoryList = JobCategory.getCategoryList();

        ArrayList<JobCategory> chosenJobCategoryList = getArguments().getParcelableArrayList(FILTER_RESULT_LIST);

        // With a nonempty preselection, the catch-all entry is cleared and each preselected
        // category equal to a list entry gets checked; ones not found in the list are dropped.
        if (null != chosenJobCategoryList && chosenJobCategoryList.size() > 0) {

            //去除“不限” 状态
            jobCategoryList.get(0).setChecked(false);

            for (JobCategory jobCategory : chosenJobCategoryList) {
                if (jobCategoryList.contains(jobCategory)) {
                    setChecked(jobCategoryList, jobCategory);
                }
            }

        }


        chooseCategoryItemAdapter = new ChooseCategoryItemAdapter(jobCategoryList);
        chooseCategoryItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JobCategory jobCategory = jobCategoryList.get(position);
                // Choosing the catch-all checks it and clears every other entry; tapping it again
                // leaves it checked.
                if (position == 0) {
                    jobCategory.setChecked(true);

                    int size = jobCategoryList.size();
                    for (int i = 1; i < size; i++) {
                        jobCategoryList.get(i).setChecked(false);
                    }

                } else {

                    // An entry may be toggled if the limit is not yet reached or it is already
                    // checked, so unchecking is always allowed; e.g. with a limit of 3 and three
                    // picks, tapping a fourth shows the tv_can_choose text as a toast and returns
                    // before the list or counter is refreshed.
                    if (getValidCheckNum() < defaultMaxChoose || jobCategory.isChecked()) {
                        jobCategory.setChecked(!jobCategory.isChecked());

                        // The catch-all follows the other picks: it is cleared while any counts
                        // toward the limit and checked again when the last one is removed.
                        if (getValidCheckNum() > 0) {
                            jobCategoryList.get(0).setChecked(false);
                        } else {
                            jobCategoryList.get(0).setChecked(true);
                        }

                    } else {
                        toast(tvCanChoose.getText().toString());
                        return;
                    }

                }

                // A single tap can change the catch-all row as well as the tapped one, so every
                // row is redrawn.
                chooseCategoryItemAdapter.notifyDataSetChanged();
                updateChooseStatus();
            }
        });
        rvCategory.setAdapter(chooseCategoryItemAdapter);
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rvCategory.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(getResources().getColor(R.color.contact_divider))
                .sizeResId(R.dimen.contact_divider)
                .build());

        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {

                String chooseCategoryIds = "";

                ArrayList<JobCategory> chooseCategoryList = new ArrayList<JobCategory>();
                // Counts all checked entries, so the trailing comma is stripped only when at least
                // one id was appended; e.g. ids 12 and 35 build "12,35," and become "12,35". With
                // nothing checked the result is an empty string and an empty list.
                if (getAllCheckNum() > 0) {
                    for (JobCategory jobCategory : jobCategoryList) {

                        if (jobCategory.isChecked()) {
                            chooseCategoryIds += jobCategory.getCategoryId() + ",";
                            chooseCategoryList.add(jobCategory);

                        }

                    }

                    chooseCategoryIds = chooseCategoryIds.substring(0, chooseCategoryIds.length() - 1);
                }

                mActivity.setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra(FILTER_RESULT_IDS, chooseCategoryIds)
                                .putParcelableArrayListExtra(FILTER_RESULT_LIST, chooseCategoryList));
                mActivity.finish();
            }
        });

        // Shows the starting count once the preselection has been applied.
        updateChooseStatus();
    }


    /**
     * 获取已选择合法（除‘不限’）的职位数量
     */
    private int getValidCheckNum() {
        // Counts checked entries whose id is neither null nor empty; entries without an id never
        // count toward the limit.
        int num = 0;
        for (JobCategory jobCategory : jobCategoryList) {

            if (jobCategory.isChecked() && !TextUtils.isEmpty(jobCategory.getCategoryId())) {
                num += 1;
            }

        }
        return num;
    }

    /**
     * 获取所有check状态的数量
     */
    private int getAllCheckNum() {
        // Unlike getValidCheckNum, this also counts checked entries without an id.
        int num = 0;
        for (JobCategory jobCategory : jobCategoryList) {

            if (jobCategory.isChecked()) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * 更新选择状态
     */
    private void updateChooseStatus() {

        // Renders the valid count and the limit in two colours, e.g. 2/3 when two categories are
        // picked under a limit of 3.
        tvChooseNum.setText(Html.fromHtml(String.format(Locale.CHINA, "<font color=#52B4B7>%d</font>/<font color=#333333>%d</font>", getValidCheckNum(), defaultMaxChoose)));
    }

}
