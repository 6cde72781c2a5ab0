package com.belnevia.solrifen.widget.draggridview.view;

/**
 * 可拖动网格的适配器：拖动时把 startPosition 的数据移到 endPosition
 */
public interface DragAdapterInterface {
    void reOrder(int startPosition, int endPosition);
}
