package com.module.basis.ui.fragment;

/**
 * 页面配置: 编号, 标识和标题
 */
public interface PageConfig {

    int getIndex();

    String getTag();

    String getTitle();
}
