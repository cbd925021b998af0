/*
 * Holds platform and customer setup data: two string lists for the "mine" tab items, a list of
 * BottomTabsBean entries for the bottom navigation, a flag for the loan entry, and an H5 URL. It
 * travels as a Parcelable. The Parcel order is the big-item list, the small-item list, the bottom
 * tabs, the flag byte, then the URL, and the constructor and writeToParcel share it. The list
 * getters never return null, and the URL getter returns "" when it is null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//平台及客户相关信息初始化实体类
public class InitCustomInfo implements Parcelable {
    private List<String> mineTabBigItems;//我的项大项数据源
    private List<String> mineTabSmallItems;//我的项小项数据源
    private List<BottomTabsBean> bottomTabs;//底部导航项数据源
    private boolean showLoanEntryFlag;//是否显示借款入口flag
    private String h5WholeProcessUrl;//全流程H5地址

    protected InitCustomInfo(Parcel in) {
        // createStringArrayList pairs with writeStringList. The bottom tabs use BottomTabsBean's
        // CREATOR, so that type must also be Parcelable.
        mineTabBigItems = in.createStringArrayList();
        mineTabSmallItems = in.createStringArrayList();
        bottomTabs = in.createTypedArrayList(BottomTabsBean.CREATOR);
        // The flag is one byte, 1 or 0. Any non-zero value reads as true.
        showLoanEntryFlag = in.readByte() != 0;
        h5WholeProcessUrl = in.readString();
    }

    public static final Creator<InitCustomInfo> CREATOR = new Creator<InitCustomInfo>() {
        @Override
        public InitCustomInfo createFromParcel(Parcel in) {
            return new InitCustomInfo(in);
        }

        @Override
        public InitCustomInfo[] newArray(int size) {
            return new InitCustomInfo[size];
        }
    };

    public String getH5WholeProcessUrl() {
        return h5WholeProcessUrl == null ? "" : h5WholeProcessUrl;
    }

    public void setH5WholeProcessUrl(String h5WholeProcessUrl) {
        this.h5WholeProcessUrl = h5WholeProcessUrl;
    }

    public List<String> getMineTabBigItems() {
        // A null list gives a new empty list each call, so adding to it does not change this
        // object.
        if (mineTabBigItems == null) {
            return new ArrayList<>();
        }
        return mineTabBigItems;
    }

    public void setMineTabBigItems(List<String> mineTabBigItems) {
        this.mineTabBigItems = mineTabBigItems;
    }

    public List<String> getMineTabSmallItems() {
        if (mineTabSmallItems == null) {
            return new ArrayList<>();
        }
        return mineTabSmallItems;
    }

    public void setMineTabSmallItems(List<String> mineTabSmallItems) {
        this.mineTabSmallItems = mineTabSmallItems;
    }

    public List<BottomTabsBean> getBottomTabs() {
        // Same rule: a null tab list returns a fresh empty list, otherwise the stored list by
        // reference.
        if (bottomTabs == null) {
            return new ArrayList<>();
        }
        return bottomTabs;
    }

    public void setBottomTabs(List<BottomTabsBean> bottomTabs) {
        this.bottomTabs = bottomTabs;
    }

    public boolean isShowLoanEntryFlag() {
        return showLoanEntryFlag;
    }

    public void setShowLoanEntryFlag(boolean showLoanEntryFlag) {
        this.showLoanEntryFlag = showLoanEntryFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: two string lists, the typed
        // tab list, the flag byte, then the URL.
        dest.writeStringList(mineTabBigItems);
        dest.writeStringList(mineTabSmallItems);
        dest.writeTypedList(bottomTabs);
        dest.writeByte((byte) (showLoanEntryFlag ? 1 : 0));
        dest.writeString(h5WholeProcessUrl);
    }
}
