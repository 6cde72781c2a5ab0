package com.belnevia.solrifen.campus.im.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

/**
 * Binds the views of ChattingOperationCustom.ViewHolderAutoMediaMsg (the ButterKnife binding its @BindView fields ask for).
 */
public class ChattingOperationCustom$ViewHolderAutoMediaMsg_ViewBinding implements Unbinder {
  private ChattingOperationCustom.ViewHolderAutoMediaMsg target;

  @UiThread
  public ChattingOperationCustom$ViewHolderAutoMediaMsg_ViewBinding(ChattingOperationCustom.ViewHolderAutoMediaMsg target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'llAttachment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingOperationCustom.ViewHolderAutoMediaMsg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSummary = null;
    target.ivImg = null;
    target.llAttachment = null;
  }
}
