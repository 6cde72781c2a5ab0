package com.belnevia.solrifen.campus.im.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

/**
 * Binds the views of ChattingOperationCustom.ViewHolderFresh (the ButterKnife binding its @BindView fields ask for).
 */
public class ChattingOperationCustom$ViewHolderFresh_ViewBinding implements Unbinder {
  private ChattingOperationCustom.ViewHolderFresh target;

  @UiThread
  public ChattingOperationCustom$ViewHolderFresh_ViewBinding(ChattingOperationCustom.ViewHolderFresh target, View source) {
    this.target = target;

    target.ivShareImg = Utils.findRequiredViewAsType(source, R.id.iv_share_img, "field 'ivShareImg'", ImageView.class);
    target.ivShareVideo = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareVideo'", ImageView.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    target.tvShareSummary = Utils.findRequiredViewAsType(source, R.id.tv_share_summary, "field 'tvShareSummary'", TextView.class);
    target.tvShareFrom = Utils.findRequiredViewAsType(source, R.id.tv_share_from, "field 'tvShareFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingOperationCustom.ViewHolderFresh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareImg = null;
    target.ivShareVideo = null;
    target.tvShareTitle = null;
    target.tvShareSummary = null;
    target.tvShareFrom = null;
  }
}
