/*
 * Shows an industry picker with three panes: a left list of parent entries, a right list of the
 * entries under the checked parent, and a row of chosen entries. It returns the choice to the
 * hosting activity. The presenter delivers each loaded list through showIndustries, which tells
 * the panes apart by the RecyclerView passed back. Loading the left list chains a request for the
 * right list of its first entry. chooseIndustryList is shared by all three panes and kept
 * non-empty: the noLimitIndustry sentinel fills it when the last pick goes and leaves on the first
 * real pick. The title bar action turns the picks into a comma-separated id string and a list,
 * sets them as the activity result and finishes.
 */
package com.belnevia.solrifen.plus.ui.job.industry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Industry;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.job.industry.adapter.ChooseIndustryItemAdapter;
import com.belnevia.solrifen.plus.ui.job.industry.adapter.LeftIndustryItemAdapter;
import com.belnevia.solrifen.plus.ui.job.industry.adapter.RightIndustryItemAdapter;
import com.belnevia.solrifen.plus.utils.FlowLayoutManager;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.IndustryPresenter;

public class IndustryFragment extends MvpFragment implements IndustryContract.View {

    /**
     * Keys shared by the arguments bundle and the result intent; FILTER_RESULT_LIST carries
     * preselected entries in and final picks out, while FILTER_RESULT_IDS carries only the
     * outgoing id string.
     */
    public static final String FILTER_RESULT_IDS = "filter_result_ids";
    public static final String FILTER_RESULT_LIST = "filter_result_list";
    public static final String MAX_CHOOSE_SIZE = "max_choose_size";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_can_choose)
    TextView tvCanChoose;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.ll_choose_status)
    LinearLayout llChooseStatus;
    @BindView(R.id.rv_choose)
    RecyclerView rvChoose;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;

    IndustryPresenter presenter;

    ArrayList<Industry> chooseIndustryList;
    ChooseIndustryItemAdapter chooseIndustryAdapter;

    ArrayList<Industry> leftIndustryList;
    LeftIndustryItemAdapter leftIndustryAdapter;
    /**
     * Index in leftIndustryList of the checked parent entry; reset to 0 whenever the left list
     * loads.
     */
    int leftIndustryChoose;

    ArrayList<Industry> rightIndustryList;
    RightIndustryItemAdapter rightIndustryAdapter;

    /**
     * Sentinel placed in chooseIndustryList when nothing is picked; every count treats it as zero
     * picks, and while it is present the result carries an empty id string and a null list.
     */
    Industry noLimitIndustry = new Industry("不限");

    /**
     * Upper bound on picks; replaced by the MAX_CHOOSE_SIZE argument when that is positive, so the
     * one-argument newInstance keeps 3.
     */
    int defaultMaxChoose = 3;

    /**
     * Create instances through newInstance; the framework keeps the arguments when it recreates
     * the fragment, so getArguments() in initViews is always set.
     */
    public IndustryFragment() {}

    public static IndustryFragment newInstance(ArrayList<Industry> selectIndustries) {
        IndustryFragment instance = new IndustryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FILTER_RESULT_LIST,selectIndustries);
        instance.setArguments(bundle);
        return instance;
    }

    public static IndustryFragment newInstance(ArrayList<Industry> selectIndustries, int maxChoose) {
        IndustryFragment instance = new IndustryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FILTER_RESULT_LIST, selectIndustries);
        bundle.putInt(MAX_CHOOSE_SIZE, maxChoose);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void inject() {

        // The presenter is also stored in the inherited mBasePresenter field.
        presenter = new IndustryPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_filter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // initViews must run first because showIndustries writes into the lists and adapters it
        // creates. The left list is requested with id "0", and its result triggers the right-list
        // request.
        presenter.getIndustries(rvLeft,"0");
    }

    private void initViews() {

        titleBar.setTitleName("行业");
        // A zero or negative argument leaves the default in place. For example, maxChoose 0 keeps
        // 3, while 1 switches to single choice.
        int maxChoose = getArguments().getInt(MAX_CHOOSE_SIZE, defaultMaxChoose);
        if(maxChoose > 0){
            defaultMaxChoose = maxChoose;
        }
        tvCanChoose.setText(String.format(Locale.CHINA, "最多可选%d个行业", defaultMaxChoose));

        // With a single pick allowed, the count row and chip row are hidden, and a new right-pane
        // tap replaces the old pick instead of being refused.
        if(defaultMaxChoose == 1){
            llChooseStatus.setVisibility(View.GONE);
            rvChoose.setVisibility(View.GONE);
        }

        chooseIndustryList = new ArrayList<>();
        ArrayList<Industry> temp = getArguments().getParcelableArrayList(FILTER_RESULT_LIST);
        // A null or empty preselection starts with the sentinel, so the count reads 0.
        if(temp != null && temp.size() > 0) {
            chooseIndustryList.addAll(temp);
        }else{
            chooseIndustryList.add(noLimitIndustry);
        }

        chooseIndustryAdapter = new ChooseIndustryItemAdapter(chooseIndustryList);
        chooseIndustryAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping a chip removes it. The matching right-pane item is unchecked only if the
                // right list currently shown holds an equal entry, found through Industry.equals.
                Industry removedIndustry = chooseIndustryList.remove(position);
                if(rightIndustryList.contains(removedIndustry)){
                    for(Industry rightIndustry : rightIndustryList){
                        if(rightIndustry.equals(removedIndustry)) {
                            rightIndustry.setChecked(false);
                            break;
                        }
                    }
                    rightIndustryAdapter.notifyDataSetChanged();
                }

                if(chooseIndustryList.size() == 0){
                    chooseIndustryList.add(noLimitIndustry);
                }
                chooseIndustryAdapter.notifyDataSetChanged();

                updateChooseStatus();
            }
        });
        rvChoose.setAdapter(chooseIndustryAdapter);
        rvChoose.setLayoutManager(new FlowLayoutManager());

        leftIndustryList = new ArrayList<>();
        leftIndustryAdapter = new LeftIndustryItemAdapter(leftIndustryList);
        leftIndustryAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the parent that is already checked is ignored, so the same right list
                // is not reloaded.
                if (leftIndustryChoose != position) {
                    leftIndustryList.get(leftIndustryChoose).setChecked(false);
                    leftIndustryList.get(position).setChecked(true);
                    leftIndustryAdapter.notifyDataSetChanged();
                    leftIndustryChoose = position;
                    presenter.getIndustries(rvRight, leftIndustryList.get(position).getIndustryId());
                }
            }
        });
        rvLeft.setAdapter(leftIndustryAdapter);
        rvLeft.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvLeft.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .bH(getResources().getColor(R.color.contact_divider))
                .bJ(R.dimen.contact_divider)
                .build());

        rightIndustryList = new ArrayList<>();
        rightIndustryAdapter = new RightIndustryItemAdapter(rightIndustryList);
        rightIndustryAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Industry temp = rightIndustryList.get(position);

                // The sentinel counts as 0. Example: with max 3 and picks [A, B, C], chosenCount is 3, so a
                // tap on an unchecked item only shows a toast. A tap on a checked item falls
                // through and unchecks it.
                int chosenCount = chooseIndustryList.contains(noLimitIndustry) ? 0 : chooseIndustryList.size();
                if(chosenCount >= defaultMaxChoose && !temp.isChecked()){

                    if(defaultMaxChoose > 1) {
                        toast(tvCanChoose.getText().toString());
                        return;
                    }else{
                        // single choice: the previous selection is replaced
                        Industry industry = chooseIndustryList.remove(0);
                        // Example with max 1 and picks [A]: tapping an unchecked B removes A and
                        // unchecks it if the right list shows it. B is then checked and added
                        // below, leaving [B].
                        if(rightIndustryList.contains(industry)){
                            for(Industry rightIndustry : rightIndustryList){
                                if(rightIndustry.equals(industry)){
                                    rightIndustry.setChecked(false);
                                    break;
                                }
                            }

                        }
                    }
                }

                // Toggling comes before the list update, so the branches below read the new state.
                // A newly checked item joins the picks and drops the sentinel; a newly unchecked
                // one leaves, and the sentinel returns if nothing is left.
                temp.setChecked(!temp.isChecked());
                rightIndustryAdapter.notifyDataSetChanged();

                if (temp.isChecked() && !chooseIndustryList.contains(temp)) {
                    chooseIndustryList.add(temp);
                    if(chooseIndustryList.contains(noLimitIndustry)){
                        chooseIndustryList.remove(noLimitIndustry);
                    }
                } else if(!temp.isChecked() && chooseIndustryList.contains(temp)){
                    chooseIndustryList.remove(temp);
                    if(chooseIndustryList.size() == 0){
                        chooseIndustryList.add(noLimitIndustry);
                    }
                }
                chooseIndustryAdapter.notifyDataSetChanged();

                updateChooseStatus();
            }
        });
        rvRight.setAdapter(rightIndustryAdapter);
        rvRight.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvRight.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .bH(getResources().getColor(R.color.contact_divider))
                .bJ(R.dimen.contact_divider)
                .build());

        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {

                // Stays empty while the sentinel is present. Example: picks with ids 12 and 40
                // build "12,40," and the trailing comma is cut to give "12,40". The list is never
                // empty here, so the substring length is never negative.
                String resultIds = "";
                if(!chooseIndustryList.contains(noLimitIndustry)) {
                    String industryIds = "";
                    for (Industry industry : chooseIndustryList) {
                        industryIds += industry.getIndustryId() + ",";
                    }

                    resultIds = industryIds.substring(0, industryIds.length() - 1);
                }

                // The chosen list itself is returned, or null when only the sentinel is present.
                mActivity.setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra(FILTER_RESULT_IDS, resultIds)
                                .putParcelableArrayListExtra(FILTER_RESULT_LIST, chooseIndustryList.contains(noLimitIndustry) ? null:chooseIndustryList));
                mActivity.finish();
            }
        });

        updateChooseStatus();
    }

    private void updateChooseStatus() {
        // Example: two picks with a limit of 3 render as a coloured "2/3", and the sentinel alone
        // renders "0/3".
        tvChooseNum.setText(Html.fromHtml(String.format(Locale.CHINA,"<font color=#52B4B7>%d</font>/<font color=#333333>%d</font>",chooseIndustryList.contains(noLimitIndustry) ? 0 : chooseIndustryList.size(),defaultMaxChoose)));
    }

    @Override
    public void showIndustries(RecyclerView rv, List<Industry> industryList) {
        // Identity comparison against the bound views decides which pane the presenter result
        // belongs to.
        if (rv == rvLeft) {

            leftIndustryList.clear();
            leftIndustryList.addAll(industryList);
            // Checking the first parent and requesting its children mirrors a tap on it. An empty
            // result leaves the right pane unchanged.
            if (leftIndustryList.size() > 0) {
                leftIndustryChoose = 0;
                Industry firstIndustry = leftIndustryList.get(0);
                firstIndustry.setChecked(true);
                presenter.getIndustries(rvRight,firstIndustry.getIndustryId());
            }
            leftIndustryAdapter.notifyDataSetChanged();
        } else if (rv == rvRight) {

            rightIndustryList.clear();
            rightIndustryList.addAll(industryList);
            // Entries already picked are shown checked so the pane matches chooseIndustryList. The
            // match goes through contains, so it depends on Industry.equals rather than object
            // identity.
            for(Industry rightIndustry: rightIndustryList){
                if(chooseIndustryList.contains(rightIndustry)){
                    rightIndustry.setChecked(true);
                }
            }
            rightIndustryAdapter.notifyDataSetChanged();
            // Each newly loaded right list starts at the top.
            rvRight.smoothScrollToPosition(0);
        }
    }
}
