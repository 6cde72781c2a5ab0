/*
 * Edits one campus award entry of a resume. The form is prefilled from a ResumeCampusReward passed
 * as the "data" argument. The school comes back from a name-picking screen through
 * onActivityResult, the rank-grade pair comes from a two-level options picker, and the month comes
 * from a year-month picker. Every edit path ends in checkSaveEnable, which enables the title bar's
 * save action only while the name, rank-grade and obtain time are non-empty. Saving builds a JSON
 * body from the current views plus the stored rankId, gradeId and seqNum, and passes it to the
 * presenter; updateSuccess then reports RESULT_OK to the host activity and closes it.
 */
package com.belnevia.solrifen.plus.ui.job.xnjl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.ResumeCampusReward;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.name.NameFragment;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.XnjlPresenter;
import unnamed.DebugLog;
import unnamed.DialogUtils;

public class XnjlFragment extends MvpFragment implements View.OnClickListener, XnjlContract.View {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.ll_school_name)
    LinearLayout llSchoolName;
    @BindView(R.id.tv_rank_grade)
    TextView tvRankGrade;
    @BindView(R.id.ll_rank_grade)
    LinearLayout llRankGrade;
    @BindView(R.id.tv_obtain_time)
    TextView tvObtainTime;
    @BindView(R.id.ll_obtain_time)
    LinearLayout llObtainTime;
    @BindView(R.id.et_desc)
    EditText etDesc;
    /**
     * Shows the description length as "n/100", refreshed after every description change; the count
     * is only displayed here, not enforced.
     */
    @BindView(R.id.tv_write_limit)
    TextView tvWriteLimit;

    /**
     * 时间选择器
     */
    TimePickerView pvTime;
    /**
     * 等级选择器
     */
    OptionsPickerView<PickItem> rankGradePickerView;
    /**
     * 学校名称请求码
     */
    public static final int REQUEST_SCHOOL = 16;

    /**
     * Built on the first back press that needs confirmation, then reused for later presses.
     */
    Dialog confirmDialog;

    /**
     * Read from the arguments in onViewCreated; when it is null the form starts blank and seqNum,
     * rankId and gradeId stay null.
     */
    ResumeCampusReward mCampusReward;
    XnjlPresenter presenter;

    /**
     * Rank options whose ids equal their list positions, "0" to "5"; the picker code relies on
     * this to map between ids and positions.
     */
    ArrayList<PickItem> option1List;
    /**
     * One grade list per rank, so index i here belongs to option1List index i; each list repeats
     * the same five grades, with ids equal to positions "0" to "4".
     */
    ArrayList<ArrayList<PickItem>> option2List;

    /**
     * 所获等级 id
     */
    String rankId;
    /**
     * 获奖等级
     */
    String gradeId;
    /**
     * Taken from the reward being edited and sent back unchanged in getParams; it is null for a
     * new entry.
     */
    String seqNum;

    public XnjlFragment() {
    }

    /**
     * Stores the reward under the "data" key that onViewCreated reads; a null reward gives an
     * empty form.
     */
    public static XnjlFragment newInstance(ResumeCampusReward reward) {
        XnjlFragment fragment = new XnjlFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", reward);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new XnjlPresenter(this);
        // Also handed to the base class as mBasePresenter, while the typed field is kept for
        // calling update.
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_xnjl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by newInstance, because without them getArguments returns null.
        // The reward must be read before initViews, which fills the views from it.
        mCampusReward = getArguments().getParcelable("data");
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        if (mCampusReward != null) {
            seqNum = mCampusReward.getSeqNum();
            // 名称
            etName.setText(mCampusReward.getName());
            // 学校
            tvSchoolName.setText(mCampusReward.getCampus());
            // 所获等级
            tvRankGrade.setText(mCampusReward.getRankStr() + "-" + mCampusReward.getGradeStr());
            rankId = mCampusReward.getRank();
            gradeId = mCampusReward.getGrade();
            // 获得时间
            tvObtainTime.setText(mCampusReward.getObtainTime());
            // 描述
            etDesc.setText(mCampusReward.getDesc());
            // The text is set before initListeners attaches the watchers, so none of them fire
            // here and the save state must be computed explicitly.
            checkSaveEnable();
        }
    }

    private void initListeners() {
        etName.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the save state on every change to the name.
                checkSaveEnable();
            }
        });
        etDesc.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSaveEnable();
                tvWriteLimit.setText(String.format(Locale.CHINA, "%d/100", s.length()));
            }
        });
        llSchoolName.setOnClickListener(this);
        llRankGrade.setOnClickListener(this);
        llObtainTime.setOnClickListener(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before leaving when isEdited reports changes; otherwise
                // the activity finishes at once.
                if (isEdited()) {
                    if(confirmDialog == null){
                        confirmDialog = DialogUtils.createConfirmDialog(getActivity(), "退出此次填写？", "退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
                    }
                    confirmDialog.show();
                } else {
                    getActivity().finish();
                }
            }
        });
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the required fields again on click and shows a toast instead of saving
                // when any of them is empty.
                if (isFillAllData()) {
                    presenter.update(getParams());
                } else {
                    toast("请填写所有必填字段");
                }
            }
        });
    }

    /**
     * Builds the picker data: six ranks, each paired with the same five grades.
     */
    private void initData() {
        option1List = new ArrayList<>();
        option2List = new ArrayList<>();
        option1List.add(new PickItem("0", "未知"));
        option1List.add(new PickItem("1", "院系级"));
        option1List.add(new PickItem("2", "学校级"));
        option1List.add(new PickItem("3", "省市级"));
        option1List.add(new PickItem("4", "国家级"));
        option1List.add(new PickItem("5", "国际级"));
        // The count of 6 matches option1List's size, which keeps the two levels aligned by index.
        for (int i = 0; i < 6; i++) {
            option2List.add(new ArrayList<PickItem>(5) {
                {
                    add(new PickItem("0", "未知"));
                    add(new PickItem("1", "特等奖"));
                    add(new PickItem("2", "一等奖"));
                    add(new PickItem("3", "二等奖"));
                    add(new PickItem("4", "三等奖"));
                }
            });
        }
    }

    private JsonObject getParams() {
        JsonObject param = new JsonObject();
        // The section id is a fixed "7" for every save from this form.
        param.addProperty("sectionId", "7");
        // The school and description may be empty here, because isFillAllData does not require
        // them.
        ResumeCampusReward reward = new ResumeCampusReward(
                tvSchoolName.getText().toString(), // 学校
                etDesc.getText().toString(), // 描述
                gradeId, // 所获等级
                etName.getText().toString(), // 名称
                tvObtainTime.getText().toString(), // 获得时间
                rankId, // 等级
                seqNum);
        // Gson serialises the reward under its own field names inside the "campusReward" member.
        param.add("campusReward", new Gson().toJsonTree(reward));

        DebugLog.d(TAG, param.toString());
        return param;
    }

    /**
     * Creates the picker only once. Its start month comes from the current label when there is
     * one, and otherwise from the current year followed by ".06", which is June.
     */
    private void showTime() {
        //时间选择器
        if (pvTime == null) {
            String time;
            if (!TextUtils.isEmpty(tvObtainTime.getText().toString())) {
                time = tvObtainTime.getText().toString();
            } else {
                // 默认今年6月
                time = Calendar.getInstance().get(Calendar.YEAR) + ".06";
            }
            pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                // A label not in yyyy.MM form throws here and is ignored, leaving the picker at
                // its own default time.
                Date date = dateFormat.parse(time);
                pvTime.setTime(date);
            } catch (ParseException e) {
            }
            pvTime.setCyclic(false);
            pvTime.n(true);
            //时间选择后回调
            pvTime.a(new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    // Reuses the same yyyy.MM format, so a label written here always parses back
                    // into a date.
                    tvObtainTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });
        }
        pvTime.show();
    }

    public void checkSaveEnable(){
        titleBar.setRightActionEnable(isFillAllData());
    }

    /**
     * Only the name, rank-grade and obtain time are required; the school and description may stay
     * empty.
     */
    public boolean isFillAllData(){
        return !TextUtils.isEmpty(etName.getText())
                && !TextUtils.isEmpty(tvRankGrade.getText())
                && !TextUtils.isEmpty(tvObtainTime.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school_name:
                // 学校
                hideKeyboard();
                // Opens the name screen in school mode; the chosen value returns in the "name"
                // extra to onActivityResult under REQUEST_SCHOOL.
                startActivityForResult(ResumeContainerActivity.getIntent(getContext(), NameFragment.class).putExtra("type", NameFragment.TYPE_SCHOOL), REQUEST_SCHOOL);
                break;
            case R.id.ll_rank_grade:
                // 获得等级
                hideKeyboard();
                // Built on the first click, with a callback that stores the chosen ids and writes
                // the label.
                if (rankGradePickerView == null) {
                    rankGradePickerView = new OptionsPickerView<>(getContext());
                    rankGradePickerView.a(option1List, option2List, true);
                    rankGradePickerView.d(false, false, false);
                    rankGradePickerView.n(true);
                    rankGradePickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Ids are read from the chosen positions. For example, options1 = 2
                            // and option2 = 1 give rankId "2", gradeId "1" and the label
                            // "学校级-特等奖".
                            rankId = option1List.get(options1).getId();
                            gradeId = option2List.get(options1).get(option2).getId();
                            tvRankGrade.setText(option1List.get(options1).getName() + "-" + option2List.get(options1).get(option2).getName());
                            checkSaveEnable();
                        }
                    });
                }
                rankGradePickerView.show();
                // Reselects the stored pair after showing, parsing the ids as positions, which
                // holds because ids equal list positions. Ids that are not numbers are caught and
                // leave the picker's current selection as it is.
                if (!TextUtils.isEmpty(rankId) && !TextUtils.isEmpty(gradeId)) {
                    try {
                        rankGradePickerView.d(Integer.valueOf(rankId), Integer.valueOf(gradeId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_obtain_time:
                // 获得时间
                hideKeyboard();
                showTime();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes the save state. For a school result, data is expected to carry
        // the "name" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCHOOL) {
                tvSchoolName.setText(data.getStringExtra("name"));
            }
            checkSaveEnable();
        }
    }

    /**
     * Sends a hardware back press through the title bar's back handler, so the same confirmation
     * logic applies.
     */
    public void onBackPressed() {
        titleBar.performBackClick();
    }

    public boolean isEdited() {
        if (!TextUtils.isEmpty(seqNum)) {
        }
        return true;
    }

    @Override
    public void updateSuccess() {
        // RESULT_OK tells the caller that the entry was saved before this screen closes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
