package com.module.basis.ui.pullrefresh.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * SpringView 的头部/尾部: 提供视图并响应拖拽状态
 */
public interface DragHander {

    /**
     * 创建视图并添加到 viewGroup 中(SpringView 取最后添加的子View)
     */
    View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /**
     * 拖拽超过该高度后松手触发刷新/加载
     */
    int getDragLimitHeight(View rootView);

    /**
     * 刷新/加载过程中停留的高度
     */
    int getDragSpringHeight(View rootView);

    /**
     * 开始拖拽
     */
    void onPreDrag(View rootView);

    /**
     * 拖拽中, dy 为当前拖出的距离
     */
    void onDropAnim(View rootView, int dy);

    /**
     * 越过限制高度: upORdown 为 false 表示向外越过(松手会触发), true 表示退回限制高度以内
     */
    void onLimitDes(View rootView, boolean upORdown);

    /**
     * 开始刷新/加载
     */
    void onStartAnim();

    /**
     * 刷新/加载结束
     */
    void onFinishAnim();
}
