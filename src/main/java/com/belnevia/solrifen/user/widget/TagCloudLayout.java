package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Description: 标签流式布局，标签由 BaseAdapter 提供，一行放不下时换行
 */
public class TagCloudLayout extends ViewGroup {

    private int mLineSpacing;
    private int mTagSpacing;
    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TagCloudConfiguration config = new TagCloudConfiguration(context, attrs);
        mLineSpacing = config.getLineSpacing();
        mTagSpacing = config.getTagSpacing();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, this);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int needed = lineWidth == 0 ? cw : lineWidth + mTagSpacing + cw;
            if (lineWidth > 0 && needed > available) {
                totalHeight += lineHeight + (firstLine ? 0 : mLineSpacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        if (lineWidth > 0) {
            totalHeight += lineHeight + (firstLine ? 0 : mLineSpacing);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), maxWidth);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > available) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mTagSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }
}
