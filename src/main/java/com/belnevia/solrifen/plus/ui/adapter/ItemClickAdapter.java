/*
 * Base RecyclerView adapter that passes row taps and long presses to listeners. Subclasses fill
 * rows in onAdapterBindViewHolder, and onBindViewHolder then stores the row's position in the item
 * view's tag and registers the adapter itself as the handler. onClick and onLongClick read the
 * position back from the tag and forward it. A listener must be set before rows are bound, because
 * a bind made while a listener is null does not register a handler for it.
 */
package com.belnevia.solrifen.plus.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @描述: @点击事件的Adapter
 */
public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener, View.OnLongClickListener {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclass content is bound first; the position stored in the tag is the one current at
        // this bind.
        onAdapterBindViewHolder(holder, position);
        if (onItemClickListener != null) {
            // Both branches store the same position tag, so either listener alone is enough for
            // the tag to be set.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(this);
        }
    }

    public abstract void onAdapterBindViewHolder(VH holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The cast unboxes the Integer position stored in onBindViewHolder.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(v, (int) v.getTag());
            // Returning true consumes the long press; with no listener it returns false and the
            // event passes on.
            return true;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
