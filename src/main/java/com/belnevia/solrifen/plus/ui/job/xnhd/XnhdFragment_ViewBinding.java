/*
 * Binds the fragment's annotated view fields to views in the inflated layout and clears them again
 * on unbind. The constructor looks up each id with findRequiredViewAsType, which fails with the
 * quoted field description if a view is missing or of the wrong type. unbind nulls the same fields
 * so the fragment no longer holds views after its layout is gone.
 */
package com.belnevia.solrifen.plus.ui.job.xnhd;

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

public class XnhdFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the binding as cleared.
   */
  private XnhdFragment target;

  @UiThread
  public XnhdFragment_ViewBinding(XnhdFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etEventName = Utils.findRequiredViewAsType(source, R.id.et_event_name, "field 'etEventName'", ClearEditText.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.llSchoolName = Utils.findRequiredViewAsType(source, R.id.ll_school_name, "field 'llSchoolName'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XnhdFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etEventName = null;
    target.tvSchoolName = null;
    target.llSchoolName = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.etDesc = null;
    target.tvWriteLimit = null;
  }
}
