/*
 * Binds the single name TextView of a LeftRegionItemAdapter.ViewHolder from an item view, then
 * clears it in unbind. The lookup throws if the id is missing or the view is not a TextView.
 * unbind may run once, after which the holder's field is null.
 */
package com.belnevia.solrifen.plus.ui.job.city.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class LeftRegionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeftRegionItemAdapter.ViewHolder viewHolder;

  @UiThread
  public LeftRegionItemAdapter$ViewHolder_ViewBinding(LeftRegionItemAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftRegionItemAdapter.ViewHolder holder = viewHolder;
    // A second unbind finds the reference already cleared and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    viewHolder = null;

    holder.tvRegionName = null;
  }
}
