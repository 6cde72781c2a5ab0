/*
 * Binds a feed row that holds a topic: the topic tag and title, an arrow that opens the topic
 * detail, and a horizontal inner list. The inner list shows up to four of the topic's fresh items
 * followed by one extra entry that carries the more flag and the topic. That extra entry is the
 * kind TopicsMoreItemDelegate matches, and its click opens the same topic detail as the arrow. The
 * outer list passed to the constructor is handed to each inner list as its nesting parent.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.consult.adapter.TopicsAdapter;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.widget.CustomRecyclerView;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoTopicsItemDelegate implements ItemViewDelegate<FreshItem> {

    private Context context;
    /**
     * Outer list that holds these rows; each inner horizontal list is linked to it on bind.
     */
    private RecyclerView recyclerView;

    public InfoTopicsItemDelegate(Context context, RecyclerView parent) {
        this.context = context;
        this.recyclerView = parent;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_info_topics_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // A row is a topic row only when its item carries a topic bean; items without one go to
        // other delegates.
        return item != null && item.getTopicBean() != null;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem freshItem, final int position) {
        // Runs on every bind, so a recycled row always shows this item.
        if (freshItem != null) {
            final TopicBean topicBean = freshItem.getTopicBean();
            if (null != topicBean) {
                List<FreshItem> freshs = topicBean.getFreshList();
                if (!ListUtils.isEmpty(freshs)) {
                    // Cleared on the first bind; the strip below works on a copy of the list.
                    freshItem.setFirst(false);
                    // Caps the strip at four real entries. For example, 6 fresh items give 4 plus
                    // the more entry, which is 5 in all. 3 fresh items give 3 plus the more entry,
                    // which is 4.
                    if(freshs.size() > 4){
                        freshs = freshs.subList(0 , 4);
                    }
                    // subList is a view backed by the topic's own list, and so is the uncopied
                    // list. Adding the more entry to either would grow the topic's list on every
                    // bind.
                    freshs = new ArrayList<FreshItem>(freshs);
                    // trailing entry that opens the full topic
                    FreshItem more = new FreshItem();
                    more.setMore(true);
                    // The topic is attached so a click on the more entry can open this topic's
                    // detail.
                    more.setTopicBean(topicBean);
                    freshs.add(more);
                    TopicsAdapter topicsAdapter = new TopicsAdapter(context,freshs);

                    CustomRecyclerView recyclerView = holder.getView(R.id.recycler_horizontal);

                    // A layout manager can belong to only one RecyclerView, so each bind builds a
                    // new one rather than sharing one.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setScrollContainer(false);
                    // Links the inner list to the outer list given at construction.
                    recyclerView.setNestParent(this.recyclerView);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                    recyclerView.setAdapter(topicsAdapter);
                    holder.setText(R.id.topics_tag_name, "" + topicBean.getTag());

                    holder.setText(R.id.topics_title,  "" + topicBean.getTitle());
                    holder.setOnClickListener(R.id.topics_arrow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener holds the final topicBean, so a click opens the topic
                            // bound on the latest bind.
                            PageNavigator.startTopicDetail(context, topicBean.getId(), topicBean.getPosterId());
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
