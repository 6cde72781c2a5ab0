package com.belnevia.solrifen.campus.fragment.base;

import com.module.basis.ui.fragment.PageConfig;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;

/**
 * Fragment 页面配置：编号（通过 fragment_index 传给承载页）、标识（Fragment 的 tag）和标题
 */
public enum FragmentConfigEnum implements PageConfig {

    /**
     * 学号登录
     */
    school_number_login(1, "school_number_login", "学号登录"),
    /**
     * 我的
     */
    me(2, "me", "我的");

    private final int index;
    private final String tag;
    private final String title;

    FragmentConfigEnum(int index, String tag, String title) {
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

    public static FragmentPageConfig createFragmentPageConfig(FragmentConfigEnum def) {
        return new FragmentPageConfig(def.getIndex(), def.getTag(), def.getTitle());
    }
}
