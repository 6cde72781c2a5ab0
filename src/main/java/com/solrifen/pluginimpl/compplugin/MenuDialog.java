package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部菜单对话框：每个菜单项一行，最后一行为取消
 */
public class MenuDialog extends Dialog {

    /**
     * 菜单点击回调，which 为菜单项下标，取消为菜单项数量
     */
    public interface OnMenuClick {
        void onMenuClickChanged(MenuDialog dialog, int which);
    }

    private OnMenuClick mOnMenuClick;
    private CharSequence[] mItems = new CharSequence[0];

    public MenuDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 菜单项来自字符串数组资源
     */
    public void setArray(int arrayResId) {
        mItems = getContext().getResources().getTextArray(arrayResId);
    }

    public void setOnMenuClick(OnMenuClick onMenuClick) {
        mOnMenuClick = onMenuClick;
    }

    @Override
    public void show() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i <= mItems.length; i++) {
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(i < mItems.length ? mItems[i] : "取消");
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (which == mItems.length) {
                        cancel();
                        return;
                    }
                    dismiss();
                    if (mOnMenuClick != null) {
                        mOnMenuClick.onMenuClickChanged(MenuDialog.this, which);
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }
}
