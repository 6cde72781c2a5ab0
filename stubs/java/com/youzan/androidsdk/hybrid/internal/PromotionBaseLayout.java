// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a row of the goods page whose content views line up
// horizontally, followed by an arrow.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromotionBaseLayout extends LinearLayout {
    private LinearLayout content;

    public PromotionBaseLayout(Context context) {
        super(context);
        init(context);
    }

    public PromotionBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = HybridStyles.Dimens.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(HybridStyles.Drawables.pressedSelector());

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(HybridStyles.Colors.GRAY_DARKER);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the content with the one view. */
    protected void setContent(View view) {
        clearContent();
        addContentView(view);
    }

    protected void clearContent() {
        content.removeAllViews();
    }

    /** Appends a view to the content, 4dp after the previous one. */
    protected void addContentView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (content.getChildCount() > 0) {
            params.leftMargin = HybridStyles.Dimens.dpToPx(4);
        }
        content.addView(view, params);
    }
}
