/*
 * Binds XmjyFragment's view fields to views in the inflated layout by id, and clears them again.
 * The constructor looks up each id in source with findRequiredViewAsType, which fails and names
 * the field if a view is missing or has the wrong type. unbind nulls every field and drops the
 * target; a second call throws IllegalStateException.
 */
package com.belnevia.solrifen.plus.ui.job.xmjy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class XmjyFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private XmjyFragment target;

  @UiThread
  public XmjyFragment_ViewBinding(XmjyFragment target, View source) {
    // The target is stored first, so unbind can reach the fragment later even though only views
    // are looked up here.
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etJobName = Utils.findRequiredViewAsType(source, R.id.et_job_name, "field 'etJobName'", ClearEditText.class);
    target.etProjectRole = Utils.findRequiredViewAsType(source, R.id.et_project_role, "field 'etProjectRole'", ClearEditText.class);
    target.llScale = Utils.findRequiredViewAsType(source, R.id.ll_scale, "field 'llScale'", LinearLayout.class);
    target.tvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tvScale'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  @Override @CallSuper
  public void unbind() {
    XmjyFragment target = this.target;
    // Guards against a double unbind, which would otherwise quietly null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment keeps no references to the bound views, and any later use of these
    // fields sees null.
    target.titleBar = null;
    target.etJobName = null;
    target.etProjectRole = null;
    target.llScale = null;
    target.tvScale = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.etDesc = null;
    target.tvWriteLimit = null;
  }
}
