/*
 * Feeds a grid with one square image per picture path, loading each path into an ImageView through
 * the shared image loader. Items are display-only, because every position reports itself disabled.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class PicturesAdapter extends BaseAdapter {

    public static final int DEFAULT_ITEM_SIZE = 115;//dp
    private List<String> data;
    /**
     * Held in pixels. The constructor converts the 115 dp default, while setItemSize takes pixels
     * directly. The value is read on each later getView call, and changing it does not notify the
     * grid.
     */
    private int itemSize = DEFAULT_ITEM_SIZE;


    public PicturesAdapter() {
        itemSize = HybridStyles.Dimens.dpToPx(DEFAULT_ITEM_SIZE);
    }

    public void setData(List<String> data) {
        // The list is kept by reference, not copied. A null list makes getCount return 0 and
        // getItem return null.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemSize(int width) {
        this.itemSize = width;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // While a list is present, an out-of-range position throws from List.get.
        return data != null ?data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new loader request sized itemSize by itemSize is built on every call. A recycled
        // ImageView is reused; otherwise the request creates one. A null path loads nothing, so a
        // recycled view is left as it was.
        Context context = parent.getContext();
        ImageLoader request = ImageLoaderFactory.getInstance().newBuilder()
            .setSize(itemSize, itemSize)
            .build(context);
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : request.createImageView(context);
        String path = getItem(position) != null ? (String) getItem(position) : null;
        if (path != null) {
            request.load(view, Uri.parse(path));
        }
        return view;
    }
}
