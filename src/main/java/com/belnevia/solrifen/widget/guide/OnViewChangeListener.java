package com.belnevia.solrifen.widget.guide;

/**
 * 引导页翻页回调
 */
public interface OnViewChangeListener {

    /**
     * @param position 翻到的页码，从 0 开始
     */
    void OnViewChange(int position);
}
