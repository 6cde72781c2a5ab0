package com.belnevia.solrifen.plus.ui.job.jbxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * Binds the fragment's view fields from its inflated layout and clears them again on unbind.
 */
public class JbxxFragment_ViewBinding implements Unbinder {
  private JbxxFragment target;

  @UiThread
  public JbxxFragment_ViewBinding(JbxxFragment target, View source) {
    this.target = target;

    target.titleBar = ViewFinder.find(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = ViewFinder.find(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = ViewFinder.find(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = ViewFinder.find(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llBirthday = ViewFinder.find(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.tvJuzu = ViewFinder.find(source, R.id.tv_juzu, "field 'tvJuzu'", TextView.class);
    target.llJuzu = ViewFinder.find(source, R.id.ll_juzu, "field 'llJuzu'", LinearLayout.class);
    target.tvHuji = ViewFinder.find(source, R.id.tv_huji, "field 'tvHuji'", TextView.class);
    target.llHuji = ViewFinder.find(source, R.id.ll_huji, "field 'llHuji'", LinearLayout.class);
    target.etPhone = ViewFinder.find(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etEmail = ViewFinder.find(source, R.id.et_email, "field 'etEmail'", ClearEditText.class);
    target.tvZwpj = ViewFinder.find(source, R.id.tv_zwpj, "field 'tvZwpj'", TextView.class);
    target.etZwpj = ViewFinder.find(source, R.id.et_zwpj, "field 'etZwpj'", EditText.class);
    target.tvWriteLimit = ViewFinder.find(source, R.id.tv_write_limit, "field 'tvWriteLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind is single use: target is nulled first, so a second call throws instead of clearing
    // twice.
    JbxxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view is dropped so the fragment does not keep the layout after unbinding.
    target.titleBar = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvJuzu = null;
    target.llJuzu = null;
    target.tvHuji = null;
    target.llHuji = null;
    target.etPhone = null;
    target.etEmail = null;
    target.tvZwpj = null;
    target.etZwpj = null;
    target.tvWriteLimit = null;
  }
}
