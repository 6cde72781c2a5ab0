// Stand-in for the multi-select list shipped in the app's copy of the picker library
// (com.bigkoo.pickerview.multiselect): a popup at the bottom of the screen listing the entries with
// check boxes and a 确定 button that calls the given click listener; getMultiSelect() gives the indexes
// of the checked entries.
package com.bigkoo.pickerview.multiselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import org.json.JSONArray;

import java.util.List;

public class MultiSelectPopupWindow {
    private final List<MultiEntity> datas;
    private final PopupWindow popupWindow;

    public MultiSelectPopupWindow(Context context, List<MultiEntity> datas, View.OnClickListener onConfirm) {
        this.datas = datas;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        for (final MultiEntity entity : datas) {
            CheckBox box = new CheckBox(context);
            box.setText(entity.getTitle());
            box.setChecked(entity.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    entity.setSelected(isChecked);
                }
            });
            list.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(onConfirm);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the list at the bottom of the window that holds parent. */
    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Indexes of the checked entries, in list order. */
    public JSONArray getMultiSelect() {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected()) {
                selected.put(i);
            }
        }
        return selected;
    }
}
