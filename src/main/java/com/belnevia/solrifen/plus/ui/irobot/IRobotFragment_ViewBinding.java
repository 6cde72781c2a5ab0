/*
 * Assigns IRobotFragment's five view fields (title bar, list, refresh layout, input and send
 * button) from source by id, and nulls them in unbind.
 */
package com.belnevia.solrifen.plus.ui.irobot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class IRobotFragment_ViewBinding implements Unbinder {
  private IRobotFragment target;

  @UiThread
  public IRobotFragment_ViewBinding(IRobotFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, ends in IllegalStateException naming the quoted
    // field, so the layout and these ids must stay in step.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvRobot = Utils.findRequiredViewAsType(source, R.id.rv_robot, "field 'rvRobot'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IRobotFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here. Afterwards the
    // fragment's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvRobot = null;
    target.twinkRefresh = null;
    target.etInput = null;
    target.btnSend = null;
  }
}
