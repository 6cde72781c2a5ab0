package com.solrifen.pluginimpl.ui.areapick;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 地区（省、市、区）或选择器中的一项
 */
public class RegionInfo implements IPickerViewData {

    private String regionId;
    private String parentId;
    private String name;

    public RegionInfo(int id, int parent, String name) {
        this(name, String.valueOf(id), String.valueOf(parent));
    }

    public RegionInfo(String name, String regionId, String parentId) {
        this.name = name;
        this.regionId = regionId;
        this.parentId = parentId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
