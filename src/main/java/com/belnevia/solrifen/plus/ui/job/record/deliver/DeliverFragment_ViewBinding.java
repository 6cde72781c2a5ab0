/*
 * Fills DeliverFragment's list and refresh-layout fields from its inflated view in the constructor
 * and clears both in unbind, which may run only once.
 */
package com.belnevia.solrifen.plus.ui.job.record.deliver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class DeliverFragment_ViewBinding implements Unbinder {
  private DeliverFragment boundDeliverFragment;

  @UiThread
  public DeliverFragment_ViewBinding(DeliverFragment target, View source) {
    this.boundDeliverFragment = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.rvJob = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rvJob'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverFragment target = this.boundDeliverFragment;

    // A second unbind fails here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.boundDeliverFragment = null;

    target.rvJob = null;
    target.twinkRefresh = null;
  }
}
