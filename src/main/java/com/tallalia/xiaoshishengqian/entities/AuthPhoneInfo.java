/*
 * Carries the mobile-carrier verification data: the phone number and its related contract list,
 * parceled with the list first and the number second.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类，手机操作商
 * <p/>
 */

public class AuthPhoneInfo implements Parcelable {
    public static final Creator<AuthPhoneInfo> CREATOR = new Creator<AuthPhoneInfo>() {
        @Override
        public AuthPhoneInfo createFromParcel(Parcel in) {
            return new AuthPhoneInfo(in);
        }

        @Override
        public AuthPhoneInfo[] newArray(int size) {
            return new AuthPhoneInfo[size];
        }
    };
    private List<CommContractInfo> contractList;
    private String mobileNo;    //手机号

    /**
     * Reads the contract list, then the phone number, the same order writeToParcel uses. A null
     * list comes back as null.
     */
    protected AuthPhoneInfo(Parcel in) {
        contractList = in.createTypedArrayList(CommContractInfo.CREATOR);
        mobileNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(contractList);
        dest.writeString(mobileNo);
    }

    public List<CommContractInfo> getContractList() {
        // A null list yields a new, unsaved empty list, so callers can iterate without checking
        // for null.
        if (contractList == null) {
            return new ArrayList<CommContractInfo>();
        }
        return contractList;
    }

    public void setContractList(List<CommContractInfo> contractList) {
        this.contractList = contractList;
    }

    public String getMobileNo() {
        // Returns "" rather than null, so an unset number can be tested with isEmpty().
        return mobileNo == null ? "" : mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
