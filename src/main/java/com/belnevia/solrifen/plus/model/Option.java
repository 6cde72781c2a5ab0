package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的语言或证书选项（本地职位库的字典项）：编号、上级编号、名称、上级名称，以及它在简历中的序号
 */
public class Option implements Parcelable {

    private String id;
    private String pid;
    private String name;
    private String pname;
    private String seqNum;
    private boolean checked;

    /**
     * A placeholder entry such as "无", which has no id.
     */
    public Option(String name) {
        this.name = name;
    }

    public Option(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Option(String id, String pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public Option(String id, String pid, String name, String pname) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.pname = pname;
    }

    protected Option(Parcel in) {
        id = in.readString();
        pid = in.readString();
        name = in.readString();
        pname = in.readString();
        seqNum = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(pname);
        dest.writeString(seqNum);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    /**
     * Options are the same when their ids are; options without an id compare by name. The checked
     * state does not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Option)) {
            return false;
        }
        Option other = (Option) o;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (name != null ? name.hashCode() : 0);
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPname() {
        return pname;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
