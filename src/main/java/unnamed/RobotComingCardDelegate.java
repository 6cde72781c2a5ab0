/*
 * Binds robot chat rows whose session has code 10020 and a result string holding a JSON array of
 * picture answers. The first item fills a headline image, a title and a clickable container. Each
 * further item is inflated into ll_other_pic_item as a title plus thumbnail. convert and
 * isForViewType cast the generic item to RobotSession and forward to bindCard and isCardSession.
 * The shared datas list goes to RobotAdapter.checkTimeShow for the time label.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.plus.model.RobotAnswerPicItem;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RobotComingCardDelegate implements ItemViewDelegate {

    /**
     * The adapter's session list, held only to pass to RobotAdapter.checkTimeShow along with the
     * row position.
     */
    private List<RobotSession> datas;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindCard(holder, (RobotSession) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isCardSession((RobotSession) item, position);
    }

    public RobotComingCardDelegate(List<RobotSession> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.robot_coming_card_msg;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    /**
     * position is unused; the match rests on the robot flag and the code alone.
     */
    public boolean isCardSession(RobotSession robotSession, int position) {
        return robotSession.isRobot() && robotSession.getCode() == 10020;
    }

    public void bindCard(ViewHolder holder, RobotSession robotSession, int position) {
        if (holder == null || robotSession == null) {
            return;
        }

        RobotAdapter.checkTimeShow(position, holder, robotSession, datas);

        Gson gson = new Gson();
        String resultStr = robotSession.getResult();

        // A malformed result string makes Gson throw, and this is not caught here. A null result
        // string gives null, which the next check turns into an empty list.
        List<RobotAnswerPicItem> results = gson.fromJson(resultStr, new TypeToken<List<RobotAnswerPicItem>>() {
        }.getType());
        if (results == null) {
            results = new ArrayList<>();
        }

        // Three items, for example, put item 0 in the header and inflate items 1 and 2 below it.
        // With no items, the image, text and container listener are cleared so a recycled holder
        // does not keep the previous row's content or link.
        if (results.size() > 0) {
            final RobotAnswerPicItem item = results.get(0);
            // 头图
            holder.loadImage(R.id.iv_img, item.getPicurl());
            holder.setText(R.id.tv_summary, item.getTitle());
            holder.setOnClickListener(com.module.basis.R.id.ll_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowsePageActivity.open(" ", item.getArticleurl());
                }
            });
        } else {
            ((ImageView) holder.getView(R.id.iv_img)).setImageDrawable(null);
            holder.setText(R.id.tv_summary, "");
            holder.getView(com.module.basis.R.id.ll_container).setOnClickListener(null);
        }

        LinearLayout ll_other_pic_item  = (LinearLayout) holder.getView(R.id.ll_other_pic_item);
        // Recycled holders still carry the thumbnails from their last bind, so the old children
        // must be removed first or rows would pile up.
        ll_other_pic_item.removeAllViews();
        if (results.size() > 1) {
            ll_other_pic_item.setVisibility(View.VISIBLE);
            // Starts at 1 because item 0 is already in the header.
            for (int i = 1; i < results.size(); i++) {
                final RobotAnswerPicItem item = results.get(i);
                LinearLayout itemView = (LinearLayout) View.inflate(holder.getConvertView().getContext(), R.layout.robort_answer_pic_item, null);
                TextView titleView = (TextView) itemView.findViewById(R.id.tv_name);
                titleView.setText(item.getTitle());
                ImageView picView = (ImageView) itemView.findViewById(R.id.iv_img);
                GlideHelper.with(itemView.getContext())
                        .load(item.getPicurl())
                        .into(picView);

                // Only the title opens the article; the thumbnail gets no listener.
                itemView.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowsePageActivity.open(" ", item.getArticleurl());
                    }
                });

                ll_other_pic_item.addView(itemView);
            }
        } else {
            ll_other_pic_item.setVisibility(View.GONE);
        }


    }

}
