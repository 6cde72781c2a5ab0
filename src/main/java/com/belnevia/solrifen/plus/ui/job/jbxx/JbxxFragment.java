/*
 * Shows and edits a basic resume section. On view creation it fills name, gender and birthday from
 * the logged-in user, then asks the presenter for saved basics; these arrive through showBasics
 * and overwrite the fields and the two region ids. Birthday comes from a date picker built on
 * first use. The two region fields come from CityFragment screens started for a result, and the
 * returned ids and region lists are kept for the next pick and for saving. Every edit reruns the
 * fill check that enables the title bar's save action. Saving validates phone and email, builds a
 * JSON body for the presenter, and updateSuccess closes the activity with RESULT_OK.
 */
package com.belnevia.solrifen.plus.ui.job.jbxx;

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
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.model.ResumeBasic;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.city.CityFragment;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.BasicInfoPresenter;
import unnamed.DebugLog;
import unnamed.PhoneUtils;
import unnamed.DialogUtils;

public class JbxxFragment extends MvpFragment implements View.OnClickListener, JbxxContract.View {

    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to tell which
     * region field a returned selection belongs to, so the two must differ.
     */
    public static final int REQUEST_CITY_JUZU = 16;
    public static final int REQUEST_CITY_HUJI = 17;
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_sex) TextView tvSex;
    @BindView(R.id.tv_birthday) TextView tvBirthday;
    @BindView(R.id.ll_birthday) LinearLayout llBirthday;
    @BindView(R.id.tv_juzu) TextView tvJuzu;
    @BindView(R.id.ll_juzu) LinearLayout llJuzu;
    @BindView(R.id.tv_huji) TextView tvHuji;
    @BindView(R.id.ll_huji) LinearLayout llHuji;
    @BindView(R.id.et_phone) ClearEditText etPhone;
    @BindView(R.id.et_email) ClearEditText etEmail;
    @BindView(R.id.tv_zwpj) TextView tvZwpj;
    @BindView(R.id.et_zwpj) EditText etZwpj;
    @BindView(R.id.tv_write_limit) TextView tvWriteLimit;

    /**
     * Read in initViews for the first field values; showYearMonthDay also uses its birthday as the
     * picker's starting date.
     */
    LoginUserInfo loginUserInfo;
    /**
     * Built on the first birthday click and reused afterwards, so its starting date is set only
     * once.
     */
    TimePickerView pvTime;
    BasicInfoPresenter presenter;
    /**
     * Ids sent with the save request; set from the loaded basics or from a CityFragment result,
     * and null until one of those happens.
     */
    String juzuCityId;
    String hujiCityId;
    /**
     * Last basics delivered by the presenter; isEdited compares the fields against it and treats
     * null as no edits.
     */
    ResumeBasic mResumeBasic;
    /**
     * Passed to CityFragment under filter_result_list on each open and replaced by the list the
     * result returns; null before any result.
     */
    ArrayList<Region> juzuRegionList;
    ArrayList<Region> hujiRegionList;
    /**
     * Created on the first back press that finds edits, then reused.
     */
    Dialog confirmDialog;

    public JbxxFragment() {
    }

    public static JbxxFragment newInstance() {
        return new JbxxFragment();
    }

    @Override public void inject() {
        // The same instance goes into the inherited mBasePresenter and into presenter, which this
        // class calls directly.
        presenter = new BasicInfoPresenter(this);
        mBasePresenter = presenter;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_resume_jbxx;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so the login-user values are in place before initData asks for the
        // saved basics that may overwrite them.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        tvName.setText(loginUserInfo.getName());
        tvSex.setText(loginUserInfo.getGenderStr());
        tvBirthday.setText(loginUserInfo.getBirthday());
    }

    private void initListeners() {
        llBirthday.setOnClickListener(this);
        llJuzu.setOnClickListener(this);
        llHuji.setOnClickListener(this);

        // Shared by phone and email; only afterTextChanged acts, rechecking whether save can be
        // enabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                checkSaveEnable();
            }
        };

        etPhone.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etZwpj.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                checkSaveEnable();
                // Shows the typed length against 200, e.g. 57 characters gives 57/200.
                tvWriteLimit.setText(String.format(Locale.CHINA, "%d/200", s.length()));
            }
        });

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no edits, or no basics loaded, the activity closes at once; otherwise the
                // confirm dialog's button is what finishes it.
                if (isEdited()) {
                    if (confirmDialog == null) {
                        confirmDialog = DialogUtils.createConfirmDialog(getActivity(),
                                "退出此次填写？", "退出", new View.OnClickListener() {
                                    @Override public void onClick(View v) {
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
            @Override public void onClick(View view) {
                // Checks run in order: every required field, then phone format, then email format.
                // Only the first failure is toasted, and the update is sent only when all three
                // pass.
                if (isFillAllData()) {
                    if (!PhoneUtils.isPhoneNumber(etPhone.getText())) {
                        toast("请输入正确手机号");
                    } else if (!PhoneUtils.isEmail(etEmail.getText())) {
                        toast("请输入正确邮箱地址");
                    } else {
                        presenter.update(getParams());
                    }
                } else {
                    toast("请填写所有必填字段");
                }
            }
        });
    }

    /**
     * Builds {"sectionId":"1","basic":{...}} with ResumeBasic serialized by Gson. Gender is m when
     * tvSex shows 男 and f otherwise, and the region parts carry the stored ids rather than the
     * displayed names.
     */
    private JsonObject getParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sectionId", "1");
        ResumeBasic basic = new ResumeBasic(tvBirthday.getText().toString(), etEmail.getText()
                .toString(), tvSex.getText().equals("男") ? "m" : "f", hujiCityId, tvName.getText()
                .toString(), etPhone.getText().toString(), juzuCityId, etZwpj.getText().toString());
        jsonObject.add("basic", new Gson().toJsonTree(basic));
        DebugLog.d(TAG, jsonObject.toString());
        return jsonObject;
    }

    private void initData() {
        presenter.getBasics();
    }

    /**
     * Called after every text change, date pick, region result and loaded basics, so the save
     * action always follows isFillAllData.
     */
    public void checkSaveEnable() {
        titleBar.setRightActionEnable(isFillAllData());
    }

    @Override public void onClick(View v) {
        // The keyboard is hidden before any picker or new screen opens.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.ll_birthday:
                showYearMonthDay();
                break;

            case R.id.ll_juzu:
                // max_choose_size 1 limits CityFragment to a single region; the result comes back
                // under REQUEST_CITY_JUZU.
                startActivityForResult(ContainerActivity.getIntent(getContext(), CityFragment.class)
                        .putParcelableArrayListExtra("filter_result_list", juzuRegionList)
                        .putExtra("max_choose_size", 1), REQUEST_CITY_JUZU);
                break;

            case R.id.ll_huji:
                startActivityForResult(ContainerActivity.getIntent(getContext(), CityFragment.class)
                        .putParcelableArrayListExtra("filter_result_list", hujiRegionList)
                        .putExtra("max_choose_size", 1), REQUEST_CITY_HUJI);
                break;

            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing, not even the save state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CITY_JUZU) {
                String resultLeft = data.getStringExtra("filter_result_left");
                juzuCityId = data.getStringExtra("filter_result_ids");
                juzuRegionList = data.getParcelableArrayListExtra("filter_result_list");
                // Names are joined with commas and the trailing comma is cut, e.g. regions A and B
                // give A,B; with left value C the field then shows C/A,B.
                if (juzuRegionList != null && juzuRegionList.size() > 0) {
                    String regionNames = "";
                    for (Region region : juzuRegionList) {
                        regionNames += region.getRegionName() + ",";
                    }
                    regionNames = regionNames.substring(0, regionNames.length() - 1);
                    // Show only the region names when they match the left column, else "left/names"
                    if (regionNames.equals(resultLeft)) {
                        tvJuzu.setText(regionNames);
                    } else {
                        tvJuzu.setText(
                                String.format(Locale.CHINA, "%s/%s", resultLeft, regionNames));
                    }
                } else {
                    // An empty or missing list clears the text, so isFillAllData fails and the
                    // checkSaveEnable call below disables save.
                    tvJuzu.setText("");
                }
            } else if (requestCode == REQUEST_CITY_HUJI) {
                // Same handling as the juzu branch, applied to the huji field and id.
                String resultLeft = data.getStringExtra("filter_result_left");
                hujiCityId = data.getStringExtra("filter_result_ids");
                hujiRegionList = data.getParcelableArrayListExtra("filter_result_list");
                if (hujiRegionList != null && hujiRegionList.size() > 0) {
                    String regionNames = "";
                    for (Region region : hujiRegionList) {
                        regionNames += region.getRegionName() + ",";
                    }
                    regionNames = regionNames.substring(0, regionNames.length() - 1);
                    if (regionNames.equals(resultLeft)) {
                        tvHuji.setText(regionNames);
                    } else {
                        tvHuji.setText(
                                String.format(Locale.CHINA, "%s/%s", resultLeft, regionNames));
                    }
                } else {
                    tvHuji.setText("");
                }
            }
            // Runs for either request code once RESULT_OK arrives.
            checkSaveEnable();
        }
    }

    private void showYearMonthDay() {
        if (pvTime == null) {
            String birthday = loginUserInfo.getBirthday();
            // With no birthday on the login user, the picker starts on 06-15 of the current year
            // minus 18.
            if (TextUtils.isEmpty(birthday)) {
                birthday = (Calendar.getInstance().get(Calendar.YEAR) - 18) + "-06-15";
            }
            pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // setTime is skipped when the text does not parse as yyyy-MM-dd.
            try {
                pvTime.setTime(dateFormat.parse(birthday));
            } catch (ParseException e) {

            }
            pvTime.setCyclic(false);
            pvTime.setCancelable(true);
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override public void onTimeSelect(Date date) {
                    // Written back in the same yyyy-MM-dd form used to parse the start date and
                    // sent in the save body.
                    tvBirthday.setText(dateFormat.format(date));
                    checkSaveEnable();
                }
            });
        }
        pvTime.show();
    }

    /**
     * Name and sex are not checked. Birthday, both regions, phone, email and the zwpj text must
     * all be non-empty.
     */
    public boolean isFillAllData() {
        if (!TextUtils.isEmpty(tvBirthday.getText()) && !TextUtils.isEmpty(tvJuzu.getText())
                && !TextUtils.isEmpty(tvHuji.getText()) && !TextUtils.isEmpty(etPhone.getText())
                && !TextUtils.isEmpty(etEmail.getText()) && !TextUtils.isEmpty(etZwpj.getText())) {
            return true;
        } else {
            return false;
        }
    }

    @Override public void updateSuccess() {
        // RESULT_OK tells the starting screen that the save succeeded before this activity closes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override public void showBasics(ResumeBasic resumeBasic) {
        mResumeBasic = resumeBasic;
        // A null result keeps the login-user values and leaves mResumeBasic null, so isEdited then
        // reports no edits.
        if (resumeBasic != null) {
            tvName.setText(resumeBasic.getName());
            // Any gender other than f, including null, shows as 男, matching the check in isEdited.
            tvSex.setText("f".equals(resumeBasic.getGender()) ? "女" : "男");
            tvBirthday.setText(resumeBasic.getBirthDate());
            tvJuzu.setText(resumeBasic.getResidePlace());
            // Ids are stored alongside the names, so saving without a new pick sends the loaded
            // codes.
            juzuCityId = resumeBasic.getResideCode();
            tvHuji.setText(resumeBasic.getHouseholdRegister());
            hujiCityId = resumeBasic.getHouseholdCode();
            etPhone.setText(resumeBasic.getPhone());
            etEmail.setText(resumeBasic.getEmail());
            etZwpj.setText(resumeBasic.getSelfAssess());
            checkSaveEnable();
        }
    }

    public void onBackPressed() {
        // Lets the host send back presses through the title bar's handler, so the same edit check
        // applies.
        titleBar.performBackClick();
    }

    public boolean isEdited() {
        // Only displayed text is compared, not the region ids. After a new region pick the shown
        // label can differ from the loaded place, for example by gaining a left/ prefix, and then
        // counts as an edit.
        if (mResumeBasic == null) {
            return false;
        }
        return !(tvName.getText().equals(mResumeBasic.getName())
                && tvSex.getText().equals("f".equals(mResumeBasic.getGender()) ? "女" : "男")
                && tvBirthday.getText().equals(mResumeBasic.getBirthDate())
                && tvJuzu.getText().equals(mResumeBasic.getResidePlace())
                && tvHuji.getText().equals(mResumeBasic.getHouseholdRegister())
                && etPhone.getText().toString().equals(mResumeBasic.getPhone())
                && etEmail.getText().toString().equals(mResumeBasic.getEmail())
                && etZwpj.getText().toString().equals(mResumeBasic.getSelfAssess()));
    }
}
