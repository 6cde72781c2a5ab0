/*
 * Binds robot chat rows as plain text with a long-press copy popup, much like the text delegate,
 * but for any robot session. Its match ignores the code, so every session that the card, image and
 * text delegates accept also satisfies it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class RobotComingUnknownDelegate implements ItemViewDelegate {
    /**
     * Package-private, unlike the other delegates' fields. It is used only for checkTimeShow.
     */
    List<RobotSession> datas;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindUnknown(holder, (RobotSession) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isUnknownSession((RobotSession) item, position);
    }

    public RobotComingUnknownDelegate(List<RobotSession> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.robot_coming_unknown_msg;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    /**
     * 特殊消息界面
     */
    public boolean isUnknownSession(RobotSession robotSession, int position) {
        // True for every robot session whatever its code, so sessions with codes such as 10000 or
        // 10021 match here as well.
        return robotSession.isRobot();
    }

    public void bindUnknown(final ViewHolder holder, final RobotSession robotSession, int position) {
        if (holder == null || robotSession == null) {
            return;
        }
        RobotAdapter.checkTimeShow(position, holder, robotSession, datas);
        // Text is set to the result when it is non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(robotSession.getResult())) {
            holder.setText(R.id.tv_come_msg, robotSession.getResult());
        } else {
            holder.setText(R.id.tv_come_msg, "");
        }
        // The popup copies the raw result, which may be null or empty even though the view shows
        // an empty string.
        holder.setOnLongClickListener(R.id.tv_come_msg, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupHelper.showCopyPopWindowSimple(BaseActivity.getForegroundActivity(), holder.getView(R.id.tv_come_msg), 0, null, robotSession.getResult());
                return true;
            }
        });
    }

}
