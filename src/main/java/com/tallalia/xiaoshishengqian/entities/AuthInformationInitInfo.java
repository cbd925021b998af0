/*
 * Wraps the initial data for the verification application screen: the list of form elements, a
 * flag for redirecting to the VIP page, and a contract list. Both lists are parceled as typed
 * lists through their element CREATORs. The list getters replace null with a fresh empty list that
 * is not saved back.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类，用户信息认证初始化（申请）
 * <p/>
 */

public class AuthInformationInitInfo implements Parcelable {
    public static final Creator<AuthInformationInitInfo> CREATOR = new Creator<AuthInformationInitInfo>() {
        @Override
        public AuthInformationInitInfo createFromParcel(Parcel in) {
            return new AuthInformationInitInfo(in);
        }

        @Override
        public AuthInformationInitInfo[] newArray(int size) {
            return new AuthInformationInitInfo[size];
        }
    };
    private List<AuthInformationInfo> elements;
    private boolean redirectVipPageFlag;
    private List<CommContractInfo> contractList;

    /**
     * 构造函数
     *
     * @param in parcel节点
     */
    protected AuthInformationInitInfo(Parcel in) {
        // The order is elements, then the flag byte, then contracts, mirroring writeToParcel. Each
        // typed list carries its own length, and a null list comes back as null.
        elements = in.createTypedArrayList(AuthInformationInfo.CREATOR);
        redirectVipPageFlag = in.readByte() != 0;
        contractList = in.createTypedArrayList(CommContractInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(elements);
        // The flag is written as one byte, 1 or 0, between the two lists.
        dest.writeByte((byte) (redirectVipPageFlag ? 1 : 0));
        dest.writeTypedList(contractList);
    }

    public List<CommContractInfo> getContractList() {
        if (contractList == null) {
            return new ArrayList<CommContractInfo>();
        }
        return contractList;
    }

    public void setContractList(List<CommContractInfo> contractList) {
        this.contractList = contractList;
    }

    public List<AuthInformationInfo> getElements() {
        // The empty list returned for null is detached from this object, so adding to it changes
        // nothing here.
        if (elements == null) {
            return new ArrayList<AuthInformationInfo>();
        }
        return elements;
    }

    public void setElements(List<AuthInformationInfo> elements) {
        this.elements = elements;
    }

    public boolean isRedirectVipPageFlag() {
        return redirectVipPageFlag;
    }

    public void setRedirectVipPageFlag(boolean redirectVipPageFlag) {
        this.redirectVipPageFlag = redirectVipPageFlag;
    }
}
