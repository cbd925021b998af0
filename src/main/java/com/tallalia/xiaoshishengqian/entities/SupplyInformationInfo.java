/*
 * Holds one input element of a supply-information form (its code, id, name, placeholder, status,
 * type, url, rank, group, reg pattern and current value) together with its selectable options and
 * related contracts, and carries it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two methods must
 * change together. The String getters return "" in place of null. The list getters return a fresh
 * empty list when nothing is set, so anything added to that returned list is not kept on the
 * object.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SupplyInformationInfo implements Parcelable {

    /**
     * Reads each field in the same sequence writeToParcel wrote it; reordering, adding or dropping
     * a single read shifts every later value into the wrong field.
     */
    protected SupplyInformationInfo(Parcel in) {
        elementCode = in.readString();
        elementId = in.readInt();
        elementName = in.readString();
        elementPlaceholder = in.readString();
        elementStatus = in.readInt();
        elementType = in.readString();
        elementUrl = in.readString();
        rankNo = in.readInt();
        elementGroup = in.readString();
        elementReg = in.readString();
        elementValue = in.readString();
        // The count is -1 when the writer had a null list, which leaves selectList null here; 0
        // gives an empty list. For example, a written list of two options arrives as 2 followed by
        // two groups of string, int and string.
        int selectCount = in.readInt();
        if (selectCount >= 0) {
            selectList = new ArrayList<>(selectCount);
            for (int i = 0; i < selectCount; i++) {
                // SelectListBean is not Parcelable, so its three fields are read inline, in the
                // order writeToParcel emits them.
                SelectListBean bean = new SelectListBean();
                bean.optionDescription = in.readString();
                bean.optionRankNo = in.readInt();
                bean.optionValue = in.readString();
                selectList.add(bean);
            }
        }
        // The flag travels as one byte, and any nonzero byte reads back as true.
        elementUnEditable = in.readByte() != 0;
        supportModify = in.readInt();
        // Delegates each contract to CommContractInfo.CREATOR; a list written as null comes back
        // null rather than empty.
        contractList = in.createTypedArrayList(CommContractInfo.CREATOR);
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
        dest.writeString(elementGroup);
        dest.writeString(elementReg);
        dest.writeString(elementValue);
        // Writing -1 for a null list, distinct from 0 for an empty one, lets the constructor
        // restore null and empty as different states.
        if (selectList == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(selectList.size());
            for (SelectListBean bean : selectList) {
                dest.writeString(bean.optionDescription);
                dest.writeInt(bean.optionRankNo);
                dest.writeString(bean.optionValue);
            }
        }
        // The flag is written as 1 or 0, which the constructor turns back into a boolean.
        dest.writeByte((byte) (elementUnEditable ? 1 : 0));
        dest.writeInt(supportModify);
        dest.writeTypedList(contractList);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this static CREATOR to rebuild instances, and createTypedArrayList in
     * SupplyInformationInitInfo depends on it.
     */
    public static final Creator<SupplyInformationInfo> CREATOR = new Creator<SupplyInformationInfo>() {
        @Override
        public SupplyInformationInfo createFromParcel(Parcel in) {
            return new SupplyInformationInfo(in);
        }

        @Override
        public SupplyInformationInfo[] newArray(int size) {
            return new SupplyInformationInfo[size];
        }
    };

    private String elementCode;
    private int elementId;
    private String elementName;
    private String elementPlaceholder;
    private int elementStatus;
    private String elementType;
    private String elementUrl;
    private int rankNo;

    private String elementGroup;
    private String elementReg;
    private String elementValue;

    private List<SelectListBean> selectList;

    private boolean elementUnEditable;// 是否不允许编辑

    private int supportModify;

    private List<CommContractInfo> contractList;

    /**
     * Returns a new empty list when contractList is unset, and that list is not stored, so callers
     * must use setContractList to attach contracts.
     */
    public List<CommContractInfo> getContractList() {
        if (contractList == null) {
            return new ArrayList<>();
        }
        return contractList;
    }

    public void setContractList(List<CommContractInfo> contractList) {
        this.contractList = contractList;
    }

    public boolean isElementUnEditable() {
        return elementUnEditable;
    }

    public void setElementUnEditable(boolean elementUnEditable) {
        this.elementUnEditable = elementUnEditable;
    }

    public int getSupportModify() {
        return supportModify;
    }

    public void setSupportModify(int supportModify) {
        this.supportModify = supportModify;
    }

    /**
     * Like the other String getters, this returns "" instead of null so callers can use the value
     * without a null check.
     */
    public String getElementReg() {
        return elementReg == null ? "" : elementReg;
    }

    public void setElementReg(String elementReg) {
        this.elementReg = elementReg;
    }

    public int getElementId() {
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
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getElementGroup() {
        return elementGroup == null ? "" : elementGroup;
    }

    public void setElementGroup(String elementGroup) {
        this.elementGroup = elementGroup;
    }

    public String getElementValue() {
        return elementValue == null ? "" : elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    /**
     * A fresh empty list is returned when selectList is null; options added to it are lost unless
     * passed back through setSelectList.
     */
    public List<SelectListBean> getSelectList() {

        if (selectList == null) {
            return new ArrayList<>();
        }

        return selectList;
    }

    public void setSelectList(List<SelectListBean> selectList) {
        this.selectList = selectList;
    }

    /**
     * One selectable option. The outer class parcels it field by field, so a new field here must
     * also be added to both the Parcel constructor and writeToParcel.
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

    /**
     * Leaves every String and list null, every int 0 and the flag false; the getters hide the
     * nulls.
     */
    public SupplyInformationInfo() {
    }

    /**
     * Plain contract holder whose String getters return "" for null. It is a separate type from
     * the ContractBean nested in SupplyInformationInitInfo, so the two cannot be assigned to each
     * other.
     */
    public static class ContractBean {

        private String contractName;
        private int contractType;
        private String contractUrl;
        private int rankNo;

        public String getContractName() {
            return contractName == null ? "" : contractName;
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
            return contractUrl == null ? "" : contractUrl;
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
    }
}
