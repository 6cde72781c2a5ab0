/*
 * Fills the five view fields of InnerInfoAdapter.ViewHolder from an inflated row, one lookup per
 * id, and sets them back to null in unbind. The constructor is meant for the UI thread, as its
 * annotation marks.
 */
package com.belnevia.solrifen.plus.ui.innerinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class InnerInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InnerInfoAdapter.ViewHolder target;

  @UiThread
  public InnerInfoAdapter$ViewHolder_ViewBinding(InnerInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException if the row lacks that id or the view is not of
    // the field's type, so the row layout and these ids must change together.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivShowBtn = Utils.findRequiredViewAsType(source, R.id.iv_show_btn, "field 'ivShowBtn'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerInfoAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind a one-time call. After it, the holder's fields are null
    // and must not be read.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTitle = null;
    target.ivShowBtn = null;
    target.tvDay = null;
    target.tvContent = null;
  }
}
