/*
 * Runs the message-notification settings screen, where six switches mirror a MsgNoticeState and
 * one row reports whether the system lets the app post notifications. Once the view exists it asks
 * the presenter for the stored state. showMsgNoticeState sets the switches and only then attaches
 * change listeners. Each later toggle rebuilds a full MsgNoticeState from all six switches and
 * sends it to the presenter. Every resume repeats the permission check: while notifications are
 * blocked, five switches are greyed and disabled and the row opens the app's system settings page.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MsgNoticeState;

import unnamed.NewMsgNoticePresenter;
import unnamed.NotificationHelper;

public class NewMsgNoticeFragment extends MvpFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, NewMsgNoticeContract.View {

    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.tv_notification_info)
    TextView tvNotificationInfo;
    @BindView(R.id.sw_receive_strange_msg)
    SwitchCompat swReceiveStrangeMsg;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.sw_follow_msg)
    SwitchCompat swFollowMsg;
    @BindView(R.id.sw_stranger_msg)
    SwitchCompat swStrangerMsg;
    @BindView(R.id.sw_tribe_msg)
    SwitchCompat swTribeMsg;
    @BindView(R.id.sw_voice)
    SwitchCompat swVoice;
    @BindView(R.id.sw_voice_tribe)
    SwitchCompat swVoiceTribe;
    @BindView(R.id.rl_voice_tribe)
    RelativeLayout rlVoiceTribe;
    @BindView(R.id.rl_follow_msg)
    RelativeLayout rlFollowMsg;
    @BindView(R.id.rl_stranger_msg)
    RelativeLayout rlStrangerMsg;
    @BindView(R.id.rl_tribe_msg)
    RelativeLayout rlTribeMsg;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;

    /**
     * Created in inject and also stored in the inherited mBasePresenter field, so both names refer
     * to one instance.
     */
    NewMsgNoticePresenter presenter;

    public static NewMsgNoticeFragment newInstance() {
        return new NewMsgNoticeFragment();
    }

    @Override
    public void inject() {
        presenter = new NewMsgNoticePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_msg_notice;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the stored state each time a view is created; until the answer reaches
        // showMsgNoticeState, the switches show the layout's defaults.
        presenter.getMsgNoticeState();
    }

    /**
     * Below KitKat this method does nothing, so the row and the switches keep whatever state the
     * layout gives them.
     */
    private void checkNotificationSwitch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean allowed = NotificationHelper.isPostNotificationAllowed(BaseActivity.getForegroundActivity());
            if (allowed) {
                // Removing the listener and clickability makes the row inert, so onClick cannot
                // open settings while notifications are allowed.
                rlNotification.setOnClickListener(null);
                tvNotificationInfo.setText("已开启");
                tvNotificationInfo.setTextColor(UIUtils.getColor(R.color.Grey_Lv3));
                rlNotification.setClickable(false);
                tvNotificationInfo.setClickable(false);
                // Clears the arrow that the blocked branch adds, since this method runs again on
                // every resume.
                tvNotificationInfo.setCompoundDrawables(null, null, null, null);

                rlFollowMsg.setBackgroundColor(getResources().getColor(R.color.white));
                rlStrangerMsg.setBackgroundColor(getResources().getColor(R.color.white));
                rlTribeMsg.setBackgroundColor(getResources().getColor(R.color.white));
                rlVoice.setBackgroundColor(getResources().getColor(R.color.white));
                rlVoiceTribe.setBackgroundColor(getResources().getColor(R.color.white));

                swFollowMsg.setEnabled(true);
                swStrangerMsg.setEnabled(true);
                swTribeMsg.setEnabled(true);
                swVoice.setEnabled(true);
                swVoiceTribe.setEnabled(true);
            } else {
                // Routes row taps to onClick, which opens the app's system details page.
                rlNotification.setOnClickListener(this);
                tvNotificationInfo.setText("去开启");
                tvNotificationInfo.setTextColor(UIUtils.getColor(R.color.course_time));
                rlNotification.setClickable(true);
                tvNotificationInfo.setClickable(true);
                Drawable drawable = UIUtils.getDrawable(R.drawable.ic_right);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // here or the arrow has zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNotificationInfo.setCompoundDrawables(null, null, drawable, null);

                rlFollowMsg.setBackgroundColor(getResources().getColor(R.color.grey_lv6));
                rlStrangerMsg.setBackgroundColor(getResources().getColor(R.color.grey_lv6));
                rlTribeMsg.setBackgroundColor(getResources().getColor(R.color.grey_lv6));
                rlVoice.setBackgroundColor(getResources().getColor(R.color.grey_lv6));
                rlVoiceTribe.setBackgroundColor(getResources().getColor(R.color.grey_lv6));

                // swReceiveStrangeMsg is not in this list, so it stays usable even while
                // notifications are blocked.
                swFollowMsg.setEnabled(false);
                swStrangerMsg.setEnabled(false);
                swTribeMsg.setEnabled(false);
                swVoice.setEnabled(false);
                swVoiceTribe.setEnabled(false);
            }
        }
    }

    @Override
    public void showMsgNoticeState(MsgNoticeState msgNoticeState) {
        // Any count above zero turns a switch on, so 0 or a negative value leaves it off; for
        // example, getVoice() returning 2 checks swVoice.
        swReceiveStrangeMsg.setChecked(msgNoticeState.getStrangerInfo() > 0);
        swFollowMsg.setChecked(msgNoticeState.getFocusMsg() > 0);
        swStrangerMsg.setChecked(msgNoticeState.getStrangerMsg() > 0);
        swTribeMsg.setChecked(msgNoticeState.getTribeMsg() > 0);
        swVoice.setChecked(msgNoticeState.getVoice() > 0);
        swVoiceTribe.setChecked(msgNoticeState.getTribeVoice() > 0);
        // The tribe-voice row is shown only while voice is on, which matches the rule kept in
        // onCheckedChanged.
        rlVoiceTribe.setVisibility(swVoice.isChecked() ? View.VISIBLE : View.GONE);
        // Listeners are attached after the setChecked calls, so on the first call loading the
        // state does not fire onCheckedChanged and send the same state straight back.
        initCheckListeners();
    }

    private void initCheckListeners() {
        swReceiveStrangeMsg.setOnCheckedChangeListener(this);
        swFollowMsg.setOnCheckedChangeListener(this);
        swStrangerMsg.setOnCheckedChangeListener(this);
        swTribeMsg.setOnCheckedChangeListener(this);
        swVoice.setOnCheckedChangeListener(this);
        swVoiceTribe.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes to tribe voice while voice is off are ignored. This also stops the nested call
        // caused by setChecked(false) below: by then swVoice is already unchecked, so only the
        // outer call sends an update.
        if (buttonView == swVoiceTribe && !swVoice.isChecked()) {
            return;
        }
        if (buttonView == swVoice) {
            if (isChecked) {
                rlVoiceTribe.setVisibility(View.VISIBLE);
            } else {
                // Turning voice off also clears tribe voice, so the saved state never has tribe
                // voice on without voice.
                swVoiceTribe.setChecked(false);
                rlVoiceTribe.setVisibility(View.GONE);
            }
        }
        // Always sends a snapshot of all six switches, not just the one that changed, in the order
        // the constructor takes them.
        MsgNoticeState msgNoticeState = new MsgNoticeState(swReceiveStrangeMsg.isChecked(),
                swFollowMsg.isChecked(),
                swStrangerMsg.isChecked(),
                swTribeMsg.isChecked(),
                swVoice.isChecked(),
                swVoiceTribe.isChecked());
        presenter.setMsgNoticeState(msgNoticeState);
    }

    @Override
    public void onClick(View v) {
        // Only rl_notification is handled, and this listener is set only while notifications are
        // blocked.
        switch (v.getId()) {
            case R.id.rl_notification:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI points the settings screen at this app's own details page; the
                // row's state is refreshed by onResume when the user returns.
                Uri uri = Uri.parse("package:" + BaseActivity.getForegroundActivity().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a permission changed in system settings shows up as soon as the
        // user comes back.
        checkNotificationSwitch();
    }
}
