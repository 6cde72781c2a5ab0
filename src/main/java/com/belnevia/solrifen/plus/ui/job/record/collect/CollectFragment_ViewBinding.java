/*
 * Fills CollectFragment's list and refresh-layout fields from the inflated view by their ids. Each
 * lookup fails if the view is missing or has another type. unbind clears both fields and the
 * stored target, so the fragment releases its references to those views.
 */
package com.belnevia.solrifen.plus.ui.job.record.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    target.rvJob = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rvJob'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // A second unbind throws here, because the first call nulls the target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvJob = null;
    target.twinkRefresh = null;
  }
}
