/*
 * Binds robot chat rows with code 10021 as one image loaded from the session's image URL, after
 * the shared time-label check. Tapping the image opens a photo viewer on the foreground activity
 * that shows only that URL.
 */
package unnamed;

import android.view.View;

import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.shsxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RobotComingImgDelegate implements ItemViewDelegate {
    private List<RobotSession> datas;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindImg(holder, (RobotSession) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isImgSession((RobotSession) item, position);
    }

    public RobotComingImgDelegate(List<RobotSession> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.robot_coming_img_msg;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isImgSession(RobotSession robotSession, int position) {
        // position plays no part in the match.
        return robotSession.isRobot() && robotSession.getCode() == 10021;
    }

    public void bindImg(ViewHolder holder, final RobotSession robotSession, int position) {
        if (holder == null || robotSession == null) {
            return;
        }
        // checkTimeShow gets the shared list and this position to decide the time label.
        RobotAdapter.checkTimeShow(position, holder, robotSession, datas);
        holder.loadImage(R.id.iv_img, robotSession.getImgUrl());
        holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds one URL and the start index is 0, so the viewer opens on this
                // image alone. The double-brace form builds an anonymous ArrayList subclass.
                PhotoActivity.openPhotoAblum(BaseActivity.getForegroundActivity(), new ArrayList<String>() {{
                    add(robotSession.getImgUrl());
                }}, null, 0);
            }
        });
    }
}
