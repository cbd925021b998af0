/*
 * Describes one item of the verification application form: its code, numeric id, name, placeholder
 * text, status, type, jump URL, sort rank, current value and a list of related contracts. It is
 * passed between components through Parcel, with writeToParcel and the Parcel constructor handling
 * fields in the same order. Most String getters return "" for null, and getContractList returns an
 * empty list for null, so readers can skip null checks.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类，用户信息认证（申请）
 * <p/>
 */

public class AuthInformationInfo implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor. AuthInformationInitInfo also
     * uses this CREATOR to read its typed element list.
     */
    public static final Creator<AuthInformationInfo> CREATOR = new Creator<AuthInformationInfo>() {
        @Override
        public AuthInformationInfo createFromParcel(Parcel in) {
            return new AuthInformationInfo(in);
        }

        @Override
        public AuthInformationInfo[] newArray(int size) {
            return new AuthInformationInfo[size];
        }
    };
    private String elementCode;
    private int elementId;
    private String elementName;    //	元素名称
    private String elementPlaceholder;    //	提示信息
    private int elementStatus;
    private String elementType;
    private String elementUrl;    //	跳转地址
    private int rankNo;    //		排序编号
    private List<CommContractInfo> contractList;
    private String elementValue;

    /**
     * 构造函数
     */
    public AuthInformationInfo() {

    }

    /**
     * 构造函数
     *
     * @param in parcel节点
     */
    protected AuthInformationInfo(Parcel in) {
        // Reads follow the write order exactly, with strings and ints interleaved: code, id, name,
        // placeholder, status, type, url, rank, then the contract list, and the value last.
        elementCode = in.readString();
        elementId = in.readInt();
        elementName = in.readString();
        elementPlaceholder = in.readString();
        elementStatus = in.readInt();
        elementType = in.readString();
        elementUrl = in.readString();
        rankNo = in.readInt();
        // writeTypedList stores no class names, so the elements must be rebuilt with
        // CommContractInfo.CREATOR. A list written as null reads back as null, which the getter
        // then covers.
        contractList = in.createTypedArrayList(CommContractInfo.CREATOR);
        elementValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(elementCode);
        dest.writeInt(elementId);
        dest.writeString(elementName);
        dest.writeString(elementPlaceholder);
        dest.writeInt(elementStatus);
        dest.writeString(elementType);
        dest.writeString(elementUrl);
        dest.writeInt(rankNo);
        // The list goes between rankNo and elementValue, and must stay in that slot on both sides.
        dest.writeTypedList(contractList);
        dest.writeString(elementValue);
    }

    public List<CommContractInfo> getContractList() {
        // For a null field this returns a new empty ArrayList that is not stored back. Items added
        // to that returned list are lost, so attach a list with setContractList instead.
        if (contractList == null) {
            return new ArrayList<CommContractInfo>();
        }
        return contractList;
    }

    public void setContractList(List<CommContractInfo> contractList) {
        this.contractList = contractList;
    }

    public String getElementValue() {
        // Like the other String getters here except none, this never returns null. An unset value
        // reads as "".
        return elementValue == null ? "" : elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    public int getElementId() {
        // The int fields have no null case; a value never set reads as 0.
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getElementCode() {
        return elementCode == null ? "" : elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public String getElementName() {
        return elementName == null ? "" : elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementPlaceholder() {
        return elementPlaceholder == null ? "" : elementPlaceholder;
    }

    public void setElementPlaceholder(String elementPlaceholder) {
        this.elementPlaceholder = elementPlaceholder;
    }

    public int getElementStatus() {
        return elementStatus;
    }

    public void setElementStatus(int elementStatus) {
        this.elementStatus = elementStatus;
    }

    public String getElementType() {
        return elementType == null ? "" : elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementUrl() {
        return elementUrl == null ? "" : elementUrl;
    }

    public void setElementUrl(String elementUrl) {
        this.elementUrl = elementUrl;
    }

    public int getRankNo() {
        // rankNo is only stored here; no sorting by it happens in this class.
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

}
