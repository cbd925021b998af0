package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 底部导航tab：code对应页面(index-tab、loan-tab、mall-tab、mine-tab…)，name为显示文字
 */
public class BottomTabsBean implements Parcelable {
    private String code;
    private String name;

    public BottomTabsBean() {
    }

    protected BottomTabsBean(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<BottomTabsBean> CREATOR = new Creator<BottomTabsBean>() {
        @Override
        public BottomTabsBean createFromParcel(Parcel in) {
            return new BottomTabsBean(in);
        }

        @Override
        public BottomTabsBean[] newArray(int size) {
            return new BottomTabsBean[size];
        }
    };

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
}
