/*
 * Connects a ChooseCategoryItemAdapter.ViewHolder to the views inside one inflated row. The
 * constructor looks up the name TextView and the check ImageView by id and stores them in the
 * holder's fields, and unbind later clears those fields.
 */
package com.belnevia.solrifen.plus.ui.job.category.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ChooseCategoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ChooseCategoryItemAdapter.ViewHolder target;

  @UiThread public ChooseCategoryItemAdapter$ViewHolder_ViewBinding(ChooseCategoryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRegionName =
        Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'",
            TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    ChooseCategoryItemAdapter.ViewHolder target = this.target;
    // The target reference is dropped on the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegionName = null;
    target.ivCheck = null;
  }
}
