/*
 * Lets the user add or edit one campus-duty entry of a resume. The fragment reads an optional
 * ResumeCampusDuty from its "data" argument and fills the form from it. The user picks a duty from
 * a fixed nine-item list, a school from a screen started for result, and start and end months from
 * year-month pickers. Each of these changes calls checkSaveEnable, which enables the title bar's
 * right action only when duty, start and end are filled. Pressing that action sends a JSON body
 * built from the form to the presenter, and updateSuccess closes the host activity with RESULT_OK.
 */
package com.belnevia.solrifen.plus.ui.job.xnzw;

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
import com.belnevia.solrifen.plus.model.ResumeCampusDuty;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.name.NameFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DialogUtils;
import unnamed.DebugLog;
import unnamed.XnzwPresenter;

/**
 * Description: 校内职务
 */

public class XnzwFragment extends MvpFragment implements View.OnClickListener, XnzwContract.View {

    /**
     * Request code for the school-name screen; onActivityResult matches on it to copy the returned
     * "name" extra into the school field.
     */
    public static final int REQUEST_SCHOOL = 0x10;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_duty_name)
    TextView tvDutyName;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.ll_school_name)
    LinearLayout llSchoolName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_write_limit)
    TextView tvWriteLimit;
    @BindView(R.id.ll_duty_name)
    LinearLayout llDutyName;

    XnzwPresenter presenter;

    /**
     * Entry passed in through newInstance; it is null when the form opens empty, in which case
     * seqNum stays null and initViews fills nothing.
     */
    ResumeCampusDuty mCampusDuty;
    /**
     * Code of the chosen duty, "1" to "9" when picked from dutyPickList; it is kept beside
     * tvDutyName, which shows the name, and is the value getParams sends.
     */
    String dutyId;
    String seqNum;

    /**
     * The pickers and the confirm dialog are built on first use and then reused, so their
     * listeners and starting values are set only once.
     */
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;
    Dialog confirmDialog;
    ArrayList<PickItem> dutyPickList;
    OptionsPickerView<PickItem> dutyPickView;

    public XnzwFragment() {
    }

    /**
     * Puts the duty under the "data" key, which onViewCreated reads back; passing null starts an
     * empty form.
     */
    public static XnzwFragment newInstance(ResumeCampusDuty duty){
        XnzwFragment fragment = new XnzwFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", duty);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // Creates the presenter with this fragment as its view and stores the same instance in
        // mBasePresenter as well.
        presenter = new XnzwPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_xnzw;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        mCampusDuty = getArguments().getParcelable("data");
        // The fields are filled from mCampusDuty before the listeners are attached, and the duty
        // list is built last, before any click can open the duty picker.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        if (mCampusDuty != null) {
            seqNum = mCampusDuty.getSeqNum();
            tvDutyName.setText(mCampusDuty.getCodeStr());
            dutyId = mCampusDuty.getCode();
            tvSchoolName.setText(mCampusDuty.getCampus());
            tvStartTime.setText(mCampusDuty.getStartTime());
            tvEndTime.setText(mCampusDuty.getEndTime());
            etDesc.setText(mCampusDuty.getDesc());

            // A prefilled form may already be complete, so the save action is enabled right away
            // instead of waiting for an edit.
            checkSaveEnable();
        }
    }

    private void initListeners() {
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSaveEnable();
                tvWriteLimit.setText(String.format(Locale.CHINA,"%d/400", s.length()));
            }
        });
        llDutyName.setOnClickListener(this);
        llSchoolName.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isEdited returns true, a confirm dialog is shown; it is created once and
                // reused, and its positive button finishes the activity. Otherwise the activity is
                // closed directly.
                if (isEdited()) {
                    if (confirmDialog == null) {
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
            public void onClick(View view) {
                // The form is checked again when the action is tapped, so an incomplete form only
                // shows a toast and sends no request.
                if (isFillAllData()){
                    presenter.update(getParams());
                }else {
                    toast("请填写所有必填字段");
                }

            }
        });

    }

    /**
     * Fixed duty options whose ids run from "1" to "9" in list order; the duty click relies on
     * that order to map a stored code back to a list position.
     */
    private void initData(){
        dutyPickList = new ArrayList<>(9);
        dutyPickList.add(new PickItem("1", "校学生会主席"));
        dutyPickList.add(new PickItem("2", "校学生会部长"));
        dutyPickList.add(new PickItem("3", "校学生会干事"));
        dutyPickList.add(new PickItem("4", "院学生会主席"));
        dutyPickList.add(new PickItem("5", "院学生会部长"));
        dutyPickList.add(new PickItem("6", "院学生会干事"));
        dutyPickList.add(new PickItem("7", "社团主席"));
        dutyPickList.add(new PickItem("8", "班长/团支书"));
        dutyPickList.add(new PickItem("9", "其他班干部"));
    }

    /**
     * Builds the request body from a sectionId of "6" and a campusDuty object, which Gson
     * serialises from a ResumeCampusDuty made of the current form values. The values are read from
     * the views rather than from mCampusDuty, so the user's edits are what is sent. The
     * constructor takes school, code, description, end, sequence number and start, in that order.
     */
    private JsonObject getParams() {
        JsonObject object = new JsonObject();
        object.addProperty("sectionId", "6");
        ResumeCampusDuty duty = new ResumeCampusDuty(tvSchoolName.getText().toString(),
                dutyId, etDesc.getText().toString(), tvEndTime.getText().toString(),
                seqNum, tvStartTime.getText().toString());
        object.add("campusDuty", new Gson().toJsonTree(duty));

        DebugLog.debug(TAG, object.toString());

        return object;
    }


    private void showStartTime() {
        // The picker starts at the field's current value if one is set, otherwise at June of the
        // current year, written in the same "yyyy.MM" form used for display.
        String s = Calendar.getInstance().get(Calendar.YEAR) + ".06";
        if (!TextUtils.isEmpty(tvStartTime.getText().toString()))
            s = tvStartTime.getText().toString();
        if (pvStartTime == null) {
            pvStartTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            // Text that cannot be parsed leaves the picker at its own starting time instead of
            // failing. The starting value is applied only when the picker is first built, and
            // later opens reuse that picker.
            try {
                pvStartTime.setTime(dateFormat.parse(s));
            } catch (ParseException e) {
            }
            pvStartTime.setCyclic(false);
            pvStartTime.n(true);
            pvStartTime.a(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The selected date is written back as "yyyy.MM", so March shows as the year
                    // followed by ".03".
                    tvStartTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });

        }
        pvStartTime.show();
    }

    /**
     * Same flow as showStartTime, using the end field and its own picker; no order between start
     * and end is enforced here.
     */
    private void showEndTime() {
        String s = Calendar.getInstance().get(Calendar.YEAR) + ".06";
        if (!TextUtils.isEmpty(tvEndTime.getText().toString()))
            s = tvEndTime.getText().toString();
        if (pvEndTime == null) {
            pvEndTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                pvEndTime.setTime(dateFormat.parse(s));
            } catch (ParseException e) {
            }
            pvEndTime.setCyclic(false);
            pvEndTime.n(true);
            pvEndTime.a(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    tvEndTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });

        }
        pvEndTime.show();
    }

    public void checkSaveEnable() {
        titleBar.setRightActionEnable(isFillAllData());
    }

    /**
     * Only the duty name, start and end are required; the school and the description may stay
     * empty.
     */
    public boolean isFillAllData() {
        return !TextUtils.isEmpty(tvDutyName.getText()) && !TextUtils.isEmpty(tvStartTime.getText()) &&
                !TextUtils.isEmpty(tvEndTime.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_duty_name:
                // The keyboard is hidden before each picker opens; the school row starts another
                // screen instead and skips this step.
                hideKeyboard();

                if (dutyPickView == null) {
                    dutyPickView = new OptionsPickerView<>(getContext());
                    dutyPickView.d(dutyPickList);
                    dutyPickView.setCyclic(false);
                    dutyPickView.n(true);

                    dutyPickView.a(new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 is the selected row of dutyPickList, so the name and the id
                            // are read from the same item, keeping the shown text and the sent
                            // code in step.
                            tvDutyName.setText(dutyPickList.get(options1).getName());
                            dutyId = dutyPickList.get(options1).getId();
                            checkSaveEnable();
                        }
                    });
                }
                dutyPickView.show();
                // Integer.valueOf(dutyId) - 1 turns a stored code into its list position because
                // the codes were added in order; code "4" gives index 3. A non-numeric code throws
                // NumberFormatException, which is caught and printed.
                if (!TextUtils.isEmpty(dutyId)) {
                    try {
                        dutyPickView.o(Integer.valueOf(dutyId) - 1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_school_name:
                // Opens NameFragment in school mode; the chosen name comes back through
                // onActivityResult under REQUEST_SCHOOL.
                startActivityForResult(ResumeContainerActivity.getIntent(getContext(), NameFragment.class)
                        .putExtra("type", NameFragment.TYPE_SCHOOL), REQUEST_SCHOOL);
                break;

            case R.id.ll_start_time:
                hideKeyboard();
                showStartTime();
                break;

            case R.id.ll_end_time:
                hideKeyboard();
                showEndTime();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. For RESULT_OK with REQUEST_SCHOOL, the returned "name"
        // extra replaces the school text, and the save state is rechecked for any OK result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCHOOL:
                    tvSchoolName.setText(data.getStringExtra("name"));
                    break;
            }
            checkSaveEnable();
        }
    }

    public void onBackPressed() {
        titleBar.performBackClick();
    }

    public boolean isEdited(){
        if (!TextUtils.isEmpty(seqNum)){

        }
        return true;
    }

    @Override
    public void updateSuccess() {
        // Runs after a successful update; RESULT_OK reports the success to the activity that
        // started this screen, which then closes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
