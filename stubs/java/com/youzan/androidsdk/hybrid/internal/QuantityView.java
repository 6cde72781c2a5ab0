// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the quantity row of the SKU sheet (minus, count, plus,
// stock hint). The count stays between 1 and the stock, and the per-buyer quota when there is one.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class QuantityView extends LinearLayout implements View.OnClickListener {
    private final TextView hintView;
    private final TextView minusView;
    private final TextView countView;
    private final TextView plusView;
    private int quota = 0;
    private int goodsQuantity = 0;
    /** Stock of the selected SKU; -1 until a selection gives one, then the goods stock counts. */
    private int skuQuantity = -1;
    private int count = 1;

    QuantityView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = HybridStyles.Dimens.dpToPx(8);
        setPadding(0, padding, 0, padding);

        TextView title = new TextView(context);
        title.setText("购买数量");
        title.setTextSize(14);
        title.setTextColor(HybridStyles.Colors.TEXT_DARK);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setTextColor(HybridStyles.Colors.GRAY_DARKER);
        hintView.setPadding(padding, 0, padding, 0);
        addView(hintView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int size = HybridStyles.Dimens.dpToPx(32);
        minusView = createButton(context, "-");
        addView(minusView, new LayoutParams(size, size));
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(HybridStyles.Colors.TEXT_DARK);
        addView(countView, new LayoutParams(size * 3 / 2, size));
        plusView = createButton(context, "+");
        addView(plusView, new LayoutParams(size, size));
        refreshQuantity();
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(HybridStyles.Drawables.colorListWithNormal(HybridStyles.Colors.TEXT_DARK));
        button.setBackgroundDrawable(HybridStyles.Drawables.disabledSelector());
        button.setOnClickListener(this);
        return button;
    }

    void setQuotaCount(int quota) {
        this.quota = quota;
    }

    void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    void setSkuQuantity(int skuQuantity) {
        this.skuQuantity = skuQuantity;
    }

    /** The count the buyer chose. */
    int getSkuQuantity() {
        return count;
    }

    private int getMax() {
        int stock = skuQuantity >= 0 ? skuQuantity : goodsQuantity;
        return quota > 0 ? Math.min(stock, quota) : stock;
    }

    /** Clamps the count to the current limit and updates the row. */
    void refreshQuantity() {
        int max = getMax();
        if (count > max) {
            count = Math.max(1, max);
        }
        countView.setText(String.valueOf(count));
        minusView.setEnabled(count > 1);
        plusView.setEnabled(count < max);
        int stock = skuQuantity >= 0 ? skuQuantity : goodsQuantity;
        hintView.setText(quota > 0 ? "剩余" + stock + "件，每人限购" + quota + "件" : "剩余" + stock + "件");
    }

    void reset() {
        count = 1;
        skuQuantity = -1;
        refreshQuantity();
    }

    @Override
    public void onClick(View v) {
        if (v == minusView && count > 1) {
            count--;
        } else if (v == plusView && count < getMax()) {
            count++;
        }
        refreshQuantity();
    }
}
