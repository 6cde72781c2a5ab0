/*
 * Wires views from a layout into MultiLoginFragment's fields and later clears them, following
 * ButterKnife's Unbinder contract. The constructor looks up each view by resource ID inside the
 * given root view and assigns it to the fragment. unbind drops those references. The constructor
 * runs first, and unbind succeeds only once per instance.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class MultiLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MultiLoginFragment fragment;

  @UiThread
  public MultiLoginFragment_ViewBinding(MultiLoginFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType fails with an exception if the ID is absent from source or the view
    // is not of the given class, and the quoted text names the field in that error.
    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    fragment.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    fragment.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    fragment.tvSendValidCode = Utils.findRequiredViewAsType(source, R.id.tv_send_valid_code, "field 'tvSendValidCode'", TextView.class);
    fragment.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    fragment.tvLoginWechat = Utils.findRequiredViewAsType(source, R.id.tv_login_wechat, "field 'tvLoginWechat'", TextView.class);
    fragment.tvLoginQq = Utils.findRequiredViewAsType(source, R.id.tv_login_qq, "field 'tvLoginQq'", TextView.class);
    fragment.tvLoginStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_login_student_num, "field 'tvLoginStudentNum'", TextView.class);
    fragment.tvLoginSchoolNum = Utils.findRequiredViewAsType(source, R.id.tv_login_school_num, "field 'tvLoginSchoolNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MultiLoginFragment fragment = this.fragment;
    // A repeated call finds the field already null and throws rather than silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    // Releasing each reference keeps the fragment from holding onto views of a layout it no longer
    // shows.
    fragment.titleBar = null;
    fragment.etPhoneNum = null;
    fragment.etValidCode = null;
    fragment.tvSendValidCode = null;
    fragment.tvLogin = null;
    fragment.tvLoginWechat = null;
    fragment.tvLoginQq = null;
    fragment.tvLoginStudentNum = null;
    fragment.tvLoginSchoolNum = null;
  }
}
