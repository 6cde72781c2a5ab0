/*
 * Binds one card in a topic's horizontal strip: a rounded cover image, the resource title, and a
 * click handler. The click sends a view-detail tracking event and then opens the consult detail
 * page. The item's reference supplies the image list, title, resource id and both URLs, while the
 * item itself supplies the circle name, circle id and fresh id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewInfoDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class TopicsChildItemDelegate implements ItemViewDelegate<FreshItem> {

    private Context context;

    public TopicsChildItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_topics_child_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Cards are items with a reference; the more entry built for the strip has none and is
        // matched elsewhere.
        return item != null && item.reference != null;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem freshItem, final int position) {
        if (null != freshItem) {
            // Held final so the click listener below can read it.
            final FreshResource freshResource = freshItem.reference;
            ImageView newsImg = holder.getView(R.id.topics_cover);
            String imgUrl = "";
            if (null != freshResource) {
                if (!TextUtils.isEmpty(freshResource.consultImg)) {
                    // consultImg is a comma-separated list and only its first entry is used. For
                    // example, "a.jpg,b.jpg" gives "a.jpg".
                    String[] imgs = freshResource.consultImg.split(",");
                    if(imgs != null && imgs.length >= 1){
                        imgUrl = imgs[0];
                    }
                }
                PosterImageLoader.loadRoundedImage(imgUrl, newsImg, R.drawable.default_topic);
                holder.setText(R.id.topics_child_title,  "" + freshResource.title);
                holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is sent before navigation, so a click is tracked even when
                        // neither URL is set.
                        ShenCeHelper.track(ShenCeEvent.VIEW_INFO_DETAIL.getActionName(),
                                new ViewInfoDetailEventProperty(freshItem.circleName,freshItem.circleId,
                                        freshResource.title,freshResource.resourceId, true).toJsonObject());
                        // The local URL takes priority over the source URL. With both empty, the
                        // click only sends the event.
                        if(!TextUtils.isEmpty(freshResource.localUrl)){
                            PageNavigator.startConsultDetail(context, freshResource.localUrl, freshItem.freshId);
                        }else if(!TextUtils.isEmpty(freshResource.srcUrl)){
                            PageNavigator.startConsultDetail(context, freshResource.srcUrl, freshItem.freshId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
