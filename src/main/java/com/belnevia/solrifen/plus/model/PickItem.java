package com.belnevia.solrifen.plus.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器中的一项：编号和显示的名称
 */
public class PickItem implements IPickerViewData {

    private String id;
    private String name;

    public PickItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
