/*
 * Connects BindFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each required view by id under the given root and assigns it to the
 * fragment. unbind sets those fields back to null, which the fragment's null checks rely on.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.belnevia.solrifen.plus.ui.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class BindFragment_ViewBinding implements Unbinder {
  private BindFragment target;

  @UiThread
  public BindFragment_ViewBinding(BindFragment target, View source) {
    this.target = target;

    // Each lookup expects a view with this id and type under source; the quoted field name is used
    // to label the error when it fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.tvSendValidCode = Utils.findRequiredViewAsType(source, R.id.tv_send_valid_code, "field 'tvSendValidCode'", TextView.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etPhoneNum = null;
    target.tvSendValidCode = null;
    target.etValidCode = null;
    target.tvSure = null;
  }
}
