/*
 * Parcelable job category with an id, a display name and a checked flag, plus a fixed list of
 * categories for a filter. writeToParcel and the Parcel constructor write and read the same three
 * values in the same order, and CREATOR rebuilds instances from that order. Equality and hashing
 * use only the id and name, so two entries that differ only in checked state are equal.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobCategory implements Parcelable {
    private String categoryId;
    private String categoryName;
    private boolean isChecked;

    public JobCategory(String categoryId, String categoryName){
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public JobCategory(String categoryId, String categoryName, boolean isChecked){
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isChecked = isChecked;
    }

    protected JobCategory(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        // Must read in the same order writeToParcel writes: id, name, then one byte where any
        // nonzero value means checked.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<JobCategory> CREATOR = new Creator<JobCategory>() {
        @Override
        public JobCategory createFromParcel(Parcel in) {
            return new JobCategory(in);
        }

        @Override
        public JobCategory[] newArray(int size) {
            return new JobCategory[size];
        }
    };

    /**
     * Builds a new list on each call, so callers can change checked flags without affecting other
     * callers. The first entry has an empty id and starts checked, followed by ids "01" to "20"
     * unchecked, 21 entries in all.
     */
    public static ArrayList<JobCategory> getCategoryList(){
        ArrayList<JobCategory> categoryInfoList = new ArrayList<>();
        categoryInfoList.add(new JobCategory("", "不限", true));
        categoryInfoList.add(new JobCategory("01", "产品/运营/新媒体"));
        categoryInfoList.add(new JobCategory("02", "IT/技术/开发"));
        categoryInfoList.add(new JobCategory("03", "美术/设计/传媒"));
        categoryInfoList.add(new JobCategory("04", "市场/销售/公关"));
        categoryInfoList.add(new JobCategory("05", "人事/行政/助理"));
        categoryInfoList.add(new JobCategory("06", "财务/审计/税务"));
        categoryInfoList.add(new JobCategory("07", "法务/法律"));
        categoryInfoList.add(new JobCategory("08", "翻译/编辑"));
        categoryInfoList.add(new JobCategory("09", "金融/保险/投资理财"));
        categoryInfoList.add(new JobCategory("10", "教育/培训/咨询"));
        categoryInfoList.add(new JobCategory("11", "客服/技术支持"));
        categoryInfoList.add(new JobCategory("12", "质量管理/项目管理"));
        categoryInfoList.add(new JobCategory("13", "机械制造/自动化"));
        categoryInfoList.add(new JobCategory("14", "贸易/交通/物流"));
        categoryInfoList.add(new JobCategory("15", "旅游/酒店/度假"));
        categoryInfoList.add(new JobCategory("16", "公务员/事业单位/科研"));
        categoryInfoList.add(new JobCategory("17", "房地产/物业"));
        categoryInfoList.add(new JobCategory("18", "健康/医疗"));
        categoryInfoList.add(new JobCategory("19", "管培生/储备干部"));
        categoryInfoList.add(new JobCategory("20", "其它"));
        return categoryInfoList;
    }


 @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        JobCategory that = (JobCategory) o;

        // categoryId and categoryName must be non-null on this object, or equals and hashCode
        // throw NullPointerException; isChecked is ignored.
        if (!categoryId.equals(that.categoryId))
            return false;
        return categoryName.equals(that.categoryName);
    }

    @Override
    public int hashCode() {
        // Combines the two string hashes as 31 * id hash + name hash. For the first list entry the
        // empty id hashes to 0, so the result is just the name's hash.
        int result = categoryId.hashCode();
        result = 31 * result + categoryName.hashCode();
        return result;
    }

}
