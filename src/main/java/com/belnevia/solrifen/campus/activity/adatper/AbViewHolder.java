/*
 * Caches child views per row: the first lookup of an id does findViewById and stores the result in
 * a SparseArray kept in the row's tag, and later lookups for the same row return the cached view.
 */
package com.belnevia.solrifen.campus.activity.adatper;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // This assumes the row's tag is either unset or was set here; any other tag object would
        // fail the cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
