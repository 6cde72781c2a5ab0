/*
 * Connects JyjlFragment's @BindView fields to views found by id under a root view, and clears them
 * again later. The constructor looks up each id with ButterKnife's Utils.findRequiredViewAsType,
 * which throws an exception naming the field when a view is missing or has the wrong type. unbind
 * nulls every bound field so the fragment holds no references to a destroyed view hierarchy, and
 * it may be called only once per binding.
 */
package com.belnevia.solrifen.plus.ui.job.jyjl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class JyjlFragment_ViewBinding implements Unbinder {
	private JyjlFragment target;
	
	/**
	 * Runs after the layout has been inflated into source; each lookup's description string
	 * identifies the field in any error.
	 */
	@UiThread
	public JyjlFragment_ViewBinding(JyjlFragment target, View source) {
		this.target = target;
		
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
		target.llSchoolName = Utils.findRequiredViewAsType(source, R.id.ll_school_name, "field 'llSchoolName'", LinearLayout.class);
		target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
		target.llMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'llMajor'", LinearLayout.class);
		target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
		target.llEducation = Utils.findRequiredViewAsType(source, R.id.ll_education, "field 'llEducation'", LinearLayout.class);
		target.tvEntranceTime = Utils.findRequiredViewAsType(source, R.id.tv_entrance_time, "field 'tvEntranceTime'", TextView.class);
		target.llEntranceTime = Utils.findRequiredViewAsType(source, R.id.ll_entrance_time, "field 'llEntranceTime'", LinearLayout.class);
		target.tvGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_graduate_time, "field 'tvGraduateTime'", TextView.class);
		target.llGraduateTime = Utils.findRequiredViewAsType(source, R.id.ll_graduate_time, "field 'llGraduateTime'", LinearLayout.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		JyjlFragment target = this.target;
		// target is cleared before the fields, so a second unbind throws instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Fields are set back to null in the same order in which they were bound.
		target.titleBar = null;
		target.tvSchoolName = null;
		target.llSchoolName = null;
		target.tvMajor = null;
		target.llMajor = null;
		target.tvEducation = null;
		target.llEducation = null;
		target.tvEntranceTime = null;
		target.llEntranceTime = null;
		target.tvGraduateTime = null;
		target.llGraduateTime = null;
	}
}
