/*
 * Shows a list of hot-user entries with a single row delegate, which receives the listener and
 * context so each row reports actions through OnRedListListener.
 */
package com.belnevia.solrifen.user.classmate.adapter;

import android.content.Context;

import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.user.listener.OnRedListListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.RedListItemDelegate;

public class RedListAdapter extends MultiItemTypeAdapter<UserHotVo> {

    public RedListAdapter(Context context, List<UserHotVo> list,OnRedListListener onRedListListener) {
        super(context, list);
        addItemViewDelegate(new RedListItemDelegate(onRedListListener,context));
    }

}
