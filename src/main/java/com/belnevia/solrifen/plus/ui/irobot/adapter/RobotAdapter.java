/*
 * Registers five item delegates that all share one session list, and provides a static helper that
 * decides whether a row shows its time by comparing that row's session with the one just before it
 * in the same list, so the list must be kept in display order.
 */
package com.belnevia.solrifen.plus.ui.irobot.adapter;

import android.content.Context;

import com.module.basis.util.time.DateUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

import unnamed.DebugLog;
import unnamed.RobotComingCardDelegate;
import unnamed.RobotComingImgDelegate;
import unnamed.RobotComingTextDelegate;
import unnamed.RobotComingUnknownDelegate;
import unnamed.RobotSendTextDelegate;

/**
 * 机器人消息Adapter
 */
public class RobotAdapter extends MultiItemTypeAdapter<RobotSession> {
    public RobotAdapter(Context context, List<RobotSession> datas) {
        super(context, datas);

        addItemViewDelegate(0, new RobotComingUnknownDelegate(datas));

        addItemViewDelegate(new RobotComingImgDelegate(datas));

        addItemViewDelegate(new RobotComingCardDelegate(datas));

        addItemViewDelegate(new RobotComingTextDelegate(datas));

        addItemViewDelegate(new RobotSendTextDelegate(datas));
    }

    /**
     * 2分钟显示时间，【需要时间1----消息1----消息1.1----时间2----消息2】
     */
    public static void checkTimeShow(int position, ViewHolder holder, RobotSession session, List<RobotSession> datas) {
        DebugLog.e("checkTimeShow", "position=" + position + ",size=" + datas.size());
        if (position == 0) {
            holder.setVisible(R.id.tv_time, true);
            holder.setText(R.id.tv_time, DateUtil.toSimpleTime(session.getTime()));
        } else {
            // The range check guards the lookup of the previous item; when position is past the
            // end of datas, neither branch runs and tv_time keeps whatever visibility it had.
            if (position - 1 >= 0 && position - 1 < datas.size()) {
                // Times are compared as milliseconds: 2 * 60 * 1000 = 120000, so a message at
                // 10:02:30 after one at 10:00:00 (gap 150000) shows its time, while a gap of
                // exactly 120000 hides it.
                if (session.getTime() - datas.get(position - 1).getTime() > 2 * 60 * 1000) {
                    holder.setVisible(R.id.tv_time, true);
                    holder.setText(R.id.tv_time, DateUtil.toSimpleTime(session.getTime()));
                } else {
                    holder.setVisible(R.id.tv_time, false);
                }
            }
        }
    }
}
