// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): bottom dialog listing every promotion (title and content).
package com.youzan.androidsdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;

class PromotionDialog {
    private final Dialog dialog;
    private final PromotionDialogView content;

    PromotionDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new PromotionDialogView(context);
        content.setBackgroundColor(Color.WHITE);
        content.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
    }

    void setData(Map<String, String> promotions) {
        content.setData(promotions);
    }

    void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
