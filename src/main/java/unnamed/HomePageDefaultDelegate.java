/*
 * Fallback delegate: it matches every item, reports itself as the default, inflates the default
 * home page layout and binds nothing.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 默认分发器
 */
public class HomePageDefaultDelegate implements ItemViewDelegate<FreshItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_home_page_default;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Accepts any item, null included. Among these delegates, only this one returns true from
        // isDefault.
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem homePageDto, int position) {
        //默认的 holder 不用处理 只处理自定义的holder
    }
}
