/*
 * Recycler adapter for blocked users, with every row drawn by a single BlackListDelegate
 * registered at construction.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 我黑名单列表
 *
 */
public class BlackListAdapter extends MultiItemTypeAdapter<UserComplete>{

    /**
     * The only delegate here; it matches every item.
     */
    private BlackListDelegate blackListDelegate;

    public BlackListAdapter(Context context, List<UserComplete> fansLists) {
        super(context, fansLists);
        blackListDelegate = new BlackListDelegate();
        addItemViewDelegate(blackListDelegate);
    }
}
