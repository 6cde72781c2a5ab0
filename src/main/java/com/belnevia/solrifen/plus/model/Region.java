package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区（本地职位库 t_*_jobfind_region 中的一项），可在筛选页中选中
 */
public class Region implements Parcelable {

    private String regionId;
    private String regionName;
    private String pid;
    private boolean checked;

    /**
     * A placeholder entry such as "不限", which has no id.
     */
    public Region(String regionName) {
        this.regionName = regionName;
    }

    public Region(String regionId, String regionName, String pid) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.pid = pid;
    }

    /**
     * A region already chosen, e.g. restored from saved ids and names.
     */
    public Region(String regionId, String regionName, boolean checked) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.checked = checked;
    }

    protected Region(Parcel in) {
        regionId = in.readString();
        regionName = in.readString();
        pid = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeString(regionName);
        dest.writeString(pid);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    /**
     * Entries are the same when their ids are; entries without an id compare by name. The checked
     * state does not count, so a chosen copy finds its entry in a freshly loaded list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Region)) {
            return false;
        }
        Region other = (Region) o;
        if (regionId != null || other.regionId != null) {
            return regionId != null && regionId.equals(other.regionId);
        }
        return regionName == null ? other.regionName == null : regionName.equals(other.regionName);
    }

    @Override
    public int hashCode() {
        return regionId != null ? regionId.hashCode() : (regionName != null ? regionName.hashCode() : 0);
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
