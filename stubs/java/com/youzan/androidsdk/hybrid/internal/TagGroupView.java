// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the values of one SKU dimension as tags that wrap into
// lines. Each tag view carries its ItemInfo as tag; a click toggles it (StateClickListener) and tells the listener.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

class TagGroupView extends ViewGroup {
    private final StateClickListener clickListener = new StateClickListener();
    private final int spacing;
    private String tagTypeTitle;
    private ColorStateList tagTextColor;
    private Drawable tagBackground;

    TagGroupView(Context context) {
        super(context);
        spacing = HybridStyles.Dimens.dpToPx(8);
    }

    void setTagTypeTitle(String title) {
        this.tagTypeTitle = title;
    }

    String getTagTypeTitle() {
        return tagTypeTitle;
    }

    void setOnTagClickListener(ItemStateListener listener) {
        clickListener.listener = listener;
    }

    void setTagTextColor(ColorStateList color) {
        this.tagTextColor = color;
    }

    void setTagBackground(Drawable background) {
        this.tagBackground = background;
    }

    /** Replaces the tags, one view per item, in list order. */
    void setTags(List<ItemInfo> items) {
        removeAllViews();
        int paddingX = HybridStyles.Dimens.dpToPx(12);
        int paddingY = HybridStyles.Dimens.dpToPx(6);
        for (ItemInfo info : items) {
            TextView tag = new TextView(getContext());
            tag.setText(info.content);
            tag.setTextSize(14);
            tag.setSingleLine();
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(paddingX, paddingY, paddingX, paddingY);
            if (tagTextColor != null) {
                tag.setTextColor(tagTextColor);
            }
            if (tagBackground != null && tagBackground.getConstantState() != null) {
                tag.setBackgroundDrawable(tagBackground.getConstantState().newDrawable().mutate());
            }
            tag.setTag(info);
            tag.setOnClickListener(clickListener);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ViewStates.show(tag, info.state);
        }
    }

    /** The selected tag's item, or null. */
    ItemInfo getSelectedTag() {
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).state == ViewStates.SELECTED) {
                return (ItemInfo) tag;
            }
        }
        return null;
    }

    /** Shows every tag's current state. */
    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                ViewStates.show(child, ((ItemInfo) child.getTag()).state);
            }
        }
    }

    void updateTag(View tagView, ItemInfo info) {
        tagView.setTag(info);
        ViewStates.show(tagView, info.state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
