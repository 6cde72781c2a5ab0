/*
 * Recycler adapter for followed users, rendered by a single FocusItemDelegate registered in the
 * constructor.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 关注列表
 *
 */
public class FocusAdapter extends MultiItemTypeAdapter<UserComplete>{

    /**
     * Created once per adapter and registered as its only delegate.
     */
    private FocusItemDelegate focusItemDelegate;

    public FocusAdapter(Context context, List<UserComplete> focusLists) {
        super(context, focusLists);
        focusItemDelegate = new FocusItemDelegate();
        addItemViewDelegate(focusItemDelegate);
    }

}
