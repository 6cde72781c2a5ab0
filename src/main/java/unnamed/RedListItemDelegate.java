/*
 * Binds one row of the hot-user ranking. The row shows rank, avatar, name, hot count and like
 * count, with the liked state drawn in red or grey. Tapping the avatar records a tracking event
 * and opens that user's home page. Tapping the praise area, when the user is not yet liked, asks
 * the listener to like the user and plays the praise animations on the same holder. convert and
 * isForViewType simply forward to public bindRedListItem and matchesItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewRedsHomePageEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.user.listener.OnRedListListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 红人榜
 *
 */
public class RedListItemDelegate implements ItemViewDelegate<UserHotVo> {

    /**
     * May be null; the praise click checks it before calling doLike.
     */
    private OnRedListListener likeListener;
    private Context context;

    public RedListItemDelegate(OnRedListListener likeListener, Context context) {
        this.likeListener = likeListener;
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_red_list_item;
    }

    @Override
    public boolean isForViewType(UserHotVo item, int position) {
        // Forwards to matchesItem, which accepts every item, so any row given to this delegate's
        // adapter is bound as a ranking row.
        return matchesItem(item, position);
    }

    public boolean matchesItem(UserHotVo userHotDto, int position) {
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, UserHotVo userHotDto, int position) {
        bindRedListItem(holder, userHotDto, position);
    }

    /**
     * 绑定红人榜
     * @param holder
     * @param userHot
     */
    public void bindRedListItem(final ViewHolder holder, final UserHotVo userHot, final int position) {
        // A null entry or a null user returns before any view or click listener is set, so the row
        // keeps whatever an earlier bind left.
        if (null == userHot) return;
        final UserComplete user = userHot.getUser();
        if (null == user) return;
        // The rank shown comes from the data's own position, not the adapter position passed in.
        holder.setText(R.id.rank_num, ((userHot.getPosition()) + ""));
        holder.loadCircleImage(user.getImg(), R.id.rank_avatar, user.userRole);
        holder.setText(R.id.rank_name, user.getDisplayName());
        holder.setText(R.id.rank_visite_time, userHot.getHotNum() + "");
        holder.setText(R.id.rank_praise_time, userHot.getLikeNum() + "");
        // A liked entry gets the red praise icon and red count text. Otherwise it gets the grey
        // icon and opaque grey text (153, 153, 153).
        if (userHot.getIsLike()) {
            holder.setImageResource(R.id.red_list_praise_img, R.drawable.consult_red_praised);
            holder.setTextColor(R.id.rank_praise_time, Color.RED);
        } else {
            holder.setImageResource(R.id.red_list_praise_img, R.drawable.consult_grey_praise);
            holder.setTextColor(R.id.rank_praise_time, Color.argb(255, 153, 153, 153));
        }
        holder.setOnClickListener(R.id.rank_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracked property is the adapter position plus 4; for example, position 0 is
                // recorded as 4.
                ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_REDS_HOME_PAGE.getActionName(),
                                   new ClickViewRedsHomePageEventProperty(position + 4).toJsonObject());
                PageNavigator.startHomePage(context, user.id);
            }
        });
        holder.setOnClickListener(R.id.linear_red_list_praise, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like flag is read at click time, and this method never changes it or the
                // count.
                if (!userHot.getIsLike()) {
                    if (null != likeListener) {
                        // Passes the adapter position and an empty string.
                        likeListener.doLike(position, "");
                    }
                    // Runs even when no listener is set. It swaps in red_list_praised, which is a
                    // different drawable from the consult_red_praised icon used when binding, then
                    // plays the praise and plus-one animators.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.setImageResource(R.id.red_list_praise_img, R.drawable.red_list_praised);
                            holder.animation(R.id.red_list_praise_img, R.animator.praise);
                            holder.animation(R.id.red_list_praise_plusone, R.animator.plus_one);
                        }
                    });
                }
            }
        });
    }
}
