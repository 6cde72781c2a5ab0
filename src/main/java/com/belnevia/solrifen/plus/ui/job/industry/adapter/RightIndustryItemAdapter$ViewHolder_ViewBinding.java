/*
 * Connects a RightIndustryItemAdapter.ViewHolder to the name text and the check icon in one item
 * layout. unbind clears both fields again. The constructor must run first, and unbind works only
 * once.
 */
package com.belnevia.solrifen.plus.ui.job.industry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class RightIndustryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RightIndustryItemAdapter.ViewHolder target;

  @UiThread
  public RightIndustryItemAdapter$ViewHolder_ViewBinding(RightIndustryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    // As with the name view, this lookup throws if iv_check is missing from the inflated layout or
    // is not an ImageView.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightIndustryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.tvRegionName = null;
    target.ivCheck = null;
  }
}
