/*
 * Base for a RecyclerView item holder that builds itself in its constructor. It inflates the
 * layout a subclass names, tags the root view with the holder, and wraps that view in a
 * ViewHolderItem for RecyclerView. It also hooks up an optional click listener, then runs the
 * subclass's view setup. Clicks are passed on with the item's current layout position.
 */
package com.module.basis.ui.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.ui.holder.basis.BaseHolder;

/**
 * RecyclerView对应的Item的Holder基类
 * 重写getViewLayout/getOnItemClickListener/initViewConfig/refreshView方法实现
 */

public abstract class BaseViewHolder<T> extends BaseHolder<T> implements View.OnClickListener{

    private ViewHolderItem mViewHolderItem;                 //存放Item的Holder Item

    private int mItemType = 0;                              //Item的type值

    protected RecyclerListHolder mListViewHolder;           //Holder的父Holder，即item所在的容器Holder

    private BaseItemClickListener mClickListener;           //Item点击事件监听器

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public BaseViewHolder() {
        initSelf();
    }

    @Override
    protected boolean childCallInitHolder(){
        return true;
    }

    @Override
    protected boolean isSelfInit(){
        return true;
    }

    //初始化View,事件监听和数据
    private void initSelf(){
        init();
        mHolderRootView = inflateView(getViewLayout());
        if (mHolderRootView != null) {
            // The tag lets code that holds only the view find this holder again.
            mHolderRootView.setTag(this);
            if (mViewHolderItem == null){
                mViewHolderItem = new ViewHolderItem(mHolderRootView);
                mViewHolderItem.setBaseViewHolder(this);
            }
            if (mClickListener == null){
                mClickListener = getOnItemClickListener();
                if (mClickListener != null){
                    mHolderRootView.setOnClickListener(this);
                }
            }
        }
        initViewConfig();
    }

    /**
     * 指向父Holder（即含有该Holder的Holder）
     */
    public void setListViewHolder(RecyclerListHolder listViewHolder) {
        mListViewHolder = listViewHolder;
    }

    /**
     * 注入监听点击事件
     */
    public BaseItemClickListener getOnItemClickListener(){
        return null;
    }


    public RecyclerView.ViewHolder getViewHolder(){
        return mViewHolderItem;
    }


    @Override
    public void onClick(View v) {
        if (mClickListener != null && mViewHolderItem != null) {
            // Layout position is read at click time, so the reported index reflects the item's
            // current place.
            mClickListener.onItemClick(v, mViewHolderItem.getLayoutPosition());
        }
    }
}
