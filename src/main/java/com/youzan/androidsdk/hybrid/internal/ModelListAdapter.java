package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that binds the items of a mutable model list to views.
 *
 * @param <MODEL>  The data model type
 * @param <VIEW>   The view type for each item
 */
public abstract class ModelListAdapter<MODEL, VIEW extends View> extends BaseAdapter {

    /**
     * The live, mutable data list.
     * All mutations (add/set/remove) operate directly on this instance.
     */
    @NonNull
    protected final List<MODEL> data;

    public ModelListAdapter() {
        this.data = new ArrayList<>();
    }

    public ModelListAdapter(final List<MODEL> datas) {
        // The caller's list is used directly, not copied; changes made to it elsewhere show up
        // here.
        this.data = datas == null ? new ArrayList<>() : datas;
    }

    /**
     * A null argument is ignored and nothing is notified.
     */
    public void addData(final List<MODEL> datas) {
        if (datas != null) {
            data.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    public List<MODEL> getData() {
        return data;
    }

    /**
     * A null argument leaves the list empty.
     */
    public void setData(final List<MODEL> datas) {
        data.clear();
        if (datas != null) {
            this.notifyDataSetChanged();
            data.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    public void removeItem(final MODEL item) {
        // Removes only the first equal element, and notifies only when one was present.
        if (item != null && data.contains(item)) {
            data.remove(item);
            this.notifyDataSetChanged();
        }
    }

    public void removeAllItems(final List<MODEL> items) {
        if (items != null) {
            // Removes every element equal to any element in items.
            data.removeAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MODEL getItem(int position) {
        // Out-of-range positions give null instead of throwing, so bindView may receive a null
        // model.
        if (data.size() > position && position >= 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public String toString() {
        return "Adapter{ \"data\": " + data + "}";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast to VIEW is unchecked because of erasure; every convertView must be of the
        // subclass's VIEW type.
        if (convertView == null) {
            convertView = createView(parent.getContext());
        }

        final MODEL item = getItem(position);
        // The tag holds the model, which may be null.
        convertView.setTag(item);

        //noinspection unchecked
        bindView(parent.getContext(), (VIEW) convertView, position, item);

        return convertView;
    }

    /** Create a new view instance for a list item. */
    public abstract VIEW createView(Context context);

    /** Bind data to a view at a given position. */
    public abstract void bindView(Context context, VIEW view, int position, final MODEL model);
}
