/*
 * Adapts the shared data list for a RecyclerView, with a block of extra item types before the data
 * rows and an optional footer as the last position. getItemCount adds the data size, the footer (0
 * or 1) and the extra-item count. getItemViewType picks the type for each position,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder shifts positions past the
 * extra items to index the data. The footer holder is created once and reused, and its visibility
 * is switched through show.
 */
package com.module.basis.ui.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//加载数据
public abstract class RecyclerViewAdapter<T extends List> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //尾部顶死tag
    public final static int TYPE_FOOTER = 999;
    //数据
    private T data;
    //普通布局
    private final static int TYPE_ITEM = 0;
    //是否需要footer
    private boolean mEnableFooter;
    /**
     * 1 when the footer is enabled, 0 otherwise; added to the item count.
     */
    private int mFootSize;
    private FooterViewHolder mFooterViewHolder;
    private final int mOtherSize;
    private final List<OtherViewItem> mOtherViewItems;
    private View mPullCustomView;

    public RecyclerViewAdapter(T data, boolean enableFooter, List<OtherViewItem> otherViewItems) {
        this.data = data;
        this.mEnableFooter = enableFooter;
        mFootSize = mEnableFooter ? 1 : 0;
        mOtherSize = otherViewItems != null ? otherViewItems.size() : 0;
        mOtherViewItems = otherViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // TYPE_ITEM is tested first and the footer second, so an extra item whose type is 0 or 999
        // never gets its own holder; a type with no match yields null.
        if (i == TYPE_ITEM) {
            holder = getItemViewHolder();
        } else if (mEnableFooter && i == TYPE_FOOTER) {
            if (mFooterViewHolder == null) {
                mFooterViewHolder = new FooterViewHolder();
                mFooterViewHolder.setCustomView(mPullCustomView);
            }
            holder = mFooterViewHolder.getViewHolder();
        } else if (mOtherViewItems != null) {//其他项目viewtype
            for (OtherViewItem otherViewItem : mOtherViewItems) {
                if (otherViewItem.getItemType() == i) {
                    holder = otherViewItem.getItemHolder().getViewHolder();
                    break;
                }
            }
        }
        return holder;
    }

    //    添加视图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolderItem) {
            BaseViewHolder holder = ((ViewHolderItem) viewHolder).getBaseViewHolder();
            if (holder != null) {
                if (mOtherSize != 0 && i < mOtherSize) {//其他项目的数据设置
                    holder.setIndex(i);
                } else {//数据列表
                    // Extra items take the first mOtherSize positions: with 2 of them, position 2
                    // binds data index 0, and indexes past the end are clamped to the last row.
                    i = i - mOtherSize;
                    if (i < 0) {
                        i = 0;
                    } else if (i > data.size() - 1) {
                        i = data.size() - 1;
                    }
                    holder.setIndex(i);
                    try {
                        holder.setData(data.get(i));
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + mFootSize + mOtherSize;//+mFootSize为了显示footView
    }

    protected abstract RecyclerView.ViewHolder getItemViewHolder();

    @Override
    public int getItemViewType(int position) {
        int result = TYPE_ITEM;
        // The footer is always the last position: 10 rows, 2 extra items and a footer give a count
        // of 13, so position 12 is the footer.
        if (mEnableFooter && position + mFootSize == getItemCount()) {
            result = TYPE_FOOTER;
        } else if (mOtherViewItems != null) {//其他项目viewtype
            for (OtherViewItem otherViewItem : mOtherViewItems) {
                if (otherViewItem.getPosition() == position) {
                    result = otherViewItem.getItemType();
                    break;
                }
            }
        }
        return result;
    }

    //显示底部加载
    public void showFooterView(boolean showReset) {
        // Does nothing until the footer holder and its root view exist.
        if (mEnableFooter && mFooterViewHolder != null && mFooterViewHolder.getRootView() != null) {
            mFooterViewHolder.show(showReset);
        }
    }

    //隐藏视图
    public void hiddenFooter() {
        // Makes the same show(false) call as showFooterView(false), but only needs the footer
        // holder to exist.
        if (mEnableFooter && mFooterViewHolder != null) mFooterViewHolder.show(false);
    }

    //设置自定义footer view
    public void setPullCustomView(View pullCustomView) {
        this.mPullCustomView = pullCustomView;
    }
}
