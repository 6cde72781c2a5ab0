/*
 * Binds the three TextViews of a MyCoinAdapter.ViewHolder to views found under the given root, and
 * clears them again on unbind. The constructor must run before the holder's fields are read.
 * Utils.findRequiredViewAsType throws if an id is absent from the layout or names a view of
 * another type.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MyCoinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCoinAdapter.ViewHolder target;

  @UiThread
  public MyCoinAdapter$ViewHolder_ViewBinding(MyCoinAdapter.ViewHolder target, View source) {
    this.target = target;

    target.item_name_tv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'item_name_tv'", TextView.class);
    target.item_time_tv = Utils.findRequiredViewAsType(source, R.id.item_time_tv, "field 'item_time_tv'", TextView.class);
    target.item_num_tv = Utils.findRequiredViewAsType(source, R.id.item_num_tv, "field 'item_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoinAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_name_tv = null;
    target.item_time_tv = null;
    target.item_num_tv = null;
  }
}
