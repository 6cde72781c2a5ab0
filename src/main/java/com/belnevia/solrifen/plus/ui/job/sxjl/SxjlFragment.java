/*
 * Drives a form for adding or editing one internship entry of a resume: job, company, start month,
 * end month and description. newInstance stores a ResumeIntern under "data", and onViewCreated
 * reads it back, prefills the fields, then attaches listeners. Text watchers and picker callbacks
 * keep the title bar's save action enabled only while all five fields are non-empty. Save packs
 * the fields into JSON for the presenter, and updateSuccess closes the host activity with
 * RESULT_OK. The two month pickers are built lazily on first open and reused afterwards.
 */
package com.belnevia.solrifen.plus.ui.job.sxjl;

import android.app.Activity;
import android.app.Dialog;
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
import com.belnevia.solrifen.plus.model.ResumeIntern;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.SxjlPresenter;
import unnamed.DebugLog;
import unnamed.DialogUtils;

public class SxjlFragment extends MvpFragment implements View.OnClickListener, SxjlContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_job_name)
    EditText etJobName;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_zwpj)
    TextView tvZwpj;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_write_limit)
    TextView tvWriteLimit;
    /**
     * Created on first open of the matching row and kept, so the initial month is read from the
     * text view only once; later opens show the picker's own last state.
     */
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;
    SxjlPresenter presenter;
    Dialog confirmDialog;
    /**
     * Copied from the prefilled entry and sent back unchanged in getParams; it stays null when no
     * entry was passed.
     */
    String seqNum;
    ResumeIntern mIntern;

    /**
     * The entry travels as a Parcelable in the arguments Bundle, so it survives fragment
     * recreation instead of living only in a field.
     */
    public static SxjlFragment newInstance(ResumeIntern intern) {
        SxjlFragment fragment = new SxjlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", intern);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // Stored in mBasePresenter too, so the base fragment can reach the same instance.
        presenter = new SxjlPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_sxjl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null result means a blank form; initViews then skips prefilling.
        mIntern = getArguments().getParcelable("data");
        initViews();
        initListeners();
        initData();
    }


    private void initViews() {
        // The watchers are attached only after this prefill, so setText here does not fire them,
        // and the save state is computed by the direct call below instead.
        if (mIntern != null) {
            seqNum = mIntern.getSeqNum();
            etJobName.setText(mIntern.getJob());
            etCompanyName.setText(mIntern.getCompany());
            tvStartTime.setText(mIntern.getStartTime());
            tvEndTime.setText(mIntern.getEndTime());
            etDesc.setText(mIntern.getDesc());
            checkSaveEnable();
        }
    }

    private void initListeners() {
        TextWatcher textWatcher = new TextWatcher() {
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
        };
        etJobName.addTextChangedListener(textWatcher);
        etCompanyName.addTextChangedListener(textWatcher);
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
                // Shows the current length against 200, e.g. 57 characters gives "57/200"; this
                // counter does not itself block longer input.
                tvWriteLimit.setText(String.format(Locale.CHINA, "%d/200", s.length()));
            }
        });
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited()) {
                    // The dialog is built once and reused on later back presses; its confirm
                    // button finishes the activity without saving.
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
                // Checked again on click, so a tap while the action is shown enabled but a field
                // was just cleared only shows a toast.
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
        // Routes the payload to section "3"; the entry itself goes under "intern" as a Gson tree
        // of the fields.
        params.addProperty("sectionId", "3");
        // Arguments are positional (company, description, end, job, seqNum, start) and must stay
        // in the constructor's parameter order, or values land in the wrong fields.
        ResumeIntern intern = new ResumeIntern(
                etCompanyName.getText().toString(),
                etDesc.getText().toString(),
                tvEndTime.getText().toString(),
                etJobName.getText().toString(),
                seqNum,
                tvStartTime.getText().toString()
        );
        params.add("intern", new Gson().toJsonTree(intern));
        DebugLog.d(TAG, params.toString());
        return params;
    }

    private void showStartTime() {
        // Hides the keyboard first, so it does not sit over the picker.
        hideKeyboard();
        if (pvStartTime == null) {
            String time;
            if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                time = tvStartTime.getText().toString();
            } else {
                // With no month chosen yet, the picker opens on June of the current year: year Y
                // gives "Y.06", which "yyyy.MM" parses to the first of June.
                time = Calendar.getInstance().get(Calendar.YEAR) + ".06";
            }
            pvStartTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                pvStartTime.setTime(dateFormat.parse(time));
            } catch (ParseException ignored) {
            }
            pvStartTime.setCyclic(false);
            pvStartTime.n(true);
            pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The same pattern formats the choice, so March of year Y is written as
                    // "Y.03". That keeps the text parseable for getParams and for any later parse.
                    tvStartTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });
        }
        pvStartTime.show();
    }

    private void showEndTime() {
        hideKeyboard();
        if (pvEndTime == null) {
            String time;
            if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                time = tvEndTime.getText().toString();
            } else {
                time = Calendar.getInstance().get(Calendar.YEAR) + ".06";
            }
            pvEndTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
            try {
                pvEndTime.setTime(dateFormat.parse(time));
            } catch (ParseException ignored) {
            }
            pvEndTime.setCyclic(false);
            pvEndTime.n(true);
            pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Mirrors the start picker; no ordering between start and end month is
                    // enforced here.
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
        // TextUtils.isEmpty treats null and zero length as empty; whitespace-only text counts as
        // filled.
        return !(TextUtils.isEmpty(etJobName.getText())
                || TextUtils.isEmpty(etCompanyName.getText())
                || TextUtils.isEmpty(tvStartTime.getText())
                || TextUtils.isEmpty(tvEndTime.getText())
                || TextUtils.isEmpty(etDesc.getText())
        );
    }

    @Override
    public void onClick(View v) {
        // Only the two month rows register this fragment as their listener; other ids fall
        // through.
        switch (v.getId()) {
            case R.id.ll_start_time:
                showStartTime();
                break;
            case R.id.ll_end_time:
                showEndTime();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the back key through the title bar's back action, so it can reuse the confirmation
     * path set up in initListeners.
     */
    public void onBackPressed() {
        titleBar.performBackClick();
    }

    public boolean isEdited() {
        if (!TextUtils.isEmpty(seqNum)) {
            //编辑
        }
        return true;
    }

    @Override
    public void updateSuccess() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void initIntern(List<ResumeIntern> resumeInternList) {

    }
}
