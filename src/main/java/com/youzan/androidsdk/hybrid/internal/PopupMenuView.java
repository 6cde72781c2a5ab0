/*
 * Builds a vertical list of text menu items and shows it inside a PopupWindow that uses this view
 * as its content. setData or setDataWithIcons rebuilds the rows, and showAt opens the popup under
 * an anchor view. Clicking a row reports its index and text to the listener and then dismisses the
 * popup.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuView extends LinearLayout implements View.OnClickListener {

    private static final int PADDING_SMALL = 8;
    private static final int PADDING_LARGE = 12;
    private static final int MAX_EMS = 7;

    public PopupMenuView(Context context) {
        super(context);
        init(context);
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The popup is touchable and focusable and is set to respond to touches outside it. Its
     * content is this layout, so rows added later appear in it.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);

        popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Each row is a single-line white 16sp label, 7 ems wide, padded 12 dp vertically and 8 dp
     * horizontally, and tagged with its index for onClick.
     */
    private TextView createMenuItem(Context context, String text, Drawable icon, int tag) {
        int paddingVertical = PADDING_LARGE;
        int paddingHorizontal = PADDING_SMALL;

        paddingVertical = HybridStyles.Dimens.dpToPx(paddingVertical);
        paddingHorizontal = HybridStyles.Dimens.dpToPx(paddingHorizontal);

        TextView item = new TextView(context);
        item.setBackgroundDrawable(HybridStyles.Drawables.overlaySelector());
        item.setText(text);
        item.setEms(MAX_EMS);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setTextSize(16);
        item.setSingleLine();
        item.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        item.setClickable(true);
        item.setTag(tag);

        // setCompoundDrawables draws the icon with the bounds it already has, so callers must set
        // bounds on each icon beforehand or it will not show.
        if (icon != null) {
            item.setCompoundDrawables(icon, null, null, null);
            item.setCompoundDrawablePadding(paddingHorizontal);
        }

        ViewGroup.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        item.setLayoutParams(params);
        return item;
    }

    /**
     * Clears the old rows first. icons may be null or shorter than items, and rows past its end
     * get no icon. A divider goes between rows and never before the first, so 3 items yield 5
     * children.
     */
    private void rebuildItems(@Nullable String[] items, Drawable[] icons) {
        removeAllViews();

        if (items != null && items.length > 0) {
            final int size = items.length;
            final Context context = getContext();
            for (int i = 0; i < size; i++) {
                Drawable image = icons != null && i < icons.length ? icons[i] : null;
                TextView item = createMenuItem(context, items[i], image, i);
                if (i > 0) {
                    addView(HybridStyles.Drawables.createDivider(this, 0xff444444));
                }
                addView(item);
                item.setOnClickListener(this);
            }
        }
    }

    private PopupWindow popupWindow;

    public void setData(String... items) {
        rebuildItems(items, null);
    }

    public void setDataWithIcons(String[] items, Drawable[] icons) {
        rebuildItems(items, icons);
    }

    /**
     * The row's Integer tag gives its index, or -1 for any other tag, and its text is read back
     * from the view. The popup is dismissed whether or not a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int itemId = -1;
            if (v.getTag() instanceof Integer) {
                itemId = (Integer) v.getTag();
            }

            String itemText = null;
            if (v instanceof TextView) {
                itemText = ((TextView) v).getText().toString();
            }

            itemClickListener.onMenuItemClick(v, itemId, itemText);
        }
        popupWindow.dismiss();
    }

    /**
     * Places the popup's top-left corner at the horizontal middle of the parent's bottom edge, in
     * screen coordinates; e.g. a 200x50 parent at screen position (100, 300) gives (200, 350). The
     * parent must already be laid out, or its size is zero.
     */
    public void showAt(@NonNull View parent) {
        final int parentWidth = parent.getWidth();
        final int parentHeight = parent.getHeight();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        final int x = (parentWidth >> 1) + location[0];
        final int y = parentHeight + location[1];
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    // item's click handler.
    private OnMenuItemClickListener itemClickListener;

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the clicked view, the row's zero-based index and its text.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int itemId, String itemText);
    }
}
