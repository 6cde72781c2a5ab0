package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页弹窗：图片和按钮（文字、颜色为不带 # 的十六进制、链接）
 */
public class ModelView implements Parcelable {

    private String wid;//弹窗Id
    private String img;//图片
    private String btnText;//按钮文字
    private String btnColor;//按钮颜色
    private String btnTextColor;//按钮文字颜色
    private String btnLinkUrl;//按钮链接

    public ModelView() {
    }

    protected ModelView(Parcel in) {
        wid = in.readString();
        img = in.readString();
        btnText = in.readString();
        btnColor = in.readString();
        btnTextColor = in.readString();
        btnLinkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wid);
        dest.writeString(img);
        dest.writeString(btnText);
        dest.writeString(btnColor);
        dest.writeString(btnTextColor);
        dest.writeString(btnLinkUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelView> CREATOR = new Creator<ModelView>() {
        @Override
        public ModelView createFromParcel(Parcel in) {
            return new ModelView(in);
        }

        @Override
        public ModelView[] newArray(int size) {
            return new ModelView[size];
        }
    };

    public String getWid() {
        return wid;
    }

    public String getImg() {
        return img;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getBtnLinkUrl() {
        return btnLinkUrl;
    }
}
