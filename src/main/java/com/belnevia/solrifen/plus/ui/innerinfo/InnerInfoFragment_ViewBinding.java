/*
 * Connects InnerInfoFragment's two view fields to the views with ids rv_inner_info and
 * twink_refresh inside source, and clears them again in unbind.
 */
package com.belnevia.solrifen.plus.ui.innerinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class InnerInfoFragment_ViewBinding implements Unbinder {
  private InnerInfoFragment target;

  @UiThread
  public InnerInfoFragment_ViewBinding(InnerInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when source lacks the id, and the quoted
    // field name appears in that message.
    target.rvInnerInfo = Utils.findRequiredViewAsType(source, R.id.rv_inner_info, "field 'rvInnerInfo'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerInfoFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInnerInfo = null;
    target.twinkRefresh = null;
  }
}
