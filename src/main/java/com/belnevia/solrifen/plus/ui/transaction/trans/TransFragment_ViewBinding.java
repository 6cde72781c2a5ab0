/*
 * Connects the views of an inflated TransFragment layout to the fragment's fields and sends two
 * clicks to its methods; unbind later undoes all of it. The constructor must run on the UI thread.
 * Each lookup fails, with its quoted description in the message, when the id is absent. The two
 * clicked views are also kept in fields, so unbind can detach their listeners before dropping
 * them.
 */
package com.belnevia.solrifen.plus.ui.transaction.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as already
   * released.
   */
  private TransFragment target;

  private View flowTraceView;

  private View loginView;

  @UiThread
  public TransFragment_ViewBinding(final TransFragment target, View source) {
    this.target = target;

    // Reused for both views that get click handlers, because each one is needed both as a field
    // value and as the host of a listener.
    View view;
    target.llGuest = Utils.findRequiredViewAsType(source, R.id.ll_guest, "field 'llGuest'", LinearLayout.class);
    target.llContnet = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContnet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_flow_trace, "field 'llFlowTrace' and method 'jumpMyTrace'");
    target.llFlowTrace = Utils.castView(view, R.id.ll_flow_trace, "field 'llFlowTrace'", LinearLayout.class);
    flowTraceView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls jumpMyTrace once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jumpMyTrace();
      }
    });
    target.tvTodoTask = Utils.findRequiredViewAsType(source, R.id.tv_todo_task, "field 'tvTodoTask'", TextView.class);
    target.tvMakeTrans = Utils.findRequiredViewAsType(source, R.id.tv_make_trans, "field 'tvMakeTrans'", TextView.class);
    target.rvTodoTask = Utils.findRequiredViewAsType(source, R.id.rv_todo_task, "field 'rvTodoTask'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    // A second call to unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGuest = null;
    target.llContnet = null;
    target.llFlowTrace = null;
    target.tvTodoTask = null;
    target.tvMakeTrans = null;
    target.rvTodoTask = null;
    target.twinkRefresh = null;

    flowTraceView.setOnClickListener(null);
    flowTraceView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
