/*
 * Binds an outgoing (non-robot) chat message in the robot conversation list. It shows the message
 * text, the logged-in user's avatar and an optional time header. A long press on the text opens a
 * copy popup. The adapter picks this delegate for every item whose isRobot() is false.
 */
package unnamed;

import android.view.View;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class RobotSendTextDelegate implements ItemViewDelegate<RobotSession> {

    /**
     * The adapter's whole session list, kept so the time check can compare an item with its
     * neighbours.
     */
    private List<RobotSession> datas;

    /**
     * Read once in the constructor, so later changes to the logged-in user are not picked up by
     * this delegate.
     */
    private LoginUserInfo loginUserInfo;

    public RobotSendTextDelegate(List<RobotSession> datas) {
        this.datas = datas;
        loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.robot_send_text_msg;
    }

    @Override
    public boolean isForViewType(RobotSession item, int position) {
        // Items that are not from the robot use this layout.
        return !item.isRobot();
    }

    @Override
    public void convert(ViewHolder holder, final RobotSession session, int position) {
        // Empty holders or sessions are skipped, leaving the row unbound.
        if (holder == null || session == null) {
            return;
        }

        // 显示或者隐藏时间
        RobotAdapter.checkTimeShow(position, holder, session, datas);
        // The user's sent text is stored in the session's result field.
        holder.setText(R.id.tv_send_msg, session.getResult());
        if (loginUserInfo != null) {
            // With no logged-in user the avatar view keeps whatever it showed before.
            holder.loadImage(R.id.iv_avatar, loginUserInfo.getImg());
        }

        holder.setOnLongClickListener(R.id.tv_send_msg, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is attached to the current foreground activity and anchored on the
                // text view, and it offers the message text for copying.
                PopupHelper.showCopyPopWindowSimple(BaseActivity.getForegroundActivity(), holder.getView(R.id.tv_send_msg), 0, null, session.getResult());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public boolean isDefault() {
        // This delegate is never the fallback for item types no delegate claims.
        return false;
    }

}
