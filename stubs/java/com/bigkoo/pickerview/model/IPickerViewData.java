// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): an item that names its own wheel text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
