/*
 * Connects a LeftIndustryItemAdapter.ViewHolder's single name field to its view in an item layout.
 * unbind clears that field again and may run only once.
 */
package com.belnevia.solrifen.plus.ui.job.industry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class LeftIndustryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeftIndustryItemAdapter.ViewHolder target;

  @UiThread
  public LeftIndustryItemAdapter$ViewHolder_ViewBinding(LeftIndustryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // This throws if the layout has no tv_region_name view or if that view is not a TextView.
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftIndustryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any second unbind fails at the null check above.
    this.target = null;

    target.tvRegionName = null;
  }
}
