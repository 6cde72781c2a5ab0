/*
 * Binds the fragment's view fields to views found by id under a given root, and clears them again
 * on unbind. The constructor runs once per inflated root. unbind nulls every field it bound, so
 * the fragment holds no view references after its layout is released, and unbind may be called
 * only once.
 */
package com.belnevia.solrifen.user.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ClassmateCircleFragment_ViewBinding implements Unbinder {
  private ClassmateCircleFragment target;

  @UiThread
  public ClassmateCircleFragment_ViewBinding(ClassmateCircleFragment target, View source) {
    this.target = target;

    target.classMateTitle = Utils.findRequiredViewAsType(source, R.id.relative_class_mate_title, "field 'classMateTitle'", RelativeLayout.class);
    // loginView and noLoginView are bound as plain View with no cast, so any view type at these
    // ids is accepted.
    target.loginView = Utils.findRequiredView(source, R.id.classmate_circle_layout, "field 'loginView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.noLoginView = Utils.findRequiredView(source, R.id.layout_class_mate_no_login, "field 'noLoginView'");
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
    target.releaseCircle = Utils.findRequiredViewAsType(source, R.id.release_circle, "field 'releaseCircle'", ImageView.class);
    target.small_video_tip_rl = Utils.findRequiredViewAsType(source, R.id.small_video_tip_rl, "field 'small_video_tip_rl'", RelativeLayout.class);
    target.small_video_tip_iv = Utils.findRequiredViewAsType(source, R.id.small_video_tip_iv, "field 'small_video_tip_iv'", ImageView.class);
    target.small_video_tip_part_one = Utils.findRequiredViewAsType(source, R.id.small_video_tip_part_one, "field 'small_video_tip_part_one'", ImageView.class);
    target.small_video_tip_part_two = Utils.findRequiredViewAsType(source, R.id.small_video_tip_part_two, "field 'small_video_tip_part_two'", ImageView.class);
    target.small_video_tip_part_three = Utils.findRequiredViewAsType(source, R.id.small_video_tip_part_three, "field 'small_video_tip_part_three'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassmateCircleFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are exactly the fields the constructor bound; adding a bound field needs a matching
    // null line here.
    target.classMateTitle = null;
    target.loginView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noLoginView = null;
    target.loginBtn = null;
    target.releaseCircle = null;
    target.small_video_tip_rl = null;
    target.small_video_tip_iv = null;
    target.small_video_tip_part_one = null;
    target.small_video_tip_part_two = null;
    target.small_video_tip_part_three = null;
  }
}
