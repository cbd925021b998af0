/*
 * Holds one general configuration entry as a string value plus the name of its value type,
 * parceled as two strings in that order.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类，用户信息，通用配置信息
 * <p/>
 */

public class CommConfigInfo implements Parcelable {
    public static final Creator<CommConfigInfo> CREATOR = new Creator<CommConfigInfo>() {
        @Override
        public CommConfigInfo createFromParcel(Parcel in) {
            return new CommConfigInfo(in);
        }

        @Override
        public CommConfigInfo[] newArray(int size) {
            return new CommConfigInfo[size];
        }
    };
    private String configValue;    //配置值，跟值类型相关
    private String valueType;    //值类型

    /**
     * 构造函数
     *
     * @param in parcel节点
     */
    protected CommConfigInfo(Parcel in) {
        // configValue is read before valueType, matching the order in writeToParcel.
        configValue = in.readString();
        valueType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configValue);
        dest.writeString(valueType);
    }

    public String getConfigValue() {
        // Both getters return "" for null, so a caller reading configValue alongside valueType
        // never sees null from either.
        return configValue == null ? "" : configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getValueType() {
        return valueType == null ? "" : valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
