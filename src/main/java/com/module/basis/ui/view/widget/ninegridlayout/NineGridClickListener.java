package com.module.basis.ui.view.widget.ninegridlayout;

import java.util.List;

/**
 * 九宫格图片点击回调
 */
public interface NineGridClickListener {

    /**
     * @param index   点击的图片序号(从0开始)
     * @param url     点击的图片地址
     * @param allList 全部图片地址
     */
    void onClickImage(int index, String url, List<String> allList);
}
