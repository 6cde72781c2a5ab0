/*
 * Multi-type list adapter for FreshCollectVo entries. It registers eleven item delegates with the
 * MultiItemTypeAdapter base, and the base together with those delegates decides which view each
 * entry gets.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;

import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.CollectConsultDelegate;
import unnamed.CollectDeletedDelegate;
import unnamed.CollectFourImageDelegate;
import unnamed.CollectOneImageDelegate;
import unnamed.CollectThreeImageDelegate;
import unnamed.FreshCollectLinkDelegate;
import unnamed.FreshCollectLiveDelegate;
import unnamed.FreshCollectNewsDelegate;
import unnamed.FreshCollectTextDelegate;
import unnamed.FreshCollectVideoDelegate;
import unnamed.FreshCollectTwoImageDelegate;

public class CollectAdapter extends MultiItemTypeAdapter<FreshCollectVo> {

    /**
     * The data list goes straight to the base constructor. Every delegate is created with no
     * arguments, so none receives the context or a listener from this adapter, and each is added
     * once, in the order below.
     */
    public CollectAdapter(Context context, List<FreshCollectVo> datas){
        super(context, datas);
        addItemViewDelegate(new CollectOneImageDelegate());
        addItemViewDelegate(new FreshCollectTwoImageDelegate());
        addItemViewDelegate(new CollectThreeImageDelegate());
        addItemViewDelegate(new CollectFourImageDelegate());
        addItemViewDelegate(new FreshCollectTextDelegate());
        addItemViewDelegate(new FreshCollectLinkDelegate());
        addItemViewDelegate(new FreshCollectNewsDelegate());
        addItemViewDelegate(new FreshCollectLiveDelegate());
        addItemViewDelegate(new FreshCollectVideoDelegate());
        addItemViewDelegate(new CollectDeletedDelegate());
        addItemViewDelegate(new CollectConsultDelegate());
    }
}
