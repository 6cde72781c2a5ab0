/*
 * Binds the single name TextView of a LeftOptionItemAdapter.ViewHolder and clears it on unbind,
 * following the same Unbinder contract as the other bindings here.
 */
package com.belnevia.solrifen.plus.ui.job.option.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class LeftOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeftOptionItemAdapter.ViewHolder target;

  @UiThread
  public LeftOptionItemAdapter$ViewHolder_ViewBinding(LeftOptionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftOptionItemAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first already nulled the target reference, so each
    // binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegionName = null;
  }
}
