/*
 * Binds QzyxFragment's title bar, labels and rows to their views by id, and clears them again. The
 * constructor looks up each view in the given root as the required type. unbind nulls the same
 * fields so the fragment holds no view references, and it can run only once per binding.
 */
package com.belnevia.solrifen.plus.ui.job.qzyx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class QzyxFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private QzyxFragment target;

  @UiThread
  public QzyxFragment_ViewBinding(QzyxFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
    // name goes into the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvGzdd = Utils.findRequiredViewAsType(source, R.id.tv_gzdd, "field 'tvGzdd'", TextView.class);
    target.llGzdd = Utils.findRequiredViewAsType(source, R.id.ll_gzdd, "field 'llGzdd'", LinearLayout.class);
    target.tvGzlx = Utils.findRequiredViewAsType(source, R.id.tv_gzlx, "field 'tvGzlx'", TextView.class);
    target.llGzlx = Utils.findRequiredViewAsType(source, R.id.ll_gzlx, "field 'llGzlx'", LinearLayout.class);
    target.tvSxts = Utils.findRequiredViewAsType(source, R.id.tv_sxts, "field 'tvSxts'", TextView.class);
    target.llSxts = Utils.findRequiredViewAsType(source, R.id.ll_sxts, "field 'llSxts'", LinearLayout.class);
    target.tvSxxz = Utils.findRequiredViewAsType(source, R.id.tv_sxxz, "field 'tvSxxz'", TextView.class);
    target.llSxxz = Utils.findRequiredViewAsType(source, R.id.ll_sxxz, "field 'llSxxz'", LinearLayout.class);
    target.tvQzxz = Utils.findRequiredViewAsType(source, R.id.tv_qzxz, "field 'tvQzxz'", TextView.class);
    target.llQzxz = Utils.findRequiredViewAsType(source, R.id.ll_qzxz, "field 'llQzxz'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzyxFragment target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvGzdd = null;
    target.llGzdd = null;
    target.tvGzlx = null;
    target.llGzlx = null;
    target.tvSxts = null;
    target.llSxts = null;
    target.tvSxxz = null;
    target.llSxxz = null;
    target.tvQzxz = null;
    target.llQzxz = null;
  }
}
