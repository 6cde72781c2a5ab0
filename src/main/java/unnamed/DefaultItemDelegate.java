/*
 * Fallback delegate that accepts every item and marks itself as the default. It binds the common
 * parts through bindItem and then hides the more, done, triangle and circle background views.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class DefaultItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.default_item_delegate;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // True for every item, null included, so only the isDefault flag tells it apart from the
        // specific delegates.
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        if (item != null) {
            bindItem(holder, item, position);
            holder.setVisible(R.id.relative_class_mate_more, false);
            holder.setVisible(R.id.user_done, false);
            holder.setVisible(R.id.triangle, false);
            holder.setVisible(R.id.circle_bg, false);
        }
    }
}
