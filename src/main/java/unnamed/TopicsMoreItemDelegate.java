/*
 * Binds the trailing more entry of a topic strip. Items flagged as more get a layout whose
 * topics_more view opens the topic detail, using the id and poster id of the topic attached to the
 * entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class TopicsMoreItemDelegate implements ItemViewDelegate<FreshItem> {

    private Context context;
    public TopicsMoreItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_topics_more_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Unlike the other delegates, this check has no null guard, so the item must not be null.
        return item.isMore();
    }

    @Override
    public void convert(ViewHolder holder, FreshItem freshItem, final int position) {
        final TopicBean topicBean = freshItem.getTopicBean();
        // With no topic attached, no click listener is set on this bind.
        if (topicBean != null) {
            holder.setOnClickListener(R.id.topics_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.startTopicDetail(context, topicBean.getId(), topicBean.getPosterId());
                }
            });
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
