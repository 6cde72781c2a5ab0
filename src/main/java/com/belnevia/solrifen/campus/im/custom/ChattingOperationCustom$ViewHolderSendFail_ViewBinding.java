package com.belnevia.solrifen.campus.im.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

/**
 * Binds the views of ChattingOperationCustom.ViewHolderSendFail (the ButterKnife binding its @BindView fields ask for).
 */
public class ChattingOperationCustom$ViewHolderSendFail_ViewBinding implements Unbinder {
  private ChattingOperationCustom.ViewHolderSendFail target;

  @UiThread
  public ChattingOperationCustom$ViewHolderSendFail_ViewBinding(ChattingOperationCustom.ViewHolderSendFail target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingOperationCustom.ViewHolderSendFail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
  }
}
