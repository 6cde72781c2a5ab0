/*
 * Connects the title bar, the two counter labels and the category list of CategoryFragment's
 * layout to its fields, and clears them on unbind; the view passed in must contain all four IDs,
 * and unbind works only once.
 */
package com.belnevia.solrifen.plus.ui.job.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class CategoryFragment_ViewBinding implements Unbinder {
	/**
	 * Null after unbind; a second unbind throws instead of clearing again.
	 */
	private CategoryFragment fragment;

	@UiThread
	public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
		this.fragment = target;
		// Each lookup fails with the quoted field name if the view is absent or of another type.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'titleBar\'", TitleBar.class);
		target.tvCanChoose = Utils.findRequiredViewAsType(source, R.id.tv_can_choose, "field \'tvCanChoose\'", TextView.class);
		target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field \'tvChooseNum\'", TextView.class);
		target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field \'rvCategory\'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryFragment target = this.fragment;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Dropping the fragment reference before clearing the fields marks the binding as
			// spent.
			this.fragment = null;
			target.titleBar = null;
			target.tvCanChoose = null;
			target.tvChooseNum = null;
			target.rvCategory = null;
		}
	}
}
