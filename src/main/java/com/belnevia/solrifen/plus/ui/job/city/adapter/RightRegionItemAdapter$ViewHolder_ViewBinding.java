/*
 * Binds the name TextView and check ImageView of a RightRegionItemAdapter.ViewHolder from an item
 * view, then clears them in unbind. Each lookup throws if its id is missing or the view has the
 * wrong type. unbind may run once; after that, both holder fields are null.
 */
package com.belnevia.solrifen.plus.ui.job.city.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class RightRegionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RightRegionItemAdapter.ViewHolder viewHolder;

  @UiThread
  public RightRegionItemAdapter$ViewHolder_ViewBinding(RightRegionItemAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    viewHolder.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightRegionItemAdapter.ViewHolder holder = viewHolder;
    // Calling unbind again throws here, because the first call already nulled the reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    viewHolder = null;

    holder.tvRegionName = null;
    holder.ivCheck = null;
  }
}
