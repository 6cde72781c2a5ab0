/*
 * Binds CUSTOM feed items as a link card. bindItem fills the common parts, then convert fills the
 * link icon, title and optional circle tag from item.customRes. When linkCircleName is present,
 * the tag is shown, the title gets an indent prefix from TextIndentUtils, and a missing image
 * falls back to share_no_img instead of default_link. A tap opens a detail page when linkFreshId
 * is set, otherwise jumps by linkUrl, and does nothing when both are empty.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CustomLinkItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Fills the protected state that FreshItemDelegate's binding reads; the login user is read
     * once here, and like_btn_space comes from the preference cache with an empty string as
     * default.
     */
    public CustomLinkItemDelegate(Activity context, OnClassmateListener classmateListener) {
        bizProtocol = new BizProtocol();
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        likePresenter = new LikePresenter(this);
        likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.link_item_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Matching is on the exact upper-case string; a null freshStructType never matches.
        return item != null && "CUSTOM".equals(item.freshStructType);
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem item, int position) {
        if (item != null) {
            // The common parts are bound first, so the rest of convert only touches the link
            // card's own views.
            bindItem(holder, item, position);
            final FreshCustomRes customRes = item.customRes;
            // With no customRes, nothing in the card is set and any earlier click listener is cleared.
            if (customRes != null) {
                TextView linkContent = (TextView) holder.getView(R.id.link_content);
                TextView linkContentTag = (TextView) holder.getView(R.id.link_content_tag);
                if (TextUtils.isEmpty(customRes.linkCircleName)) {
                    if (!TextUtils.isEmpty(customRes.img)) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(customRes.img), R.id.link_icon, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        holder.setImageResource(R.id.link_icon, R.drawable.default_link);
                    }
                    linkContent.setText(customRes.title);
                    linkContentTag.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(customRes.img)) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(customRes.img), R.id.link_icon, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        holder.setImageResource(R.id.link_icon, R.drawable.share_no_img);
                    }
                    linkContentTag.setVisibility(View.VISIBLE);
                    linkContentTag.setText("" + customRes.linkCircleName);
                    // The indent prefix is computed for linkContent and put before the title only
                    // in this branch, where the tag is visible.
                    linkContent.setText(TextIndentUtils.buildIndentPrefix(linkContent) + customRes.title);
                }
                holder.setOnClickListener(R.id.linear_link, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads item.customRes at click time rather than the
                        // customRes captured during binding, so the item's current resource is the
                        // one opened.
                        if (item != null && item.customRes != null) {
                            FreshCustomRes mCustomRes = item.customRes;
                            // linkFreshId takes precedence and linkUrl is passed along with it;
                            // linkUrl is used alone only when no id is set.
                            if (!TextUtils.isEmpty(mCustomRes.linkFreshId)) {
                                PageNavigator.startConsultDetail(context, mCustomRes.linkUrl, mCustomRes.linkFreshId);
                            } else if (!TextUtils.isEmpty(mCustomRes.linkUrl)) {
                                JumpUtils.jumpByUrl(context, mCustomRes.linkUrl);
                            }
                        }
                    }
                });
            } else {
                View link = holder.getView(R.id.linear_link);
                link.setOnClickListener(null);
                // setOnClickListener makes the view clickable; a tap must reach the row as on a fresh row
                link.setClickable(false);
            }
        }
    }
}
