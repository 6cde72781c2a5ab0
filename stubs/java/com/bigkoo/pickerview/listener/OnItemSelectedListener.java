// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a wheel settled on an item.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
