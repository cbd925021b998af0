/*
 * Wraps one type string, which travels through a Parcel as a single writeString/readString pair.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfStoreJsInfo implements Parcelable {
    private String type;

    /**
     * This is the only constructor and it is protected, so code outside the package and its
     * subclasses gets instances from CREATOR rebuilding a Parcel.
     */
    protected SelfStoreJsInfo(Parcel in) {
        type = in.readString();
    }

    public static final Creator<SelfStoreJsInfo> CREATOR = new Creator<SelfStoreJsInfo>() {
        @Override
        public SelfStoreJsInfo createFromParcel(Parcel in) {
            return new SelfStoreJsInfo(in);
        }

        @Override
        public SelfStoreJsInfo[] newArray(int size) {
            return new SelfStoreJsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    /**
     * Null, including a null read back from the Parcel, is returned as an empty string.
     */
    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
