/*
 * Holds one contract entry (a name, a type code, a URL and a rank number) so that it can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same four fields in the same order, so a parcelled instance comes back with identical values.
 * Both String getters turn a null field into "", so callers of those getters never get null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

//合同信息
public class CommContractInfo implements Parcelable {

    private String contractName;
    private int contractType;
    private String contractUrl;
    private int rankNo;

    /**
     * Reads string, int, string, int in exactly the order writeToParcel writes them. If one side
     * is reordered without the other, every later field is read from the wrong bytes.
     */
    protected CommContractInfo(Parcel in) {
        contractName = in.readString();
        contractType = in.readInt();
        contractUrl = in.readString();
        rankNo = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, and it hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<CommContractInfo> CREATOR = new Creator<CommContractInfo>() {
        @Override
        public CommContractInfo createFromParcel(Parcel in) {
            return new CommContractInfo(in);
        }

        @Override
        public CommContractInfo[] newArray(int size) {
            return new CommContractInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContractName() {
        return contractName == null? "" : contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public String getContractUrl() {
        return contractUrl == null? "" : contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor above.
        dest.writeString(contractName);
        dest.writeInt(contractType);
        dest.writeString(contractUrl);
        dest.writeInt(rankNo);
    }
}
