/*
 * Shows text limited to showLines lines, with a toggle label that expands or collapses it. setText
 * stores the text and waits for the next pre-draw, when the line count is known, to decide whether
 * the toggle appears and which line limit to apply. isExpand holds the current state, so a caller
 * can call setExpand before setText to bring back a saved state. The toggle's click listener flips
 * the line limit and its label, then reports the new state to an optional ExpandStatusListener.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import unnamed.MovementMethodHolder;

/**
 * 可展开的textview
 */

public class ExpandTextView extends LinearLayout {

    private TextView textPlus;
    private TextView contentText;
    private float textSpace;
    /**
     * Line limit for the collapsed state; it stays 0 with the context-only constructor, which
     * skips initAttrs, and then no limit is applied and the toggle stays hidden.
     */
    private int showLines;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;
    public static final int DEFAULT_MAX_LINES = 5;

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before initView, because initView reads showLines to set the first
        // line limit.
        initAttrs(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        // The content text is made unfocusable and unclickable so that touches on plain text reach
        // the parent; the shared movement method is installed before that.
        contentText.setMovementMethod(MovementMethodHolder.instance.getMethod());
        contentText.setFocusable(false);
        contentText.setClickable(false);
        contentText.setLongClickable(false);

        if (showLines > 0)
            contentText.setMaxLines(showLines);

        textPlus = (TextView) findViewById(R.id.textPlus);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String plus = textPlus.getText().toString().trim();
                // The state is read from the label: text containing both "全" and "文" ("全文") means
                // collapsed, so a click expands; any other label collapses.
                if (plus.contains("全") && plus.contains("文")) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setText("收起");
                    setExpand(true);
                } else {
                    contentText.setMaxLines(showLines);
                    textPlus.setText("全文");
                    setExpand(false);
                }

                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand());
                }
            }
        });
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
        try {
            // Falls back to DEFAULT_MAX_LINES (5) when the layout gives no etv_showLines.
            this.showLines = a.getInt(R.styleable.ExpandTextView_etv_showLines, DEFAULT_MAX_LINES);
            this.textSpace = UIUtils.sp2px(getContext(), a.getDimension(R.styleable.ExpandTextView_etv_textSpace, 0));
        } finally {
            a.recycle();
        }
    }

    /**
     * @param notHide      是否不隐藏全文
     */

    public void setText(CharSequence charSequence, final boolean notHide) {

        contentText.setText(charSequence);
        // Line counts are only valid after layout, so the decision waits for the next pre-draw.
        // The listener removes itself first so that it runs once per setText call.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // notHide wins over the saved state: all lines are shown and the toggle is hidden.
                if (notHide) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setVisibility(GONE);
                } else if (showLines > 0 && contentText.getLineCount() > showLines) {
                    // Only text longer than showLines gets a toggle, and its label and limit come
                    // from isExpand, so a row reused for new text keeps the state that setExpand
                    // gave it.
                    if (isExpand) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        textPlus.setText("收起");
                    } else {
                        contentText.setMaxLines(showLines);
                        textPlus.setText("全文");
                    }
                    textPlus.setVisibility(VISIBLE);
                } else {
                    textPlus.setVisibility(GONE);
                }
                // Returning true lets the pending frame draw.
                return true;
            }
        });

    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setExpandStatusListener(ExpandStatusListener statusListener) {
        this.expandStatusListener = statusListener;
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

}
