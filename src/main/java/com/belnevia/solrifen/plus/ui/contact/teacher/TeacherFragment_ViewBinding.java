/*
 * Binds a TeacherFragment's title bar and item list to views found under a given root view, and
 * clears both fields again on unbind.
 */
package com.belnevia.solrifen.plus.ui.contact.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class TeacherFragment_ViewBinding implements Unbinder {
  private TeacherFragment fragment;

  @UiThread
  public TeacherFragment_ViewBinding(TeacherFragment target, View source) {
    fragment = target;

    // The quoted field name only labels the error thrown when the id is absent or of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherFragment target = fragment;
    // A second unbind fails here, since the first nulls fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.titleBar = null;
    target.rvItems = null;
  }
}
