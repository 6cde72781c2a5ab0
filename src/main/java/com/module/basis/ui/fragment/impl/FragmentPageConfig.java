package com.module.basis.ui.fragment.impl;

import com.module.basis.ui.fragment.PageConfig;

/**
 * Fragment页面配置: 编号(getKey), 标识(getFlag, 也是Fragment的tag)和标题栏文字
 */
public class FragmentPageConfig implements PageConfig {

    private int index;
    private String tag;
    private String title;

    public FragmentPageConfig(int index, String tag, String title) {
        this.index = index;
        this.tag = tag;
        this.title = title;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
