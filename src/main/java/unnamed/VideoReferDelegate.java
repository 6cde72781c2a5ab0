/*
 * Renders a feed entry that refers to a video resource, showing a cover image with the live mark
 * hidden. isForViewType matches struct type REFER with resource type VIDEO. convert runs the
 * shared bindItem from FreshItemDelegate, then sets the cover. The constructor sets the inherited
 * fields in the same way as the other FreshItemDelegate subclasses.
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

public class VideoReferDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Sets the inherited protocol, the logged-in user, a LikePresenter reporting back to this
     * delegate and the cached like_btn_space value, which defaults to an empty string.
     */
    public VideoReferDelegate(Activity context, OnClassmateListener classmateListener) {
        this.bizProtocol = new BizProtocol();
        this.userInfo = SystemManager.getInstance().getLoginUserInfo();
        this.likePresenter = new LikePresenter(this);
        this.likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_delegate;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Only REFER entries whose reference exists and has resource type VIDEO match.
        if (null != item && "REFER".equals(item.freshStructType)) {
            FreshResource resource = item.reference;
            if (null != resource && "VIDEO".equals(resource.resourceType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        if (null != item) {
            bindItem(holder, item, position);
            FreshResource body = item.reference;
            if (null != body) {
                // The cover uses the middle-size version of imgUrl, not the small one used by the
                // link delegates.
                holder.loadImage(PosterImageLoader.toMiddleUrl(body.imgUrl), R.id.video_cover, ImageOptions.NORMAL_OPTIONS);
                // The live mark is always hidden for this row type, and only when a reference
                // exists.
                holder.setVisible(R.id.layout_live_mark, false);
            }
        }
    }
}
