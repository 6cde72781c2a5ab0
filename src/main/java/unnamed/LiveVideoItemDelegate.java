/*
 * Binds REFER feed items whose referenced resource is LIVE as a video card. bindItem fills the
 * common parts, then the reference's image is loaded as the cover at middle size. The live mark is
 * shown, and a label is chosen from reference.liveState. The constructor prepares the shared
 * FreshItemDelegate fields the same way as the other feed delegates.
 */
package unnamed;

import android.app.Activity;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class LiveVideoItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    public LiveVideoItemDelegate(Activity context, OnClassmateListener classmateListener) {
        bizProtocol = new BizProtocol();
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        likePresenter = new LikePresenter(this);
        likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Both the item type and the reference's resourceType must match; a REFER item with a null
        // reference or another resourceType falls through to false.
        if (item != null && "REFER".equals(item.freshStructType)) {
            final FreshResource reference = item.reference;
            if (reference != null && "LIVE".equals(reference.resourceType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        if (item != null) {
            bindItem(holder, item, position);
            final FreshResource reference = item.reference;
            // With a null reference the cover, mark and label are left as the recycled view last
            // had them.
            if (reference != null) {
                holder.loadImage(PosterImageLoader.toMiddleUrl(reference.imgUrl), R.id.video_cover, ImageOptions.NORMAL_OPTIONS);
                holder.setVisible(R.id.layout_live_mark, true);
                // Only LIVE, LIVEIN and LIVEEND set a label; any other state clears the live_state
                // text.
                if ("LIVE".equals(reference.liveState)) {
                    // For example a liveState of LIVEEND shows the replay label, while a null
                    // state falls through to the empty text.
                    holder.setText(R.id.live_state, "即将开始");
                } else if ("LIVEIN".equals(reference.liveState)) {
                    holder.setText(R.id.live_state, "LIVE");
                } else if ("LIVEEND".equals(reference.liveState)) {
                    holder.setText(R.id.live_state, "回放");
                } else {
                    holder.setText(R.id.live_state, "");
                }
            }
        }
    }
}
