/*
 * Renders GRAPHIC feed entries that carry a short video URL. It shows the cover image in a
 * nine-grid view and opens a video preview on tap. isForViewType matches on struct type GRAPHIC
 * and a non-empty getSmallVideoUrl. convert runs the shared bindItem, then sets up the cover and
 * its click handler. The constructor sets the inherited fields in the same way as the other
 * FreshItemDelegate subclasses.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.module.basis.ui.view.widget.ninegridlayout.NineGridClickListener;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewVideoEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Sets the inherited protocol, the logged-in user, the like presenter and the cached
     * like_btn_space value with an empty-string default, along with the activity and the listener.
     */
    public ShortVideoDelegate(Activity context, OnClassmateListener classmateListener) {
        this.bizProtocol = new BizProtocol();
        this.userInfo = SystemManager.getInstance().getLoginUserInfo();
        this.likePresenter = new LikePresenter(this);
        this.likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_short_video_delegate;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Any GRAPHIC entry with a video URL matches, whatever its image count.
        if (item != null && "GRAPHIC".equals(item.freshStructType)) {
            if (!TextUtils.isEmpty(item.getSmallVideoUrl())) {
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
    public void convert(ViewHolder holder, final FreshItem item, int position) {
        if (item != null) {
            bindItem(holder, item, position);
            // imgUrls is used whole as a single cover URL and is not split on commas. "a,b" would
            // be passed on as one string.
            String coverImag = item.imgUrls;
            // With no cover, the whole video block is hidden. Both branches set the visibility, so
            // a recycled row does not keep the previous state.
            if (TextUtils.isEmpty(coverImag)) {
                holder.setVisible(R.id.relative_short_video, false);
            } else {
                holder.setVisible(R.id.relative_short_video, true);
                // The nine-grid view takes a list, so the single cover is wrapped in a one-element
                // list.
                List<String> urlList = new ArrayList<>();
                urlList.add(coverImag);
                NineGridLayoutImpl ninegridlayout = (NineGridLayoutImpl) holder.getView(R.id.short_video_cover);
                if (ninegridlayout != null) {
                    ninegridlayout.setUrlList(urlList);
                    ninegridlayout.setNineGridClickListener(new NineGridClickListener() {
                        @Override
                        public void onClickImage(int index, String url, List<String> urls) {
                            // A view-video analytics event with the fixed source label "同学圈列表" is
                            // sent before the preview opens. The video URL is read from the item
                            // at click time.
                            ShenCeHelper.track(ShenCeEvent.VIEW_VIDEO.getActionName(), new ViewVideoEventProperty("同学圈列表").toJsonObject());
                            PageNavigator.startVideoPreview(context, item.getSmallVideoUrl(), true);
                        }
                    });
                }
            }
        }
    }
}
