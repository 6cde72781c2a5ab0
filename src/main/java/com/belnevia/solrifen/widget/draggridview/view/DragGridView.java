package com.belnevia.solrifen.widget.draggridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnevia.solrifen.R;

/**
 * 可长按拖动排序的 GridView。startDrag 之后，手指移到哪一格，数据就通过
 * DragAdapterInterface.reOrder 移到哪一格；松手结束拖动。
 * 未设置 allCanDrag 时最后一格（添加按钮）不参与拖动；noDragPosition 那一格也不参与。
 */
public class DragGridView extends GridView {

    private boolean isDragging;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private boolean allCanDrag = true;
    private int noDragPosition = -1;
    private DragCallback dragCallback;
    private View dragView;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllCanDrag(boolean allCanDrag) {
        this.allCanDrag = allCanDrag;
    }

    public void setNoDragPosition(int noDragPosition) {
        this.noDragPosition = noDragPosition;
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public void startDrag(int position) {
        if (!canDrag(position)) {
            return;
        }
        isDragging = true;
        dragPosition = position;
        markDragView();
        if (dragCallback != null) {
            dragCallback.startDrag(position);
        }
    }

    /**
     * 格子里的删除层（view_hover_delete）是否在显示，即网格是否处于编辑状态
     */
    public boolean isDeleteViewVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View deleteView = getChildAt(i).findViewById(R.id.view_hover_delete);
            if (deleteView != null && deleteView.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把对第 position 格的点击交给它的删除层
     */
    public void clicked(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            View deleteView = child.findViewById(R.id.view_hover_delete);
            if (deleteView != null) {
                deleteView.performClick();
            }
        }
    }

    private boolean canDrag(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        if (position == noDragPosition) {
            return false;
        }
        return allCanDrag || position != adapter.getCount() - 1;
    }

    private void markDragView() {
        if (dragView != null) {
            dragView.setAlpha(1f);
        }
        dragView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (dragView != null) {
            dragView.setAlpha(0.5f);
        }
    }

    /**
     * 全部展开，嵌在 ScrollView 中时显示所有行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != AdapterView.INVALID_POSITION && target != dragPosition && canDrag(target)) {
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof DragAdapterInterface) {
                        ((DragAdapterInterface) adapter).reOrder(dragPosition, target);
                    }
                    dragPosition = target;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            markDragView();
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        isDragging = false;
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView = null;
        }
        int position = dragPosition;
        dragPosition = AdapterView.INVALID_POSITION;
        if (dragCallback != null) {
            dragCallback.endDrag(position);
        }
    }
}
