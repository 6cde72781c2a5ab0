/*
 * Renders a list of fresh items in one RecyclerView adapter by registering one delegate per row
 * layout: graphic, short video, custom link, news and video references, live video, local publish,
 * a circle head, and a default. Six delegates get the host activity and the listener, so actions
 * inside those rows go back to the screen.
 */
package com.belnevia.solrifen.user.classmate.adapter;

import android.app.Activity;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.CircleHeadItemDelegate;
import unnamed.CustomLinkItemDelegate;
import unnamed.DefaultItemDelegate;
import unnamed.GraphicItemDelegate;
import unnamed.LiveVideoItemDelegate;
import unnamed.LocalPublishItemDelegate;
import unnamed.NewsReferDelegate;
import unnamed.ShortVideoDelegate;
import unnamed.VideoReferDelegate;

public class ClassmateCircleAdapter extends MultiItemTypeAdapter<FreshItem> {

    public ClassmateCircleAdapter(Activity host, List<FreshItem> mData, OnClassmateListener onClassmateListener) {
        super(host, mData);

        addItemViewDelegate(new GraphicItemDelegate(host, onClassmateListener));
        addItemViewDelegate(new ShortVideoDelegate(host, onClassmateListener));
        // This delegate, LocalPublishItemDelegate and DefaultItemDelegate receive neither the host
        // nor onClassmateListener.
        addItemViewDelegate(new CircleHeadItemDelegate());
        addItemViewDelegate(new CustomLinkItemDelegate(host, onClassmateListener));
        addItemViewDelegate(new NewsReferDelegate(host, onClassmateListener));
        addItemViewDelegate(new VideoReferDelegate(host, onClassmateListener));
        addItemViewDelegate(new LiveVideoItemDelegate(host, onClassmateListener));
        addItemViewDelegate(new LocalPublishItemDelegate());
        addItemViewDelegate(new DefaultItemDelegate());
    }

}
