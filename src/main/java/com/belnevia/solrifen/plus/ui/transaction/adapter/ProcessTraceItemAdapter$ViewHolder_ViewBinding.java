/*
 * Connects the subject, time and status TextViews of a ProcessTraceItemAdapter row to the holder's
 * fields, and releases them in unbind().
 */
package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ProcessTraceItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProcessTraceItemAdapter.ViewHolder target;

  @UiThread
  public ProcessTraceItemAdapter$ViewHolder_ViewBinding(ProcessTraceItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not a TextView.
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessTraceItemAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvTime = null;
    target.tvStatus = null;
  }
}
