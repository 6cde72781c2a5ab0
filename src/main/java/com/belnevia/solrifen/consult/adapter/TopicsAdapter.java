/*
 * Adapter for a topics list of FreshItem entries. Each entry is shown by one of two delegates
 * registered in the constructor, a child row or a more row.
 */
package com.belnevia.solrifen.consult.adapter;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.TopicsChildItemDelegate;
import unnamed.TopicsMoreItemDelegate;

public class TopicsAdapter extends MultiItemTypeAdapter<FreshItem> {

    public TopicsAdapter(Context context, List<FreshItem> comments) {
        super(context, comments);
        addItemViewDelegate(new TopicsChildItemDelegate(context));
        addItemViewDelegate(new TopicsMoreItemDelegate(context));
    }


}
