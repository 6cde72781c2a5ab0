package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户资料（通讯录、访客、用户列表中的一项）
 */
public class UserComplete implements Parcelable {

    private String id;//用户Id
    private String name;//姓名
    private String alias;//昵称
    private String img;//头像
    private String gender;//性别: MALE FEMALE
    private String userRole;//角色: STUDENT TEACHER MEDIA
    private String studentNo;//学号
    private String grade;//年级
    private String academy;//学院
    private String depart;//部门
    private String signature;//个性签名
    private boolean customIsNew;//本地：是否为新访客
    private String customVisitTime;//本地：来访时间

    public UserComplete() {
    }

    protected UserComplete(Parcel in) {
        id = in.readString();
        name = in.readString();
        alias = in.readString();
        img = in.readString();
        gender = in.readString();
        userRole = in.readString();
        studentNo = in.readString();
        grade = in.readString();
        academy = in.readString();
        depart = in.readString();
        signature = in.readString();
        customIsNew = in.readByte() != 0;
        customVisitTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(img);
        dest.writeString(gender);
        dest.writeString(userRole);
        dest.writeString(studentNo);
        dest.writeString(grade);
        dest.writeString(academy);
        dest.writeString(depart);
        dest.writeString(signature);
        dest.writeByte((byte) (customIsNew ? 1 : 0));
        dest.writeString(customVisitTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserComplete> CREATOR = new Creator<UserComplete>() {
        @Override
        public UserComplete createFromParcel(Parcel in) {
            return new UserComplete(in);
        }

        @Override
        public UserComplete[] newArray(int size) {
            return new UserComplete[size];
        }
    };

    /**
     * The alias when set, otherwise the real name.
     */
    public String getAliasThenName() {
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getImg() {
        return img;
    }

    public String getGender() {
        return gender;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getGrade() {
        return grade;
    }

    public String getAcademy() {
        return academy;
    }

    public String getDepart() {
        return depart;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isCustomIsNew() {
        return customIsNew;
    }

    public UserComplete setCustomIsNew(boolean customIsNew) {
        this.customIsNew = customIsNew;
        return this;
    }

    public String getCustomVisitTime() {
        return customVisitTime;
    }

    public UserComplete setCustomVisitTime(String customVisitTime) {
        this.customVisitTime = customVisitTime;
        return this;
    }
}
