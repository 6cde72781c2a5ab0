/*
 * Renders a feed entry that refers to a news resource. The row shows a thumbnail and a title, and
 * tapping it opens the resource's link. isForViewType matches struct type REFER with resource type
 * NEWS. convert first runs the shared bindItem from FreshItemDelegate, then fills the link area.
 * The constructor sets the inherited fields that the shared binding works with.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class NewsReferDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Sets the inherited fields: a new BizProtocol, the logged-in user, a LikePresenter that
     * reports back to this delegate, and the cached like_btn_space value, which defaults to an
     * empty string. It also stores the activity and the classmate listener.
     */
    public NewsReferDelegate(Activity context, OnClassmateListener classmateListener) {
        this.bizProtocol = new BizProtocol();
        this.userInfo = SystemManager.getInstance().getLoginUserInfo();
        this.likePresenter = new LikePresenter(this);
        this.likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.link_item_delegate;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (null != item && "REFER".equals(item.freshStructType)) {
            FreshResource resource = item.reference;
            if (null != resource && "NEWS".equals(resource.resourceType)) {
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
        if (null != item) {
            // The common parts of the entry are bound before the link views. This happens even
            // when the reference is null, in which case the link area is left as it is.
            bindItem(holder, item, position);
            final FreshResource body = item.reference;
            if (null != body) {
                // A non-empty imgUrl loads its small-size version. Otherwise the default link
                // drawable is shown.
                if (!TextUtils.isEmpty(body.imgUrl)) {
                    holder.loadImage(PosterImageLoader.toSmallUrl(body.imgUrl), R.id.link_icon, ImageOptions.NORMAL_OPTIONS);
                } else {
                    holder.setImageResource(R.id.link_icon, R.drawable.default_link);
                }
                holder.setText(R.id.link_content, body.title);
                // The listener reads item.reference again when it is clicked, rather than using
                // the body captured here.
                holder.setOnClickListener(R.id.linear_link, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item != null){
                            FreshResource resource = item.reference;
                            if(resource != null){
                                // localUrl is preferred over srcUrl. When both are empty, the tap
                                // does nothing.
                                if(!TextUtils.isEmpty(resource.localUrl)){
                                    JumpUtils.jumpByUrl(context, resource.localUrl);
                                }else if(!TextUtils.isEmpty(resource.srcUrl)){
                                    JumpUtils.jumpByUrl(context, resource.srcUrl);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
