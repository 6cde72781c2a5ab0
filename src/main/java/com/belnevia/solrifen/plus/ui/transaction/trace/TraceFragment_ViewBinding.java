/*
 * Looks up TraceFragment's list and refresh layout by id in the source view and assigns them to
 * its fields, then clears those fields again on unbind.
 */
package com.belnevia.solrifen.plus.ui.transaction.trace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class TraceFragment_ViewBinding implements Unbinder {
  private TraceFragment target;

  @UiThread
  public TraceFragment_ViewBinding(TraceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.rvProcessTrace = Utils.findRequiredViewAsType(source, R.id.rv_process_trace, "field 'rvProcessTrace'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProcessTrace = null;
    target.twinkRefresh = null;
  }
}
