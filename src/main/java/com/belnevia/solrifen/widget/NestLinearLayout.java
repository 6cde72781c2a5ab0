package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 包住可滚动输入框的布局：输入框自身还能滚动时，不让外层 ScrollView 拦截触摸事件
 */
public class NestLinearLayout extends LinearLayout {

    private ScrollView parentScrollview;
    private EditText editText;

    public NestLinearLayout(Context context) {
        super(context);
    }

    public NestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentScrollview != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    boolean canScroll = editText != null
                            && (editText.canScrollVertically(1) || editText.canScrollVertically(-1));
                    parentScrollview.requestDisallowInterceptTouchEvent(canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
