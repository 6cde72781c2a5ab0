/*
 * A form for adding or editing one resume project entry. It prefills its fields from the
 * ResumeProject passed under the "data" argument. The title bar's save action stays enabled only
 * while name, role, start time and end time are all non-empty. On save, the fields are packed into
 * a JSON object and sent through XmjyPresenter.update, and updateSuccess then returns RESULT_OK
 * and finishes the host activity. The date and scale pickers are built on first tap and reused;
 * the chosen scale id is kept apart from the label shown on screen.
 */
package com.belnevia.solrifen.plus.ui.job.xmjy;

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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.ResumeProject;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DialogUtils;
import unnamed.DebugLog;
import unnamed.XmjyPresenter;

public class XmjyFragment extends MvpFragment implements View.OnClickListener,XmjyContract.View{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_job_name)
    ClearEditText etJobName;
    @BindView(R.id.et_project_role)
    ClearEditText etProjectRole;
    @BindView(R.id.ll_scale)
    LinearLayout llScale;
    @BindView(R.id.tv_scale)
    TextView tvScale;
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

    XmjyPresenter presenter;
    /**
     * Project read from the arguments in onViewCreated. When it is null, initViews leaves every
     * field blank and seqNum stays null.
     */
    ResumeProject mResumeProject;

    /**
     * Id of the chosen scale, taken from the prefilled project or from the picker. tvScale only
     * shows its label, and getParams sends this id, so the two must be updated together.
     */
    String scaleId;

    TimePickerView pvStartTime,pvEndTime;
    OptionsPickerView<PickItem> scalePickView;

    /**
     * Created on the first back press that needs confirmation and reused after that.
     */
    Dialog confirmDialog;

    /**
     * Public so the system can recreate the fragment; callers use newInstance so the project always
     * arrives under the "data" argument.
     */
    public XmjyFragment() {
    }

    /**
     * A null project is allowed: getParcelable then returns null, and the form opens empty as a
     * new entry.
     */
    public static XmjyFragment newInstance(ResumeProject mProject) {
        XmjyFragment fragment = new XmjyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", mProject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // The same instance is stored in mBasePresenter, so the base fragment and this class share
        // one presenter.
        presenter = new XmjyPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_xmjy;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments set through newInstance, because getArguments() is dereferenced
        // directly. The order matters: initViews fills the fields before the text watchers exist,
        // so it calls checkSaveEnable itself.
        mResumeProject = getArguments().getParcelable("data");
        initViews();
        initListeners();
        initData();
    }

    /**
     * Identifier of an existing project, copied into the saved payload. It stays null for a new
     * entry.
     */
    String seqNum;
    private void initViews() {
        if(mResumeProject != null){
            seqNum = mResumeProject.getSeqNum();
            etJobName.setText(mResumeProject.getName());
            etProjectRole.setText(mResumeProject.getRole());
            tvScale.setText(mResumeProject.getScaleStr());
            scaleId = mResumeProject.getScale();
            tvStartTime.setText(mResumeProject.getStartTime());
            tvEndTime.setText(mResumeProject.getEndTime());
            etDesc.setText(mResumeProject.getDesc());
            // The watchers are not attached yet, so the save button state has to be computed
            // explicitly after prefilling.
            checkSaveEnable();
        }
    }

    private void initListeners() {
        // One watcher is shared by name and role; any edit to either re-evaluates whether saving
        // is allowed.
        TextWatcher editWatcher = new TextWatcher() {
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
        etJobName.addTextChangedListener(editWatcher);
        etProjectRole.addTextChangedListener(editWatcher);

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
                // Shows the current length against 400; for example, 12 characters display
                // "12/400". This only updates the label and does not cut the text.
                tvWriteLimit.setText(String.format(Locale.CHINA,"%d/400",s.length()));
            }
        });
        llScale.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity goes through the confirmation dialog whenever isEdited
                // returns true; otherwise it finishes at once.
                if(isEdited()){
                    if(confirmDialog == null){
                        confirmDialog = DialogUtils.createConfirmDialog(getActivity(),"退出此次填写？","退出",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
                    }
                    confirmDialog.show();
                }else{
                    getActivity().finish();
                }
            }
        });

        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the required fields again on click, and shows a toast instead of calling
                // update if any are empty.
                if(isFillAllData()){
                    presenter.update(getParams());
                }else{
                    toast("请填写所有必填字段");
                }
            }
        });
    }

    private void initData() {
        // Ids run from "1" to "5" at list positions 0 to 4. The scale picker relies on this
        // mapping for both selection and preselection.
        scalePickList = new ArrayList<>(5);
        scalePickList.add(new PickItem("1","1-3人"));
        scalePickList.add(new PickItem("2","4-7人"));
        scalePickList.add(new PickItem("3","8-10人"));
        scalePickList.add(new PickItem("4","11-20人"));
        scalePickList.add(new PickItem("5","21人及以上"));
    }

    private JsonObject getParams() {
        JsonObject jsonObject = new JsonObject();
        // The constant sectionId "5" is sent with every project payload from this screen.
        jsonObject.addProperty("sectionId","5");
        // The constructor arguments must follow this order: description, end time, name, role,
        // scaleId, seqNum, start time. The times are sent as the "yyyy.MM" text shown in the
        // labels, and scaleId is null if no scale was ever chosen.
        ResumeProject project = new ResumeProject(etDesc.getText().toString(),tvEndTime.getText().toString(),etJobName.getText().toString(),etProjectRole.getText().toString(),scaleId,seqNum,
                tvStartTime.getText().toString());
        jsonObject.add("project",new Gson().toJsonTree(project));
        DebugLog.debug(TAG,jsonObject.toString());
        return jsonObject;
    }

    private void showStartTime() {
        // The picker is built only once, so its initial time comes from the label as it was at
        // first tap. Later changes reach the label only through this picker's own selection.
        if(pvStartTime == null){
            // With an empty label, the picker starts at June of the current year, written in the
            // same yyyy.MM form the formatter parses.
            String initialDate = TextUtils.isEmpty(tvStartTime.getText().toString()) ? Calendar.getInstance().get(Calendar.YEAR)+".06":tvStartTime.getText().toString();
            pvStartTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);

            try {
                pvStartTime.setTime(dateFormat.parse(initialDate));
            } catch (ParseException e) {
            }
            pvStartTime.setCyclic(false);
            pvStartTime.n(true);
            pvStartTime.a(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The same yyyy.MM pattern is used for display, so the stored text matches
                    // what getParams sends and what the next parse expects.
                    tvStartTime.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });
        }

        pvStartTime.show();
    }

    private void showEndTime() {
        // Mirrors showStartTime, working on the end-time label and its own picker.
        if(pvEndTime == null){
            String initialDate = TextUtils.isEmpty(tvEndTime.getText().toString()) ? Calendar.getInstance().get(Calendar.YEAR)+".06":tvEndTime.getText().toString();
            pvEndTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);

            try {
                pvEndTime.setTime(dateFormat.parse(initialDate));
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

    public void checkSaveEnable(){
        // Called after every text change and every picker selection, so the save action tracks the
        // required fields live.
        titleBar.setRightActionEnable(isFillAllData());
    }

    public boolean isFillAllData(){
        // Only these four fields are required; scale and description may be left empty.
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(etJobName.getText())
                && !TextUtils.isEmpty(etProjectRole.getText())
                && !TextUtils.isEmpty(tvStartTime.getText())
                && !TextUtils.isEmpty(tvEndTime.getText());
    }

    ArrayList<PickItem> scalePickList;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_start_time:
                hideKeyboard();
                showStartTime();
                break;
            case R.id.ll_end_time:
                hideKeyboard();
                showEndTime();
                break;

            case R.id.ll_scale:
                hideKeyboard();
                if(scalePickView == null){
                    // Built once on first tap and reused, so the list and listener are attached
                    // only once.
                    scalePickView = new OptionsPickerView<>(getContext());

                    scalePickView.d(scalePickList);
                    scalePickView.setCyclic(false);
                    scalePickView.n(true);
                    scalePickView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 is a position in scalePickList; for example, position 2
                            // sets the label to the third entry and scaleId to "3".
                            tvScale.setText(scalePickList.get(options1).getName());
                            scaleId = scalePickList.get(options1).getId();
                            checkSaveEnable();
                        }
                    });
                }
                scalePickView.show();

                // scale ids start at "1", picker positions at 0
                if(!TextUtils.isEmpty(scaleId))
                    try {
                        // A non-numeric scaleId raises NumberFormatException, which is printed,
                        // and the preselection is skipped.
                        scalePickView.o(Integer.valueOf(scaleId)-1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                break;
        }
    }

    public void onBackPressed(){
        // Routes a system back press through the same title-bar handler, so both paths share the
        // confirmation logic.
        titleBar.performBackClick();
    }

    // Always asks for confirmation, whether the project is new or edited.
    public boolean isEdited(){
        return TextUtils.isEmpty(seqNum) ? true : true;
    }

    @Override
    public void updateSuccess() {
        // Called through XmjyContract.View after a successful update; sets RESULT_OK before
        // finishing the host activity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
