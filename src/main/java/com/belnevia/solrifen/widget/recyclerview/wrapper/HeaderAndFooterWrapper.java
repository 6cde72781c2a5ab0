package com.belnevia.solrifen.widget.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 给列表加头部与底部：头部按位置号（slot）从小到大排在数据前，底部按添加顺序排在数据后。
 * 内部适配器的刷新会转发到本包装（位置加上头部数量）。
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final TreeMap<Integer, View> mHeaderViews = new TreeMap<>();
    private final List<View> mFootViews = new ArrayList<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new OffsetDataObserver(this) {
            @Override
            int offset() {
                return getHeadersCount();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the inner adapter's own types (an empty view's, say) may lie above these ranges
        if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + mFootViews.size()) {
            return ViewHolder.createViewHolder(parent.getContext(), mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER));
        }
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_FOOTER) {
            return ViewHolder.createViewHolder(parent.getContext(), mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            int i = 0;
            for (Integer slot : mHeaderViews.keySet()) {
                if (i++ == position) {
                    return BASE_ITEM_TYPE_HEADER + slot;
                }
            }
        } else if (isFooterViewPos(position)) {
            return BASE_ITEM_TYPE_FOOTER + position - getHeadersCount() - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + mFootViews.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    /**
     * 加在所有已有头部之后
     */
    public void addHeaderView(View view) {
        int slot = mHeaderViews.isEmpty() ? 0 : mHeaderViews.lastKey() + 1;
        mHeaderViews.put(slot, view);
    }

    /**
     * 放在指定位置号上（替换该位置上原有的头部）
     */
    public void addHeaderView(View view, int slot) {
        mHeaderViews.put(slot, view);
    }

    public boolean headIsAdded(int slot) {
        return mHeaderViews.containsKey(slot);
    }

    public void removeHeadView(int slot) {
        mHeaderViews.remove(slot);
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * 把内部适配器的刷新通知换算成本包装的位置后再发出
     */
    abstract static class OffsetDataObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter outer;

        OffsetDataObserver(RecyclerView.Adapter outer) {
            this.outer = outer;
        }

        abstract int offset();

        @Override
        public void onChanged() {
            outer.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            outer.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            outer.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            outer.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            outer.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            outer.notifyDataSetChanged();
        }
    }
}
