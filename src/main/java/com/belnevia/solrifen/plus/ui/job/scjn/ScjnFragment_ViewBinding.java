/*
 * Connects the fragment's four annotated views to its fields and later clears them. The
 * constructor looks up each view by id in the inflated layout and casts it to the field's type,
 * and it fails if a required view is missing. unbind sets the same fields to null so the fragment
 * no longer holds the views, and it may run only once.
 */
package com.belnevia.solrifen.plus.ui.job.scjn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class ScjnFragment_ViewBinding implements Unbinder {
  private ScjnFragment target;

  @UiThread
  public ScjnFragment_ViewBinding(ScjnFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScjnFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.tvLevel = null;
    target.llLevel = null;
  }
}
