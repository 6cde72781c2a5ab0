/*
 * Butter Knife binding for one message row's holder. The constructor finds each of the seven row
 * views by id and stores it in the holder, and throws if a view is missing or has another type.
 * unbind nulls all seven fields, and it may run only once per binding object.
 */
package com.belnevia.solrifen.plus.ui.appmsglist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import butterknife.internal.Utils;

public class AppMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppMessageAdapter.ViewHolder target;

  @UiThread
  public AppMessageAdapter$ViewHolder_ViewBinding(AppMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    // The content view must be an HtmlTextView, because the adapter calls setHtml on it.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", HtmlTextView.class);
    target.messageItem = Utils.findRequiredViewAsType(source, R.id.message_item, "field 'messageItem'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a repeated call fails here and does not reach the field
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTitle = null;
    target.ivShow = null;
    target.tvShow = null;
    target.tvDay = null;
    target.tvContent = null;
    target.messageItem = null;
  }
}
