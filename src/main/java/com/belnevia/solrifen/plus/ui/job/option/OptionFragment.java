/*
 * Lets the user choose one or more options from a two-level list and then saves the choice. At
 * start the presenter loads the left (parent) list. showOptions checks one left row and asks the
 * presenter for that row's right (child) options. Ticking right rows adds them to or removes them
 * from chooseOptionList, which drives the chips row and the counter; the sentinel noLimitOption
 * sits in that list whenever nothing is chosen. The title bar's right action puts the chosen ids
 * and list into the activity result and asks the presenter to save; updateSuccess then finishes
 * the activity.
 */
package com.belnevia.solrifen.plus.ui.job.option;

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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Option;
import com.belnevia.solrifen.plus.model.ResumeCert;
import com.belnevia.solrifen.plus.model.ResumeLang;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.job.option.adapter.ChooseOptionItemAdapter;
import com.belnevia.solrifen.plus.ui.job.option.adapter.LeftOptionItemAdapter;
import com.belnevia.solrifen.plus.ui.job.option.adapter.RightOptionItemAdapter;
import com.belnevia.solrifen.plus.utils.FlowLayoutManager;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DebugLog;
import unnamed.OptionPresenter;

public class OptionFragment extends MvpFragment implements OptionContract.View {

    /**
     * Type codes read from the TYPE argument; they pick the title in initViews and which section
     * getParams builds.
     */
    public static final int TYPE_LANG = 0;//语言能力
    public static final int TYPE_CERT = 1;//技能证书
    public static final String TYPE = "option_type";
    public static final String MAX_CHOOSE_SIZE = "max_choose_size";//最大可选个数
    public static final String FILTER_RESULT = "filter_result";
    public static final String FILTER_RESULT_LIST = "filter_result_list";//选中的选项列表

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.ll_choose_status) LinearLayout llChooseStatus;
    @BindView(R.id.tv_can_choose) TextView tvCanChoose;
    @BindView(R.id.tv_choose_num) TextView tvChooseNum;
    @BindView(R.id.rv_choose) RecyclerView rvChoose;
    @BindView(R.id.rv_left) RecyclerView rvLeft;
    @BindView(R.id.rv_right) RecyclerView rvRight;
    ChooseOptionItemAdapter chooseOptionAdapter;
    LeftOptionItemAdapter leftOptionAdapter;
    RightOptionItemAdapter rightOptionAdapter;
    ArrayList<Option> chooseOptionList;
    ArrayList<Option> leftOptionList;
    ArrayList<Option> rightOptionList;
    /**
     * Sentinel kept in chooseOptionList whenever it would otherwise be empty; its presence means
     * "nothing chosen", and it counts as 0 in the limit check and the counter.
     */
    Option noLimitOption = new Option("无");
    /**
     * Replaced by the MAX_CHOOSE_SIZE argument only when that value is positive; staying at 1
     * means single-choice mode.
     */
    int defaultMaxChooseNum = 1;

    /**
     * Index of the checked row in leftOptionList; starts at 0 and is moved by taps on the left
     * list and by showOptions.
     */
    int leftOptionChoose;

    OptionPresenter presenter;
    private int currentType;
    /**
     * Copied from the first chosen option in showOptions and passed into the saved ResumeLang or
     * ResumeCert; stays null when no selection came in.
     */
    String seqNum;

    @Override public void inject() {
        presenter = new OptionPresenter(this);
        mBasePresenter = presenter;
    }

    @Override public int getLayoutId() {
        // currentType is set here, and initViews reads it, so this must have run before
        // onViewCreated.
        currentType = getArguments().getInt(TYPE, TYPE_LANG);
        return R.layout.fragment_resume_filter_lang;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters must exist before initData's reply reaches showOptions, which fills
        // their lists.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        if (currentType == TYPE_LANG) {
            titleBar.setTitleName("语言能力");
        } else if (currentType == TYPE_CERT) {
            titleBar.setTitleName("技能证书");
        }

        // Example: an argument of 3 gives the "at most 3" text and a counter of x/3; 0, a negative
        // value or no argument keeps 1.
        int maxChooseNum = getArguments().getInt(MAX_CHOOSE_SIZE, defaultMaxChooseNum);
        if (maxChooseNum > 0) {
            defaultMaxChooseNum = maxChooseNum;
        }

        tvCanChoose.setText(String.format(Locale.CHINA, "最多可选%d个", defaultMaxChooseNum));
        // In single-choice mode the counter row and the chips list are hidden.
        if (defaultMaxChooseNum == 1) {
            llChooseStatus.setVisibility(View.GONE);
            rvChoose.setVisibility(View.GONE);
        }

        chooseOptionList = new ArrayList<>();
        // The incoming selection pre-fills the list; a null or empty list leaves only the
        // sentinel.
        ArrayList<Option> list = getArguments().getParcelableArrayList(FILTER_RESULT_LIST);
        if (list != null && list.size() > 0) {
            chooseOptionList.addAll(list);
        } else {
            chooseOptionList.add(noLimitOption);
        }
        chooseOptionAdapter = new ChooseOptionItemAdapter(chooseOptionList);
        chooseOptionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            // Tapping a chip removes it and unchecks the matching right row if it is loaded, then
            // restores the sentinel if the list is now empty; tapping the sentinel chip removes it
            // and adds it straight back.
            @Override public void onItemClick(View view, int i) {
                Option removeOption = chooseOptionList.remove(i);
                if (rightOptionList.contains(removeOption)) {
                    for (Option option : rightOptionList) {
                        if (option.equals(removeOption)) {
                            option.setChecked(false);
                            break;
                        }
                    }
                    rightOptionAdapter.notifyDataSetChanged();
                }

                if (chooseOptionList.size() == 0) {
                    chooseOptionList.add(noLimitOption);
                }
                chooseOptionAdapter.notifyDataSetChanged();
                updateChooseStatus();
            }
        });
        rvChoose.setAdapter(chooseOptionAdapter);
        rvChoose.setLayoutManager(new FlowLayoutManager());

        leftOptionList = new ArrayList<>();
        leftOptionAdapter = new LeftOptionItemAdapter(leftOptionList);
        leftOptionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int i) {
                // A second tap on the already checked row does nothing; any other tap moves the
                // check mark and loads that parent's children into rvRight.
                if (leftOptionChoose != i || !leftOptionList.get(i).isChecked()) {
                    leftOptionList.get(leftOptionChoose).setChecked(false);
                    leftOptionList.get(i).setChecked(true);
                    leftOptionAdapter.notifyDataSetChanged();
                    leftOptionChoose = i;
                    presenter.getOptions(rvRight, leftOptionList.get(i).getId(), currentType);
                }
            }
        });
        rvLeft.setAdapter(leftOptionAdapter);
        rvLeft.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvLeft.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
            .color(getResources().getColor(R.color.contact_divider)).sizeResId(R.dimen.contact_divider).build());

        rightOptionList = new ArrayList<>();
        rightOptionAdapter = new RightOptionItemAdapter(rightOptionList);
        rightOptionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int i) {
                Option option = rightOptionList.get(i);

                // The count ignores the sentinel, and rows that are already checked always pass so
                // they can be unticked. Example: with max 3 and 3 chosen, tapping an unchecked row
                // shows the limit toast and stops; with max 1 and one chosen, the old option is
                // removed and unchecked, and the new one is checked below.
                if ((chooseOptionList.contains(noLimitOption) ? 0 : chooseOptionList.size()) >= defaultMaxChooseNum && !option.isChecked()) {
                    if (defaultMaxChooseNum > 1) {
                        toast(tvCanChoose.getText().toString());
                        return;
                    } else {
                        // single choice: replace the previously chosen option
                        Option removeOption = chooseOptionList.remove(0);
                        if (rightOptionList.contains(removeOption)) {
                            for (Option o : rightOptionList) {
                                if (o.equals(removeOption)) {
                                    o.setChecked(false);
                                    break;
                                }
                            }
                        }
                    }
                }

                // After toggling, chooseOptionList is kept in step: adding the first real option
                // drops the sentinel, and removing the last one brings it back.
                option.setChecked(!option.isChecked());
                rightOptionAdapter.notifyDataSetChanged();

                if (option.isChecked() && !chooseOptionList.contains(option)) {
                    chooseOptionList.add(option);
                    if (chooseOptionList.contains(noLimitOption)) {
                        chooseOptionList.remove(noLimitOption);
                    }
                } else if (!option.isChecked() && chooseOptionList.contains(option)) {
                    chooseOptionList.remove(option);
                    if (chooseOptionList.size() == 0) {
                        chooseOptionList.add(noLimitOption);
                    }
                }
                chooseOptionAdapter.notifyDataSetChanged();
                updateChooseStatus();
            }
        });
        rvRight.setAdapter(rightOptionAdapter);
        rvRight.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvRight.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
            .color(getResources().getColor(R.color.contact_divider)).sizeResId(R.dimen.contact_divider).build());

        // Sets the first counter and action state from the pre-filled list.
        updateChooseStatus();
    }

    private void initListeners() {
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override public void onClick(View v) {

                // Builds the ids joined by commas, e.g. ids 5 and 8 give "5,8" once substring cuts
                // the trailing comma. With only the sentinel, the string stays empty and the list
                // extra is null; updateChooseStatus disables this action in that state.
                String result = "";
                if (!chooseOptionList.contains(noLimitOption)) {
                    for (Option option : chooseOptionList) {
                        result += (option.getId() + ",");
                    }
                    result = result.substring(0, result.length() - 1);
                }
                getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(FILTER_RESULT, result)//ID
                    .putParcelableArrayListExtra(FILTER_RESULT_LIST, chooseOptionList.contains(noLimitOption) ? null : chooseOptionList));//列表
                // The activity closes only later, in updateSuccess, after the save succeeds.
                presenter.update(getParams());

            }
        });
    }

    /**
     * Builds the save body from the first chosen option only: a section id string plus a nested
     * language or certificate object that carries seqNum. Returns null for any other type.
     */
    private JsonObject getParams() {
        JsonObject jsonObject = null;
        if (currentType == TYPE_LANG) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("sectionId", "4");
            Option option = chooseOptionList.get(0);
            ResumeLang resumeLang = new ResumeLang(option.getId(), seqNum);
            JsonElement jsonElement = new Gson().toJsonTree(resumeLang);
            jsonObject.add("language", jsonElement);
            DebugLog.d(TAG, jsonObject.toString());
        } else if (currentType == TYPE_CERT) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("sectionId", "10");
            Option option = chooseOptionList.get(0);
            ResumeCert resumeCert = new ResumeCert(option.getId(), seqNum);
            JsonElement jsonElement = new Gson().toJsonTree(resumeCert);
            jsonObject.add("certificate", jsonElement);
            DebugLog.d(TAG, jsonObject.toString());
        }

        return jsonObject;
    }

    private void initData() {
        // "0" requests the top-level list; the reply comes back to showOptions together with
        // rvLeft.
        presenter.getOptions(rvLeft, "0", currentType);
    }

    private void updateChooseStatus() {
        // Example: 2 chosen with a maximum of 3 shows "2/3" in two colors; with only the sentinel
        // it shows "0/3".
        tvChooseNum.setText(Html.fromHtml(String.format(Locale.CHINA,
            "<font color=#52B4B7>%d</font>/<font color=#333333>%d</font>",
            chooseOptionList.contains(noLimitOption) ? 0 : chooseOptionList.size(), defaultMaxChooseNum)));
        titleBar.setRightActionEnable(!chooseOptionList.contains(noLimitOption));
    }

    public OptionFragment() {
    }

    /**
     * Presenter callback; the RecyclerView that was passed to getOptions tells which list the data
     * belongs to.
     */
    @Override public void showOptions(RecyclerView rvView, List<Option> optionList) {
        if (rvView == rvLeft) {
            leftOptionList.clear();
            leftOptionList.addAll(optionList);
            if (leftOptionList.size() > 0) {
                // With a prior selection, opens the left row equal to an Option built from the
                // first chosen option's pid and pname. If no row matches, no left row is checked
                // and the right list is not requested.
                if (!noLimitOption.equals(chooseOptionList.get(0))) {
                    Option firstChooseOption = chooseOptionList.get(0);
                    Option targetLeft = new Option(firstChooseOption.getPid(), firstChooseOption.getPname());
                    seqNum = firstChooseOption.getSeqNum();

                    for (int i = 0, size = leftOptionList.size(); i < size; i++) {
                        if (leftOptionList.get(i).equals(targetLeft)) {
                            leftOptionChoose = i;
                            Option option = leftOptionList.get(i);
                            option.setChecked(true);
                            presenter.getOptions(rvRight, option.getId(), currentType);
                            break;
                        }
                    }

                } else {
                    // With nothing chosen, the first left row is checked and opened.
                    leftOptionChoose = 0;
                    Option option = leftOptionList.get(0);
                    option.setChecked(true);
                    presenter.getOptions(rvRight, option.getId(), currentType);
                }
            }
            leftOptionAdapter.notifyDataSetChanged();
        } else if (rvView == rvRight) {
            rightOptionList.clear();
            rightOptionList.addAll(optionList);
            // Rows already in chooseOptionList are re-ticked, so chosen marks survive switching
            // between parent rows.
            for (Option option : rightOptionList) {
                if (chooseOptionList.contains(option)) {
                    option.setChecked(true);
                }
            }
            rightOptionAdapter.notifyDataSetChanged();
            rvRight.smoothScrollToPosition(0);
        }
    }

    /**
     * MAX_CHOOSE_SIZE is not set here, so a fragment built by this factory runs in single-choice
     * mode.
     */
    public static OptionFragment newInstance(ArrayList<Option> chooseOptionList, int type) {
        OptionFragment fragment = new OptionFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(FILTER_RESULT_LIST, chooseOptionList);
        arguments.putInt(TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called after presenter.update succeeds; the result was already set on the activity before
     * the save.
     */
    @Override public void updateSuccess() {
        getActivity().finish();
    }
}
