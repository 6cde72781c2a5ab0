/*
 * Connects the fourteen annotated fields of NewMsgNoticeFragment to views in an inflated layout,
 * and later clears them. The constructor looks up each id in the source view and assigns the
 * result to the matching field of the target. unbind sets every one of those fields to null and
 * drops the target, so calling it a second time throws.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class NewMsgNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private NewMsgNoticeFragment target;

  @UiThread
  public NewMsgNoticeFragment_ViewBinding(NewMsgNoticeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has another view type;
    // the quoted text names the field in that error.
    target.tvNotificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_notification_info, "field 'tvNotificationInfo'", TextView.class);
    target.rlNotification = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
    target.swReceiveStrangeMsg = Utils.findRequiredViewAsType(source, R.id.sw_receive_strange_msg, "field 'swReceiveStrangeMsg'", SwitchCompat.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    target.swFollowMsg = Utils.findRequiredViewAsType(source, R.id.sw_follow_msg, "field 'swFollowMsg'", SwitchCompat.class);
    target.swStrangerMsg = Utils.findRequiredViewAsType(source, R.id.sw_stranger_msg, "field 'swStrangerMsg'", SwitchCompat.class);
    target.swTribeMsg = Utils.findRequiredViewAsType(source, R.id.sw_tribe_msg, "field 'swTribeMsg'", SwitchCompat.class);
    target.swVoice = Utils.findRequiredViewAsType(source, R.id.sw_voice, "field 'swVoice'", SwitchCompat.class);
    target.swVoiceTribe = Utils.findRequiredViewAsType(source, R.id.sw_voice_tribe, "field 'swVoiceTribe'", SwitchCompat.class);
    target.rlVoiceTribe = Utils.findRequiredViewAsType(source, R.id.rl_voice_tribe, "field 'rlVoiceTribe'", RelativeLayout.class);
    target.rlFollowMsg = Utils.findRequiredViewAsType(source, R.id.rl_follow_msg, "field 'rlFollowMsg'", RelativeLayout.class);
    target.rlStrangerMsg = Utils.findRequiredViewAsType(source, R.id.rl_stranger_msg, "field 'rlStrangerMsg'", RelativeLayout.class);
    target.rlTribeMsg = Utils.findRequiredViewAsType(source, R.id.rl_tribe_msg, "field 'rlTribeMsg'", RelativeLayout.class);
    target.rlVoice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMsgNoticeFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the fragment with no references into the old view hierarchy.
    target.tvNotificationInfo = null;
    target.rlNotification = null;
    target.swReceiveStrangeMsg = null;
    target.rlMsg = null;
    target.swFollowMsg = null;
    target.swStrangerMsg = null;
    target.swTribeMsg = null;
    target.swVoice = null;
    target.swVoiceTribe = null;
    target.rlVoiceTribe = null;
    target.rlFollowMsg = null;
    target.rlStrangerMsg = null;
    target.rlTribeMsg = null;
    target.rlVoice = null;
  }
}
