/*
 * Supplies one image view per URI to a ViewPager, optionally repeating the list LOOP_MULTIPLIER
 * times so that swiping seems endless. Raw pager positions are reduced modulo the data size to a
 * real position. That real position keys a cache of image views built through an image loader, and
 * setData swaps the list and clears the cache.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

class PagerImageAdapter extends PagerAdapter {
    private static final int INITIAL_CAPACITY = 7;
    private static final int LOOP_MULTIPLIER = 1000;

    @Nullable
    private List<String> data;
    private boolean loopEnabled;

    /**
     * Keyed by real position, so every looped copy of an image shares one view.
     */
    private final SparseArray<View> viewCache;
    private int overrideWidth = 0;
    private int overrideHeight = 0;
    private int screenSize = 0;

    {
        viewCache = new SparseArray<>(INITIAL_CAPACITY);
        loopEnabled = true;
    }

    /**
     * With looping, 3 images give 3000 pages; without it, 3.
     */
    @Override
    public int getCount() {
        int size = getDataSize();
        return loopEnabled ? size * LOOP_MULTIPLIER : size;

    }

    /**
     * Maps a raw position onto the data; e.g. 3004 with 3 images gives 1. Empty or null data gives
     * 0.
     */
    public int getRealPosition(int position) {
        int size = getDataSize();
        if (0 != size) {
            position %= size;
        } else {
            position = 0;
        }
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = getRealPosition(position);
        View imageView = getItemView(container, position);

        // A cached view may still be attached from an earlier page with the same real position,
        // and a view can have only one parent, so it is detached before being added.
        if (imageView.getParent() != null) {
            ViewParent parent = imageView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(imageView);
            }
        }
        container.addView(imageView);
        return imageView;
    }

    @NonNull
    private View getItemView(ViewGroup container, int position) {
        View imageView = viewCache.get(position);
        if (imageView == null) {
            String imageUri = getItemUrl(position);

            ImageLoaderBuilder builder = ImageLoaderFactory.getInstance().newBuilder();
            builder.setLoadType(6);

            // An override from setImageSize wins if either side is positive. Otherwise both sides
            // are the smaller screen side, looked up once and kept in screenSize.
            if (overrideWidth > 0 || overrideHeight > 0) {
                builder.setSize(overrideWidth, overrideHeight);
            } else {
                if (0 == screenSize) {
                    screenSize = HybridBannerView.getMinScreenSize(container.getContext());
                }
                builder.setSize(screenSize, screenSize);
            }
            ImageLoader loader = builder.build(container.getContext());

            imageView = loader.createImageView(container.getContext());
            loader.load((ImageView) imageView, Uri.parse(imageUri));
            // The view stays cached after destroyItem removes it from the container, so a page
            // that comes back into view reuses it without reloading.
            viewCache.append(position, imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView(((View) object));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Clearing the cache makes views get rebuilt for the new URIs. getItemPosition returning
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
     */
    public void setData(@Nullable List<String> data) {
        this.data = data;
        viewCache.clear();
        notifyDataSetChanged();
    }

    public String getItemUrl(int position) {
        return data != null ? data.get(getRealPosition(position)) : null;
    }

    public int getDataSize() {
        return data != null ? data.size() : 0;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setLoopEnabled(boolean value) {
        loopEnabled = value;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Only affects views built afterwards; cached views keep their size until setData clears the
     * cache.
     */
    public void setImageSize(int width, int height) {
        overrideHeight = height;
        overrideWidth = width;
    }
}
