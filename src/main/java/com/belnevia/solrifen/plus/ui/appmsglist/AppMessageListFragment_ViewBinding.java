/*
 * Butter Knife binding for the fragment. The constructor finds the list, refresh layout and title
 * bar in the inflated view and assigns them to the fragment's fields, and fails if an id is
 * missing or has the wrong type. unbind clears those fields and can run only once.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class AppMessageListFragment_ViewBinding implements Unbinder {
  private AppMessageListFragment target;

  @UiThread
  public AppMessageListFragment_ViewBinding(AppMessageListFragment target, View source) {
    this.target = target;

    target.lvAppMsg = Utils.findRequiredViewAsType(source, R.id.lv_app_msg, "field 'lvAppMsg'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.lvAppMsg = null;
    target.refreshLayout = null;
    target.titleBar = null;
  }
}
