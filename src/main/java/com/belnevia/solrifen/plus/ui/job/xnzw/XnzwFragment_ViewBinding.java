/*
 * Connects each view field of XnzwFragment to its view in the inflated layout and later clears
 * those fields. The constructor looks up every field by its id in the source view and assigns it
 * to the target. unbind nulls the same fields and drops the target, so it can run only once per
 * binding.
 */
package com.belnevia.solrifen.plus.ui.job.xnzw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class XnzwFragment_ViewBinding implements Unbinder {
  private XnzwFragment target;

  @UiThread
  public XnzwFragment_ViewBinding(XnzwFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view is of another type, so the layout must contain all eleven views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvDutyName = Utils.findRequiredViewAsType(source, R.id.tv_duty_name, "field 'tvDutyName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.llSchoolName = Utils.findRequiredViewAsType(source, R.id.ll_school_name, "field 'llSchoolName'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
    target.llDutyName = Utils.findRequiredViewAsType(source, R.id.ll_duty_name, "field 'llDutyName'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XnzwFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment holds no references to the old view
    // tree after unbinding.
    target.titleBar = null;
    target.tvDutyName = null;
    target.tvSchoolName = null;
    target.llSchoolName = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.etDesc = null;
    target.tvWriteLimit = null;
    target.llDutyName = null;
  }
}
