/*
 * Records one click for statistics: a subject with its id, a rank number, a click source, a
 * product name and a product group type. The public constructor takes five of these values, and
 * productName is set separately. All six travel through a Parcel in the fixed order string, int,
 * int, string, string, int, and the string getters turn null into an empty string.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticClickInfo implements Parcelable {
    private String subject;
    private int subjectId;
    private int rankNo;
    private String clickSource;
    private String productName;
    private int productGroupType;

    /**
     * productName is not a parameter and stays null, so getProductName returns "" until
     * setProductName is called.
     */
    public StatisticClickInfo(String subject, int subjectId, int rankNo, String clickSource, int productGroupType) {
        this.subject = subject;
        this.subjectId = subjectId;
        this.rankNo = rankNo;
        this.clickSource = clickSource;
        this.productGroupType = productGroupType;
    }

    /**
     * Reads in writeToParcel's order. productName is fifth on both sides, between clickSource and
     * productGroupType, even though the public constructor skips it.
     */
    protected StatisticClickInfo(Parcel in) {
        subject = in.readString();
        subjectId = in.readInt();
        rankNo = in.readInt();
        clickSource = in.readString();
        productName = in.readString();
        productGroupType = in.readInt();
    }

    public static final Creator<StatisticClickInfo> CREATOR = new Creator<StatisticClickInfo>() {
        @Override
        public StatisticClickInfo createFromParcel(Parcel in) {
            return new StatisticClickInfo(in);
        }

        @Override
        public StatisticClickInfo[] newArray(int size) {
            return new StatisticClickInfo[size];
        }
    };

    public int getProductGroupType() {
        return productGroupType;
    }

    public void setProductGroupType(int productGroupType) {
        this.productGroupType = productGroupType;
    }

    public String getProductName() {
        return productName==null?"":productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubject() {
        return subject==null?"":subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getClickSource() {
        return clickSource==null?"":clickSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes the raw fields, so a null string is still null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeInt(subjectId);
        dest.writeInt(rankNo);
        dest.writeString(clickSource);
        dest.writeString(productName);
        dest.writeInt(productGroupType);
    }
}
