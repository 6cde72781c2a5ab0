/*
 * Binds the name TextView and check ImageView of a RightOptionItemAdapter.ViewHolder, then nulls
 * both on unbind. The target reference is cleared before the fields, so a repeated unbind throws
 * rather than running twice.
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

public class RightOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RightOptionItemAdapter.ViewHolder target;

  @UiThread
  public RightOptionItemAdapter$ViewHolder_ViewBinding(RightOptionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    // The id and the quoted field name go together: a missing or wrongly typed view fails with
    // that description in its message.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightOptionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegionName = null;
    target.ivCheck = null;
  }
}
