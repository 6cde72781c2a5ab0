// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the buy bar of a goods page: price, a status hint
// (sold out, countdown, ...), add-to-cart and buy buttons.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class BuyPanel extends LinearLayout {
    private final TextView priceView;
    private final TextView statusView;
    private final TextView cartButton;
    private final TextView buyButton;

    BuyPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = HybridStyles.Dimens.dpToPx(48);

        priceView = new TextView(context);
        priceView.setTextColor(HybridStyles.Colors.RED_LIGHT);
        priceView.setPadding(HybridStyles.Dimens.DP_8, 0, HybridStyles.Dimens.DP_8, 0);
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundDrawable(HybridStyles.Drawables.shapeSelector());
        statusView.setVisibility(GONE);
        addView(statusView, new LayoutParams(0, height, 1));

        cartButton = createButton(context, "加入购物车");
        cartButton.setBackgroundDrawable(HybridStyles.Drawables.warmShapeSelector());
        addView(cartButton, new LayoutParams(0, height, 1));

        buyButton = createButton(context, "立即购买");
        buyButton.setBackgroundDrawable(HybridStyles.Drawables.shapeSelector());
        addView(buyButton, new LayoutParams(0, height, 1));
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setClickable(true);
        return button;
    }

    void setOnButtonClickListeners(OnClickListener cart, OnClickListener buy) {
        cartButton.setOnClickListener(cart);
        buyButton.setOnClickListener(buy);
    }

    void setCartHidden(boolean hidden) {
        cartButton.setVisibility(hidden ? GONE : VISIBLE);
    }

    void setBuyHidden(boolean hidden) {
        buyButton.setVisibility(hidden ? GONE : VISIBLE);
    }

    void setBuyEnabled(boolean enabled) {
        buyButton.setEnabled(enabled);
    }

    /** Whether the goods can be put in the cart or bought at all. */
    void setEnableBuyGoods(boolean enabled) {
        cartButton.setEnabled(enabled);
        buyButton.setEnabled(enabled);
    }

    void setPriceVisible(boolean visible) {
        priceView.setVisibility(visible ? VISIBLE : GONE);
    }

    void setStatusVisible(boolean visible) {
        statusView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Enabled for a final state (sold out, off shelf, invalid), disabled while counting down; shown red and grey. */
    void setEnableStatus(boolean enabled) {
        statusView.setEnabled(enabled);
    }

    void setHintDesc(String hint) {
        statusView.setText(hint);
    }
}
