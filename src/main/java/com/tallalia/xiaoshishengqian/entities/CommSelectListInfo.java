/*
 * Holds one selectable option: a description, a rank number and a value. It can be built directly
 * through the public constructor or rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel use the same order: string, int, string. Both String getters return "" in place of
 * null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CommSelectListInfo implements Parcelable {
    private String optionDescription;
    private int optionRankNo;
    private String optionValue;

    /**
     * The arguments are stored as given, without checks. Null strings are accepted and come back
     * as "" from the getters.
     */
    public CommSelectListInfo(String optionDescription, int optionRankNo, String optionValue) {
        this.optionDescription = optionDescription;
        this.optionRankNo = optionRankNo;
        this.optionValue = optionValue;
    }

    /**
     * Reads in writeToParcel's order: description, rank, value. Swapping the two strings on only
     * one side would silently exchange the description and the value.
     */
    protected CommSelectListInfo(Parcel in) {
        optionDescription = in.readString();
        optionRankNo = in.readInt();
        optionValue = in.readString();
    }

    public static final Creator<CommSelectListInfo> CREATOR = new Creator<CommSelectListInfo>() {
        @Override
        public CommSelectListInfo createFromParcel(Parcel in) {
            return new CommSelectListInfo(in);
        }

        @Override
        public CommSelectListInfo[] newArray(int size) {
            return new CommSelectListInfo[size];
        }
    };

    /**
     * Null maps to "", so display code can use this value without a null check.
     */
    public String getOptionDescription() {
        return optionDescription == null ? "" : optionDescription;
    }

    public void setOptionDescription(String optionDescription) {
        this.optionDescription = optionDescription;
    }

    public int getOptionRankNo() {
        return optionRankNo;
    }

    public void setOptionRankNo(int optionRankNo) {
        this.optionRankNo = optionRankNo;
    }

    public String getOptionValue() {
        return optionValue == null ? "" : optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the Parcel constructor.
        dest.writeString(optionDescription);
        dest.writeInt(optionRankNo);
        dest.writeString(optionValue);
    }
}
