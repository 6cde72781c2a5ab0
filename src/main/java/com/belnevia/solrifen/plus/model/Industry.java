package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行业（本地职位库 t_*_jobfind_industry_dict 中的一项），可在筛选页中选中
 */
public class Industry implements Parcelable {

    private String industryId;
    private String industryName;
    private String pid;
    private boolean checked;

    /**
     * A placeholder entry such as "不限", which has no id.
     */
    public Industry(String industryName) {
        this.industryName = industryName;
    }

    public Industry(String industryId, String industryName) {
        this.industryId = industryId;
        this.industryName = industryName;
    }

    public Industry(String industryId, String industryName, String pid) {
        this.industryId = industryId;
        this.industryName = industryName;
        this.pid = pid;
    }

    protected Industry(Parcel in) {
        industryId = in.readString();
        industryName = in.readString();
        pid = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(industryId);
        dest.writeString(industryName);
        dest.writeString(pid);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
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
        if (!(o instanceof Industry)) {
            return false;
        }
        Industry other = (Industry) o;
        if (industryId != null || other.industryId != null) {
            return industryId != null && industryId.equals(other.industryId);
        }
        return industryName == null ? other.industryName == null : industryName.equals(other.industryName);
    }

    @Override
    public int hashCode() {
        return industryId != null ? industryId.hashCode() : (industryName != null ? industryName.hashCode() : 0);
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
