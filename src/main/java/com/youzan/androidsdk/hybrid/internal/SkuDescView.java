/*
 * Single-line text row, placed in the content slot of PromotionBaseLayout, that tells the buyer
 * either which SKU dimensions are still unselected or which combination has been chosen.
 * initLayouts builds the label once, and both setData overloads only rewrite its text.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class SkuDescView extends PromotionBaseLayout {

    private TextView label;

    public SkuDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public SkuDescView(Context context, String[] unselectedDimens) {
        super(context);
        this.initLayouts(context);
        // initLayouts has to run first, because setData writes into the label that it creates.
        this.setData(unselectedDimens);
    }

    public SkuDescView(Context context) {
        super(context);

        this.initLayouts(context);
    }

    private void initLayouts(Context context) {
        // 构造label
        this.label = new TextView(context);
        this.label.setTextColor(0xff333333);
        this.label.setTextSize(16);
        this.label.setGravity(Gravity.CENTER_VERTICAL);
        this.label.setSingleLine();
        this.label.setEllipsize(TextUtils.TruncateAt.END);

        this.setContent(this.label);
    }

    /**
     * Starts from the select string resource and appends each dimension name after a space. For
     * example, {Color, Size} gives the resource text followed by " Color Size". A null or empty
     * array leaves the previous text in place.
     */
    public void setData(String[] unselectedDimens) {
        if (unselectedDimens != null && unselectedDimens.length > 0) {
            String descString = getResources().getString(R.string.yzappsdk_sku_select);
            for (String dimen : unselectedDimens) {
                descString += " " + dimen;
            }
            this.label.setText(descString);
        }
    }

    /**
     * Shows the selected string resource, then ": " and desc. A null desc keeps the old text.
     */
    public void setData(String desc) {
        if (desc != null) {
            String descString = getResources().getString(R.string.yzappsdk_sku_selected) + ": " + desc;
            this.label.setText(descString);
        }
    }
}
