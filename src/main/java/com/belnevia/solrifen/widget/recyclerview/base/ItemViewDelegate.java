package com.belnevia.solrifen.widget.recyclerview.base;

/**
 * 多类型列表中的一种条目：布局、匹配规则与绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

    /**
     * 默认条目：只有其它条目都不匹配时才使用
     */
    default boolean isDefault() {
        return false;
    }
}
