/*
 * Lets the user fill in or edit one campus-activity entry of a resume: name, school, start and end
 * month, and a description. An optional ResumeCampusEvent passed through newInstance prefills the
 * fields and supplies the seqNum sent back on save; without it the form starts empty. Each edit
 * path (the two text watchers, the month pickers and the school picker result) ends in
 * checkSaveEnable, which enables the title bar's save action only while name, start and end are
 * filled. Saving packs the field texts into a JSON body for the presenter, and the updateSuccess
 * view callback sets RESULT_OK and closes the host activity.
 */
package com.belnevia.solrifen.plus.ui.job.xnhd;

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

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ResumeCampusEvent;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.name.NameFragment;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.XnhdPresenter;
import unnamed.DebugLog;
import unnamed.DialogUtils;

/**
 * Desc:校内活动页面
 */
public class XnhdFragment extends MvpFragment implements View.OnClickListener, XnhdContract.View {

    /**
     * Request code for the school picker; onActivityResult matches it to copy the returned name
     * into tvSchoolName.
     */
    public static final int REQUEST_SCHOOL = 16;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_event_name)
    ClearEditText etEventName;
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

    /**
     * Both pickers are created lazily on first open and then reused, so each reads its initial
     * month from the text view only once.
     */
    TimePickerView pvStartTime;         //开始时间选择
    TimePickerView pvEndTime;         //结束时间选择

    /**
     * Event being edited, or null for a new entry; read from the "data" argument in onViewCreated.
     */
    ResumeCampusEvent mCamputEvent;
    XnhdPresenter presenter;

    /**
     * Sequence number of the edited event, copied in initViews; it stays null for a new entry and
     * is passed through unchanged into the saved JSON.
     */
    String seqNum;
    /**
     * Built on the first back press that needs confirmation and reused on later presses.
     */
    Dialog confirmDialog;

    public XnhdFragment() {
    }

    /**
     * Stores the event under the "data" key that onViewCreated reads back; a null event is allowed
     * and yields an empty form.
     */
    public static XnhdFragment newInstance(ResumeCampusEvent event) {
        XnhdFragment fragment = new XnhdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new XnhdPresenter(this);
        // The same presenter is also stored in mBasePresenter for the base class.
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_xnhd;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamputEvent = getArguments().getParcelable("data");

        // initViews runs before initListeners so the prefilled text does not fire the watchers;
        // initViews calls checkSaveEnable itself instead.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        if (mCamputEvent != null) {
            seqNum = mCamputEvent.getSeqNum();
            etEventName.setText(mCamputEvent.getName());
            tvSchoolName.setText(mCamputEvent.getCampus());
            tvStartTime.setText(mCamputEvent.getStartTime());
            tvEndTime.setText(mCamputEvent.getEndTime());
            etDesc.setText(mCamputEvent.getDesc());
            checkSaveEnable();
        }
    }

    private void initListeners() {

        etEventName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSaveEnable();
            }
        });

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
                // Shows the current length against the 400 mark, e.g. 25 characters gives
                // "25/400"; it only displays the count and does not stop input.
                tvWriteLimit.setText(String.format(Locale.CHINA, "%d/400", s.length()));
            }
        });

        llSchoolName.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isEdited reports true the user must confirm in a dialog whose action button
                // finishes the activity; otherwise the activity finishes at once.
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
            public void onClick(View v) {
                // The save action is normally disabled while required fields are missing, but the
                // check is repeated here and a toast asks for them.
                if (isFillAllData()) {
                    presenter.update(getParams());
                } else {
                    toast("请填写所有必填字段");
                }
            }
        });
    }

    private void initData() {
    }

    private JsonObject getParams() {
        JsonObject params = new JsonObject();
        params.addProperty("sectionId", "8");

        // Field texts go in the constructor's order campus, desc, end, name, seqNum, start; a null
        // seqNum for a new entry is omitted by a default Gson instance.
        ResumeCampusEvent event = new ResumeCampusEvent(tvSchoolName.getText().toString(), etDesc.getText().toString(),
                tvEndTime.getText().toString(), etEventName.getText().toString(),
                seqNum, tvStartTime.getText().toString());

        params.add("campusEvent", new Gson().toJsonTree(event));

        DebugLog.d(TAG, params.toString());
        return params;
    }

    private void showStartTime() {
        if (pvStartTime == null) {
            String time;
            // Starts the picker at the month already shown, otherwise at June of the current year,
            // written in the same yyyy.MM form the parser below expects.
            if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                time = tvStartTime.getText().toString();
            } else {
                time = Calendar.getInstance().get(Calendar.YEAR)+".06";
            }

            pvStartTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            // 时间选择后回调
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                // If the text does not match yyyy.MM the exception is swallowed and setTime is
                // simply not called.
                pvStartTime.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
            }
            pvStartTime.setCyclic(false);
            pvStartTime.setCancelable(true);
            pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Writes the choice back as yyyy.MM, so the saved text and any later parse of
                    // it use one format.
                    tvStartTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });
        }
        pvStartTime.show();
    }

    /**
     * Same flow as showStartTime, but reading and writing tvEndTime.
     */
    private void showEndTime() {
        if (pvEndTime == null) {
            String time;
            if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                time = tvEndTime.getText().toString();
            } else {
                time = Calendar.getInstance().get(Calendar.YEAR)+".06";
            }

            pvEndTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            // 时间选择后回调
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                pvEndTime.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
            }
            pvEndTime.setCyclic(false);
            pvEndTime.setCancelable(true);
            pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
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

    public boolean isFillAllData() {
        // Only name, start and end are required; school name and description may be empty.
        boolean eventNameEmpty = TextUtils.isEmpty(etEventName.getText());
        boolean startTimeEmpty = TextUtils.isEmpty(tvStartTime.getText());
        boolean endTimeEmpty = TextUtils.isEmpty(tvEndTime.getText());
        boolean fillAllData = !eventNameEmpty && !startTimeEmpty && !endTimeEmpty;
        return fillAllData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school_name:
                startActivityForResult(ResumeContainerActivity
                        .getIntent(getContext(), NameFragment.class).putExtra("type", NameFragment.TYPE_SCHOOL), REQUEST_SCHOOL);
                break;
            case R.id.ll_start_time:
                // The keyboard is hidden first so it does not cover the picker.
                hideKeyboard();
                showStartTime();
                break;
            case R.id.ll_end_time:
                hideKeyboard();
                showEndTime();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result re-runs checkSaveEnable; only REQUEST_SCHOOL copies the returned "name"
        // extra.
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
        // Routes back presses through the title bar's back handler, so they get the same
        // confirm-before-exit behaviour as the back button.
        titleBar.performBackClick();
    }

    public boolean isEdited() {
        if (!TextUtils.isEmpty(seqNum)) {
        }
        return true;
    }

    @Override
    public void updateSuccess() {
        // RESULT_OK tells the calling activity that the entry was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
