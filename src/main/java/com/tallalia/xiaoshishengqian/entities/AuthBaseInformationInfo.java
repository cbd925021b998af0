/*
 * Describes one form element: its code, id, name, placeholder, status, type, URL, rank, current
 * value, an elementReg string, an uneditable flag, a supportModify int and a list of options. Each
 * option (SelectListBean) has a description, a rank and a value. The Parcel constructor and
 * writeToParcel handle the twelve scalar fields in one shared positional order, so any field added
 * to one must be added to the other at the same position. String getters return "" for null, and
 * getSelectList returns a new empty list when no list is set.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AuthBaseInformationInfo implements Parcelable {

    private String elementCode;
    private String elementId;
    private String elementName;
    private String elementPlaceholder;
    private int elementStatus;
    private String elementType;
    private String elementUrl;
    private int rankNo;
    private String elementValue;
    private String elementReg;
    private boolean elementUnEditable;
    private int supportModify;
    private List<SelectListBean> selectList;

    /**
     * Reads in exactly the order writeToParcel writes: elementCode, elementId, elementName,
     * elementPlaceholder, elementStatus, elementType, elementUrl, rankNo, elementValue,
     * elementReg, elementUnEditable, supportModify. Moving one read shifts every later value into
     * the wrong field.
     */
    protected AuthBaseInformationInfo(Parcel in) {
        elementCode = in.readString();
        elementId = in.readString();
        elementName = in.readString();
        elementPlaceholder = in.readString();
        elementStatus = in.readInt();
        elementType = in.readString();
        elementUrl = in.readString();
        rankNo = in.readInt();
        elementValue = in.readString();
        elementReg = in.readString();
        // The flag is one byte, and any nonzero value reads back as true.
        elementUnEditable = in.readByte() != 0;
        supportModify = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve scalar fields in the order the Parcel constructor reads them; the boolean
     * becomes a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.elementCode);
        dest.writeString(this.elementId);
        dest.writeString(this.elementName);
        dest.writeString(this.elementPlaceholder);
        dest.writeInt(this.elementStatus);
        dest.writeString(this.elementType);
        dest.writeString(this.elementUrl);
        dest.writeInt(this.rankNo);
        dest.writeString(this.elementValue);
        dest.writeString(this.elementReg);
        dest.writeByte((byte) (this.elementUnEditable ? 1 : 0));
        dest.writeInt(supportModify);
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel through
     * the protected constructor.
     */
    public static final Creator<AuthBaseInformationInfo> CREATOR = new Creator<AuthBaseInformationInfo>() {
        @Override
        public AuthBaseInformationInfo createFromParcel(Parcel in) {
            return new AuthBaseInformationInfo(in);
        }

        @Override
        public AuthBaseInformationInfo[] newArray(int size) {
            return new AuthBaseInformationInfo[size];
        }
    };

    public int getSupportModify() {
        return supportModify;
    }

    public void setSupportModify(int supportModify) {
        this.supportModify = supportModify;
    }

    public boolean isElementUnEditable() {
        return elementUnEditable;
    }

    public void setElementUnEditable(boolean elementUnEditable) {
        this.elementUnEditable = elementUnEditable;
    }

    /**
     * Returns "" for an unset value, so callers cannot tell an unset value from an empty string.
     */
    public String getElementReg() {
        return elementReg == null ? "" : elementReg;
    }

    public void setElementReg(String elementReg) {
        this.elementReg = elementReg;
    }

    public String getElementValue() {
        return elementValue == null ? "" : elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    public String getElementCode() {
        return elementCode == null ? "" : elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public String getElementId() {
        return elementId == null ? "" : elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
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
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    /**
     * A null list yields a new empty ArrayList on every call, and it is not stored, so items added
     * to it are lost; use setSelectList instead.
     */
    public List<SelectListBean> getSelectList() {
        if(selectList == null){
            return new ArrayList<>();
        }
        return selectList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getSelectList.
     */
    public void setSelectList(List<SelectListBean> selectList) {
        this.selectList = selectList;
    }

    /**
     * One selectable option of the element, with a description, a rank number and a value. Unlike
     * its outer class it does not implement Parcelable, and its string getters return "" for null.
     */
    public static class SelectListBean {

        private String optionDescription;
        private int optionRankNo;
        private String optionValue;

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
    }
}
