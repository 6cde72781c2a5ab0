package com.module.basis.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS底部选项菜单: 标题(可为空) + 选项 + 取消.
 * 点击选项回调的序号从1开始; 对话框显示在 show() 时的前台页面上.
 */
public class IosStyleSheetDialog {

    public interface OnSheetItemClickListener {
        /**
         * @param which 选项序号, 从1开始
         */
        void onClick(int which);
    }

    private final List<String> mItems;
    private final String mTitle;
    private final OnSheetItemClickListener mListener;
    private Dialog mDialog;

    public IosStyleSheetDialog(List<String> items, String title, OnSheetItemClickListener listener) {
        mItems = items == null ? new ArrayList<String>() : items;
        mTitle = title;
        mListener = listener;
    }

    public void show() {
        Activity activity = BaseActivity.getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = createDialog(activity);
        mDialog.show();
    }

    private Dialog createDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int margin = (int) (8 * density);
        int itemHeight = (int) (50 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(roundBg(density));
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = createItem(activity, mTitle, Color.parseColor("#8F8F8F"), 13);
            group.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (group.getChildCount() > 0) {
                group.addView(divider(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int which = i + 1;
            TextView item = createItem(activity, mItems.get(i), Color.parseColor("#037BFF"), 17);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onClick(which);
                    }
                }
            });
            group.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        root.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItem(activity, "取消", Color.parseColor("#037BFF"), 17);
        cancel.getPaint().setFakeBoldText(true);
        cancel.setBackground(roundBg(density));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        cancelLp.topMargin = margin;
        root.addView(cancel, cancelLp);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private TextView createItem(Activity activity, String text, int color, int sizeSp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(sizeSp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View divider(Activity activity) {
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        return line;
    }

    private GradientDrawable roundBg(float density) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        return bg;
    }
}
