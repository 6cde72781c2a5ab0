// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): one to three linked option wheels
// in a bottom dialog; 确定 hands the three chosen indexes to OnOptionsSelectListener. The shrunk names
// the app calls are kept: a = setPicker / setOnoptionsSelectListener, c/d/o = setSelectOptions,
// d(list) = setPicker, d(b,b,b) = setCyclic, n = setCancelable.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wv1 = new WheelView(context);
        wv2 = new WheelView(context);
        wv3 = new WheelView(context);
        for (WheelView wv : new WheelView[]{wv1, wv2, wv3}) {
            wv.setTextSize(25);
            addWheel(wv);
        }
    }

    // ---------------------------------------------------------------- data

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void d(ArrayList<T> options1Items) {
        setPicker(options1Items);
    }

    public void a(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void a(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                  ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        setPicker(options1Items, options2Items, options3Items, linkage);
    }

    /** linkage: the second wheel shows the children of the first wheel's item, the third those of the second. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;

        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        wv1.setCurrentItem(0);
        if (items2 != null && !items2.isEmpty()) {
            wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(0)));
        }
        wv2.setCurrentItem(0);
        if (items3 != null && !items3.isEmpty() && !items3.get(0).isEmpty()) {
            wv3.setAdapter(new ArrayWheelAdapter<>(items3.get(0).get(0)));
        }
        wv3.setCurrentItem(0);
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);

        wv1.setOnItemSelectedListener(items2 != null && linkage ? new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int opt2 = wv2.getCurrentItem();
                if (index < items2.size()) {
                    wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(index)));
                    wv2.setCurrentItem(Math.min(opt2, Math.max(0, items2.get(index).size() - 1)));
                }
                updateThird();
            }
        } : null);
        wv2.setOnItemSelectedListener(items3 != null && linkage ? new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateThird();
            }
        } : null);
    }

    /** Shows in the third wheel the children of the items chosen in the first two. */
    private void updateThird() {
        if (items3 == null) {
            return;
        }
        int opt1 = wv1.getCurrentItem();
        int opt2 = wv2.getCurrentItem();
        if (opt1 < items3.size() && opt2 < items3.get(opt1).size()) {
            ArrayList<T> list = items3.get(opt1).get(opt2);
            int opt3 = wv3.getCurrentItem();
            wv3.setAdapter(new ArrayWheelAdapter<>(list));
            wv3.setCurrentItem(Math.min(opt3, Math.max(0, list.size() - 1)));
        }
    }

    // ---------------------------------------------------------------- selection

    public void o(int option1) {
        c(option1, 0, 0);
    }

    public void d(int option1, int option2) {
        c(option1, option2, 0);
    }

    /** Sets the shown items of the three wheels (setSelectOptions). */
    public void c(int option1, int option2, int option3) {
        if (linkage) {
            if (items2 != null && option1 >= 0 && option1 < items2.size()) {
                wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(option1)));
            }
            if (items3 != null && option1 >= 0 && option1 < items3.size()
                    && option2 >= 0 && option2 < items3.get(option1).size()) {
                wv3.setAdapter(new ArrayWheelAdapter<>(items3.get(option1).get(option2)));
            }
        }
        wv1.setCurrentItem(option1);
        wv2.setCurrentItem(option2);
        wv3.setCurrentItem(option3);
    }

    // ---------------------------------------------------------------- options

    public void setCyclic(boolean cyclic) {
        d(cyclic, cyclic, cyclic);
    }

    public void d(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv1.setCyclic(cyclic1);
        wv2.setCyclic(cyclic2);
        wv3.setCyclic(cyclic3);
    }

    public void n(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
    }
}
