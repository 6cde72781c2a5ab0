package com.belnevia.solrifen.widget.draggridview.view;

/**
 * 拖动开始与结束的回调
 */
public interface DragCallback {
    void startDrag(int position);

    void endDrag(int position);
}
