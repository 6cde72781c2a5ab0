package com.module.basis.ui.pullrefresh.container;

/**
 * SpringView 尾部基类
 */
public abstract class BaseFooter implements DragHander {
}
