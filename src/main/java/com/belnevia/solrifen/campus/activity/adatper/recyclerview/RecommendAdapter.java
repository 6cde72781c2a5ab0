/*
 * Feed adapter built from five item delegates. Four local delegates each claim a different
 * consultImgType: NO_IMG, SINGLE_SMALL, SINGLE_BIG or THREE_IMG. The fifth,
 * InfoTopicsItemDelegate, is given the context and the RecyclerView.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.InfoTopicsItemDelegate;

public class RecommendAdapter extends MultiItemTypeAdapter<FreshItem> {

	private NoImgItemDelegate noImgItemDelegate = new NoImgItemDelegate();
	private SingleSmallItemDelegate singleSmallItemDelegate;
	private SingleBigItemDelegate singleBigItemDelegate;
	private MutilImgItemDelegate mutilImgItemDelegate;

    /**
     * isRecommend is passed to each local delegate before it is registered, and this class offers
     * no way to change it later. It makes each delegate's source line show the circle name instead
     * of the original author.
     */
    public RecommendAdapter(Context context, List<FreshItem> list, boolean isRecommend, RecyclerView recyclerView) {
        super(context, list);
        noImgItemDelegate.setIsRecommend(isRecommend);
		   singleSmallItemDelegate = new SingleSmallItemDelegate();
		singleSmallItemDelegate.setIsRecommend(isRecommend);
		singleBigItemDelegate = new SingleBigItemDelegate();
        singleBigItemDelegate.setIsRecommend(isRecommend);
        mutilImgItemDelegate = new MutilImgItemDelegate();
        mutilImgItemDelegate.setIsRecommend(isRecommend);
	    addItemViewDelegate(noImgItemDelegate);
        addItemViewDelegate(singleSmallItemDelegate);
        addItemViewDelegate(singleBigItemDelegate);
        addItemViewDelegate(mutilImgItemDelegate);
        // Only this delegate receives the RecyclerView; it is created here instead of being kept
        // in a field.
        addItemViewDelegate(new InfoTopicsItemDelegate(context, recyclerView));
     }
}
