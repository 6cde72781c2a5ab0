package com.module.basis.ui.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的 ViewHolder, 持有创建它的 BaseViewHolder
 */
public class ViewHolderItem extends RecyclerView.ViewHolder {

    private BaseViewHolder mBaseViewHolder;

    public ViewHolderItem(View itemView) {
        super(itemView);
    }

    public BaseViewHolder getBaseViewHolder() {
        return mBaseViewHolder;
    }

    public void setBaseViewHolder(BaseViewHolder baseViewHolder) {
        mBaseViewHolder = baseViewHolder;
    }
}
