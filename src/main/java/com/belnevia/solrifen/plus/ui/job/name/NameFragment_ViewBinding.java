/*
 * Looks up NameFragment's titleBar, etName and rvName in the given root view by id and assigns
 * them. If a view is missing or has the wrong type, the quoted field name appears in the error.
 * unbind sets all three fields to null.
 */
package com.belnevia.solrifen.plus.ui.job.name;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.ClearEditText;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class NameFragment_ViewBinding implements Unbinder {
  private NameFragment target;

  @UiThread
  public NameFragment_ViewBinding(NameFragment target, View source) {
    // Kept so that unbind can reach the fragment's fields later.
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.rvName = Utils.findRequiredViewAsType(source, R.id.rv_name, "field 'rvName'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.rvName = null;
  }
}
