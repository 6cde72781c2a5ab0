/*
 * Recycler adapter for a user's followers, drawn by a single FansItemDelegate that receives the
 * set of new follower ids.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;
import java.util.Set;

/**
 * 粉丝列表
 *
 */
public class FansAdapter extends MultiItemTypeAdapter<UserComplete>{

    private FansItemDelegate fansItemDelegate;

    public FansAdapter(Context context, List<UserComplete> fansLists, Set<String> newFansIdSet) {
        super(context, fansLists);
        // The set is passed on as the same object, so later changes to it affect rows bound
        // afterwards.
        fansItemDelegate = new FansItemDelegate(newFansIdSet);
        addItemViewDelegate(fansItemDelegate);
    }
}
