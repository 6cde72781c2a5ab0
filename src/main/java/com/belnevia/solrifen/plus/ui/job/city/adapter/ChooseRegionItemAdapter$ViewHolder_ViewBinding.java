/*
 * Binds the two view fields of a ChooseRegionItemAdapter.ViewHolder to children of an item view,
 * then clears them in unbind. The constructor looks up each child by id and throws if it is
 * missing or has the wrong type. unbind drops both references and works only once per binding.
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

public class ChooseRegionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseRegionItemAdapter.ViewHolder viewHolder;

  @UiThread
  public ChooseRegionItemAdapter$ViewHolder_ViewBinding(ChooseRegionItemAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    viewHolder.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRegionItemAdapter.ViewHolder holder = viewHolder;
    if (holder == null) {
      // A second unbind ends here, because the first call already set the holder reference to
      // null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    viewHolder = null;

    holder.tvRegionName = null;
    holder.ivClose = null;
  }
}
