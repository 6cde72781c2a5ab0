// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the items of one wheel.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
