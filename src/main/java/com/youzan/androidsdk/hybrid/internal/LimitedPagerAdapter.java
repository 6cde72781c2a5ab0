/*
 * Pager adapter whose page count is the number of titles capped by a limit. It creates each page
 * view once through the subclass's createView and caches it by position. instantiateItem reuses
 * the cached view, sets its id to its position and attaches it; destroyItem drops both the cache
 * entry and the view, so a page scrolled out of the pager is rebuilt the next time it is shown.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter with view caching and a limit on the number of pages.
 */
public abstract class LimitedPagerAdapter extends PagerAdapter {

    private static final int DEFAULT_LIMIT = 1;

    private final SparseArray<View> viewCache = new SparseArray<>(5);

    private String[] titles;
    private int limit = DEFAULT_LIMIT;

    public LimitedPagerAdapter() {
        super();
        // defaultLimit runs from the constructor, before subclass field initializers, so it must
        // not read subclass instance fields.
        limit = defaultLimit();
    }

    public LimitedPagerAdapter(final String... titles) {
        super();
        this.titles = titles;
        this.limit = defaultLimit();
    }


    public void setData(final String... titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        View view = viewCache.get(position);
        if (view == null) {
            view = createView(collection.getContext(), position);
            if (view != null) {
                // The position serves as both the view id and the cache key, so
                // getCachedView(position) finds the page.
                view.setId(position);
                viewCache.put(view.getId(), view);
            }
        }
        // A cached view already in this container is removed first, because addView throws for a
        // child that already has a parent.
        if (view != null && collection.equals(view.getParent())) {
            collection.removeView(view);
        }
        if (view != null) {
            collection.addView(view);
        }
        return view;
    }

    @Nullable
    @CheckResult
    public View getCachedView(final int id) {
        return viewCache.get(id);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** @return maximum number of pages, capped by {@link #limit} and data size */
    @Override
    public int getCount() {
        return titles != null ? clampCount(titles.length) : 0;
    }

    private int clampCount(final int size) {
        // Example: a limit of 3 with 5 titles gives 3 pages, with 2 titles gives 2, and a negative
        // limit gives 0.
        return Math.max(0, Math.min(limit, size));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check here, so position must be below titles.length.
        return titles != null ? titles[position] : null;
    }

    /**
     * Create a view for the given position.
     * Return null to skip creating a view at this position.
     */
    public abstract View createView(Context context, int position);

    /** Initial page limit of this adapter. */
    public abstract int defaultLimit();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        viewCache.remove(position);
        container.removeView((View) view);
    }
}
