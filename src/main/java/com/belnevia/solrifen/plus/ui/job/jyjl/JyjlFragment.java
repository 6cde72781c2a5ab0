/*
 * Edits one education entry of a resume. An optional ResumeEduExp in the arguments pre-fills the
 * form, and picker dialogs and a name-picking screen fill in school, major, degree and the start
 * and end months. Each change calls checkSaveEnable, which enables the title bar's right action
 * only when every field has text; that action sends the values through EduExpPresenter. On load,
 * the presenter's getEduExp reply reaches initEduExp, which fills defaults from the logged-in user
 * only when no entries exist. A successful update sets RESULT_OK and closes the host activity.
 */
package com.belnevia.solrifen.plus.ui.job.jyjl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.ResumeEduExp;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.name.NameFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DialogUtils;
import unnamed.EduExpPresenter;
import unnamed.DebugLog;

/**
 * 教育经历
 */

public class JyjlFragment extends MvpFragment implements View.OnClickListener, JyjlContract.View {
	
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.tv_school_name)
	TextView tvSchoolName;
	@BindView(R.id.ll_school_name)
	LinearLayout llSchoolName;
	@BindView(R.id.tv_major)
	TextView tvMajor;
	@BindView(R.id.ll_major)
	LinearLayout llMajor;
	@BindView(R.id.tv_education)
	TextView tvEducation;
	@BindView(R.id.ll_education)
	LinearLayout llEducation;
	@BindView(R.id.tv_entrance_time)
	TextView tvEntranceTime;
	@BindView(R.id.ll_entrance_time)
	LinearLayout llEntranceTime;
	@BindView(R.id.tv_graduate_time)
	TextView tvGraduateTime;
	@BindView(R.id.ll_graduate_time)
	LinearLayout llGraduateTime;
	
	Dialog confirmDialog;
	
	EduExpPresenter presenter;
	
	ResumeEduExp mResumeEduExp;
	
	/**
	 * Stores the entry under the "data" key, which onViewCreated reads back; passing null opens an
	 * empty form for a new entry.
	 */
	public static JyjlFragment newInstance(ResumeEduExp resumeEduExp) {
		JyjlFragment fragment = new JyjlFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", resumeEduExp);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void inject() {
		// Keeps the presenter both in the typed field used in this class and in the base class's
		// mBasePresenter.
		presenter = new EduExpPresenter(this);
		mBasePresenter = presenter;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_resume_jyjl;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments are read first because initViews fills the form from mResumeEduExp.
		// initData runs last, so the presenter request starts only after views and listeners exist
		// and loginUserInfo is set for initEduExp.
		mResumeEduExp = getArguments().getParcelable("data");
		initViews();
		initListeners();
		initData();
	}
	
	private void initViews() {
		// loginUserInfo is taken here and later supplies default values in initEduExp.
		loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
		if (mResumeEduExp != null) {
			// For an existing entry, seqNum and the degree id are kept so that getParams sends
			// them back together with the edited texts.
			seqNum = mResumeEduExp.getSeqNum();
			tvSchoolName.setText(mResumeEduExp.getCampus());
			tvMajor.setText(mResumeEduExp.getMajor());
			tvEducation.setText(mResumeEduExp.getDegreeStr());
			educationId = mResumeEduExp.getDegree();
			tvEntranceTime.setText(mResumeEduExp.getStartTime());
			tvGraduateTime.setText(mResumeEduExp.getEndTime());
			checkSaveEnable();
		}
	}
	
	private void initListeners() {
		llSchoolName.setOnClickListener(this);
		llMajor.setOnClickListener(this);
		llEducation.setOnClickListener(this);
		llEntranceTime.setOnClickListener(this);
		llGraduateTime.setOnClickListener(this);
		
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog is built on first use and then reused; only its "退出" button
				// finishes the activity.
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
				// The save action sends only when all five fields have text; otherwise a toast
				// asks for the required fields.
				if (isFillAllData()) {
					presenter.update(getParams());
				} else {
					toast("请填写所有必填字段");
				}
			}
		});
	}
	
	/**
	 * Builds a body of the form {"sectionId":"2","eduExp":{...}}, where eduExp is Gson's tree of a
	 * new ResumeEduExp made from the current texts plus the kept educationId and seqNum.
	 */
	private JsonObject getParams() {
		JsonObject params = new JsonObject();
		params.addProperty("sectionId", "2");
		// The constructor takes school, degree id, graduate time, major, seqNum and entrance time
		// in that order, which differs from the order of fields on the form.
		ResumeEduExp eduExp = new ResumeEduExp(tvSchoolName.getText().toString(), educationId,
				tvGraduateTime.getText().toString(), tvMajor.getText().toString(), seqNum, tvEntranceTime.getText().toString());
		params.add("eduExp", new Gson().toJsonTree(eduExp));
		DebugLog.d(TAG, params.toString());
		return params;
	}
	
	ArrayList<PickItem> educationPickList;
	
	private void initData() {
		// Ids run from "0" to "4" in list order, so each item's id equals its position in this
		// list.
		educationPickList = new ArrayList<>(4);
		educationPickList.add(new PickItem("0", "其他"));
		educationPickList.add(new PickItem("1", "专科"));
		educationPickList.add(new PickItem("2", "本科"));
		educationPickList.add(new PickItem("3", "硕士研究生"));
		educationPickList.add(new PickItem("4", "博士研究生"));
		
		// Requests the existing entries; the reply arrives in initEduExp.
		presenter.getEduExp();
	}
	
	/**
	 * Distinct request codes let onActivityResult tell which field a returned name belongs to.
	 */
	public static final int REQUEST_SCHOOL = 16;
	public static final int REQUEST_MAJOR = 17;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_school_name:
				// Both name rows open NameFragment inside ResumeContainerActivity and differ only
				// in the "type" extra and the request code.
				startActivityForResult(ResumeContainerActivity.getIntent(getContext(), NameFragment.class)
						.putExtra("type", NameFragment.TYPE_SCHOOL), REQUEST_SCHOOL);
				break;
			case R.id.ll_major:
				startActivityForResult(ResumeContainerActivity.getIntent(getContext(), NameFragment.class)
						.putExtra("type", NameFragment.TYPE_MAJOR), REQUEST_MAJOR);
				break;
			case R.id.ll_education:
				// The picker is created once and reused; its selection listener writes both the
				// shown degree name and educationId.
				if (educationPickView == null) {
					educationPickView = new OptionsPickerView<>(getContext());
					educationPickView.d(educationPickList);
					educationPickView.setCyclic(false);
					educationPickView.n(true);
					educationPickView.a(new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							tvEducation.setText(educationPickList.get(options1).getName());
							educationId = educationPickList.get(options1).getId();
							checkSaveEnable();
						}
					});
				}
				educationPickView.show();
				// A non-numeric educationId throws NumberFormatException, which is caught so the
				// picker still opens.
				if (!TextUtils.isEmpty(educationId)) {
					try {
						educationPickView.o(Integer.valueOf(educationId));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.ll_entrance_time:
				showEntranceTime();
				break;
			case R.id.ll_graduate_time:
				showGraduateTime();
				break;
		}
	}
	
	TimePickerView pvEntranceTime;
	
	private void showEntranceTime() {
		// The starting month is fixed only when the picker is first built. It uses the current
		// entrance text if there is any, otherwise June of the year four years before now; later
		// text changes do not move it.
		if (pvEntranceTime == null) {
			String startDate;
			if (!TextUtils.isEmpty(tvEntranceTime.getText().toString())) {
				startDate = tvEntranceTime.getText().toString();
			} else {
				startDate = (Calendar.getInstance().get(Calendar.YEAR) - 4) + ".06";
			}
			
			pvEntranceTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
			
			// The same yyyy.MM format parses the starting text and formats the chosen date back
			// into the text view.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
			try {
				pvEntranceTime.setTime(sdf.parse(startDate));
			} catch (ParseException e) {
			}
			
			pvEntranceTime.setCyclic(false);
			pvEntranceTime.n(true);
			pvEntranceTime.a(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					tvEntranceTime.setText(sdf.format(date));
					
					checkSaveEnable();
				}
			});
		}
		pvEntranceTime.show();
	}
	
	TimePickerView pvGraduateTime;
	
	private void showGraduateTime() {
		// Works like the entrance picker, except that the default month is June of the current
		// year.
		if (pvGraduateTime == null) {
			String endDate;
			if (!TextUtils.isEmpty(tvGraduateTime.getText().toString())) {
				endDate = tvGraduateTime.getText().toString();
			} else {
				endDate = Calendar.getInstance().get(Calendar.YEAR) + ".06";
			}
			
			pvGraduateTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
			
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
			try {
				pvGraduateTime.setTime(sdf.parse(endDate));
			} catch (ParseException e) {
			}
			
			pvGraduateTime.setCyclic(false);
			pvGraduateTime.n(true);
			pvGraduateTime.a(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					tvGraduateTime.setText(sdf.format(date));
					
					checkSaveEnable();
				}
			});
		}
		pvGraduateTime.show();
	}
	
	OptionsPickerView<PickItem> educationPickView;
	
	String seqNum;
	String educationId; // 学历ID
	
	/**
	 * Routes the system back key through the title bar's back handler, so both paths go through
	 * the same exit check.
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, leaves both name fields
		// unchanged and data unread.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SCHOOL) {
				tvSchoolName.setText(data.getStringExtra("name"));
			} else if (requestCode == REQUEST_MAJOR) {
				tvMajor.setText(data.getStringExtra("name"));
			}
			checkSaveEnable();
		}
	}
	
	public void checkSaveEnable() {
		// isFillAllData is checked again when saving, so sending stays guarded even if the enabled
		// state is stale.
		titleBar.setRightActionEnable(isFillAllData());
	}
	
	public boolean isFillAllData() {
		// Only emptiness is checked; the entrance and graduate months are not compared with each
		// other.
		return !(TextUtils.isEmpty(tvSchoolName.getText())
				|| TextUtils.isEmpty(tvMajor.getText())
				|| TextUtils.isEmpty(tvEducation.getText())
				|| TextUtils.isEmpty(tvEntranceTime.getText())
				|| TextUtils.isEmpty(tvGraduateTime.getText()));
	}
	
	@Override
	public void updateSuccess() {
		// RESULT_OK tells the caller that the entry changed before this screen closes.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}
	
	// 用户登录信息
	LoginUserInfo loginUserInfo;
	
	@Override
	public void initEduExp(List<ResumeEduExp> resumeEduExpList) {
		// Defaults are filled only when the user has no education entries: the school comes from
		// the tenant, the major is copied, and a grade value G becomes the entrance month "G.09".
		// A non-empty list leaves the form as initViews set it.
		if (resumeEduExpList == null || resumeEduExpList.size() == 0) {
			tvSchoolName.setText(loginUserInfo.getTenant());
			tvMajor.setText(loginUserInfo.getMajor());
			if (!TextUtils.isEmpty(loginUserInfo.getGrade())) {
				tvEntranceTime.setText(String.format("%s.09", loginUserInfo.getGrade()));
			}
			
			checkSaveEnable();
		}
	}
}
