package com.module.basis.ui.pullrefresh.container;

/**
 * SpringView 头部基类
 */
public abstract class BaseHeader implements DragHander {
}
