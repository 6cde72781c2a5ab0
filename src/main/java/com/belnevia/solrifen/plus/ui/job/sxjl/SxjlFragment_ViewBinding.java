/*
 * Binds the fragment's ten annotated view fields to the inflated layout by resource id, and clears
 * them again on unbind. The constructor must run on the UI thread with the fragment's root view as
 * source, before the fragment touches any of these fields. unbind may be called once; a second
 * call throws.
 */
package com.belnevia.solrifen.plus.ui.job.sxjl;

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

public class SxjlFragment_ViewBinding implements Unbinder {
  private SxjlFragment fragment;

  @UiThread
  public SxjlFragment_ViewBinding(SxjlFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup fails at bind time if the id is missing or has another type, and the quoted
    // field name identifies which binding failed.
    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    fragment.etJobName = Utils.findRequiredViewAsType(source, R.id.et_job_name, "field 'etJobName'", EditText.class);
    fragment.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    fragment.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    fragment.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    fragment.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    fragment.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    fragment.tvZwpj = Utils.findRequiredViewAsType(source, R.id.tv_zwpj, "field 'tvZwpj'", TextView.class);
    fragment.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    fragment.tvWriteLimit = Utils.findRequiredViewAsType(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SxjlFragment target = this.fragment;
    // A null reference marks bindings already released, so a repeated unbind throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The fragment reference is dropped first, then each view field is nulled, so neither this
    // binder nor the fragment keeps destroyed views alive.
    this.fragment = null;

    target.titleBar = null;
    target.etJobName = null;
    target.etCompanyName = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.tvZwpj = null;
    target.etDesc = null;
    target.tvWriteLimit = null;
  }
}
