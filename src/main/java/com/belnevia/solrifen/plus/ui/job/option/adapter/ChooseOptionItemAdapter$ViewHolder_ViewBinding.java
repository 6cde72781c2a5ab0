/*
 * Binds the views of one ChooseOptionItemAdapter.ViewHolder by id and clears them again. It
 * implements ButterKnife's Unbinder, so the holder's fields are set at construction and released
 * by a single unbind call.
 */
package com.belnevia.solrifen.plus.ui.job.option.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ChooseOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseOptionItemAdapter.ViewHolder target;

  @UiThread
  public ChooseOptionItemAdapter$ViewHolder_ViewBinding(ChooseOptionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from source or the
    // view has another type.
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseOptionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegionName = null;
    target.ivClose = null;
  }
}
