// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): head of the SKU sheet: picture, title, price lines and a
// close button.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.Locale;

class GoodsHeaderView extends LinearLayout {
    private final ImageStub imageStub;
    private final LinearLayout panel;
    private final TextView titleView;
    /** The price range of the SKUs; shown only when prices differ. */
    private final TextView priceView;
    /** The price to pay (range) of the current selection. */
    private final TextView saleView;
    private final TextView tagView;
    private final TextView tipView;
    private final TextView closeView;
    private String priceLabel;

    GoodsHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int gap = HybridStyles.Dimens.dpToPx(8);
        int size = HybridStyles.Dimens.dpToPx(80);

        imageStub = new ImageStub(context);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.setMargins(gap, gap, gap, gap);
        addView(imageStub, imageParams);

        panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setPadding(0, gap, 0, gap);
        addView(panel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        titleView = createText(context, 14, HybridStyles.Colors.TEXT_DARK);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        saleView = createText(context, 16, HybridStyles.Colors.RED_LIGHT);
        priceView = createText(context, 12, HybridStyles.Colors.GRAY_DARKER);
        tagView = createText(context, 12, HybridStyles.Colors.RED_LIGHT);
        tipView = createText(context, 12, HybridStyles.Colors.GRAY_DARKER);

        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(20);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(HybridStyles.Colors.GRAY_DARKER);
        addView(closeView, new LayoutParams(size / 2, size / 2));
    }

    private TextView createText(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setVisibility(GONE);
        panel.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** "¥10.00" for equal ends, "¥10.00-¥12.00" otherwise. */
    private static String formatRange(double min, double max) {
        String low = String.format(Locale.US, "¥%.2f", min);
        return min == max ? low : low + String.format(Locale.US, "-¥%.2f", max);
    }

    void setHasPriceRange(boolean hasPriceRange) {
        setSinglePrice(!hasPriceRange);
    }

    /** A single price shows only the price to pay, not the range line. */
    void setSinglePrice(boolean single) {
        priceView.setVisibility(single || TextUtils.isEmpty(priceView.getText()) ? GONE : VISIBLE);
    }

    void setPriceLabel(String label) {
        this.priceLabel = label;
    }

    void setPriceTag(String tag) {
        setText(tagView, tag);
    }

    void setPriceTip(String tip) {
        setText(tipView, tip);
    }

    void setImageUrl(String url) {
        imageStub.setImageURI(url);
    }

    void setTitle(String title) {
        setText(titleView, title);
    }

    void setPanelBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    void setOnCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    void setPriceRange(double min, double max) {
        setText(priceView, (priceLabel == null ? "" : priceLabel) + formatRange(min, max));
    }

    void setSalePriceRange(double min, double max) {
        setText(saleView, formatRange(min, max));
    }

    /** Clears the price lines of the last selection. */
    void reset() {
        setText(priceView, null);
        setText(saleView, null);
    }
}
