/*
 * Binds robot chat rows with code 10000 or 10001 as plain text from the session's result. A long
 * press offers a copy popup for that text. The greeting that RobotPresenter.todayHelp inserts has
 * code 10000 and the robot flag, so it matches here.
 */
package unnamed;

import android.view.View;

import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class RobotComingTextDelegate implements ItemViewDelegate {

    private List<RobotSession> datas;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindText(holder, (RobotSession) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isTextSession((RobotSession) item, position);
    }

    public RobotComingTextDelegate(List<RobotSession> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.robot_coming_text_msg;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isTextSession(RobotSession robotSession, int position) {
        // Both codes share this layout; position is ignored.
        return robotSession.isRobot() && (robotSession.getCode() == 10001 || robotSession.getCode() == 10000);
    }

    public void bindText(final ViewHolder holder, final RobotSession robotSession, int position) {
        if (holder == null || robotSession == null) {
            return;
        }
        RobotAdapter.checkTimeShow(position, holder, robotSession, datas);
        holder.setText(R.id.tv_come_msg, robotSession.getResult());
        // Returning true consumes the long press. The popup reads the result when the press
        // happens, not when the row is bound.
        holder.setOnLongClickListener(R.id.tv_come_msg, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupHelper.showCopyPopWindowSimple(BaseActivity.getForegroundActivity(), holder.getView(R.id.tv_come_msg), 0, null, robotSession.getResult());
                return true;
            }
        });
    }

}
