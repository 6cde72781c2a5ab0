/*
 * Multi-type adapter for FreshItem entries that registers ten delegates with the
 * MultiItemTypeAdapter base; which delegate renders a given item is settled between the base and
 * the delegates.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.HomePageCustomLinkDelegate;
import unnamed.FreshTextItemDelegate;
import unnamed.GraphicFourDelegate;
import unnamed.GraphicOneDelegate;
import unnamed.GraphicThreeDelegate;
import unnamed.GraphicTwoDelegate;
import unnamed.HomePageDefaultDelegate;
import unnamed.LiveItemDelegate;
import unnamed.NewsLinkItemDelegate;
import unnamed.VideoItemDelegate;

public class HomePageAdapter extends MultiItemTypeAdapter<FreshItem> {

    /**
     * The caller's list reference goes to the base first, then one argument-free instance of each
     * delegate is added, in the order below, so they receive no context from this adapter.
     */
    public HomePageAdapter(Context context, List<FreshItem> datas) {
        super(context, datas);
        addItemViewDelegate(new GraphicOneDelegate());
        addItemViewDelegate(new GraphicTwoDelegate());
        addItemViewDelegate(new GraphicThreeDelegate());
        addItemViewDelegate(new GraphicFourDelegate());
        addItemViewDelegate(new FreshTextItemDelegate());
        addItemViewDelegate(new HomePageCustomLinkDelegate());
        addItemViewDelegate(new NewsLinkItemDelegate());
        addItemViewDelegate(new LiveItemDelegate());
        addItemViewDelegate(new VideoItemDelegate());
        addItemViewDelegate(new HomePageDefaultDelegate());
    }

}
