/*
 * Fills VisitorFragment's title bar, user list and refresh layout by id from an inflated layout. A
 * lookup fails with its quoted description when a view is missing, and the constructor must run on
 * the UI thread. unbind clears those three fields and throws if the binding was already released.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class VisitorFragment_ViewBinding implements Unbinder {
  private VisitorFragment target;

  @UiThread
  public VisitorFragment_ViewBinding(VisitorFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvUser = null;
    target.twinkRefresh = null;
  }
}
