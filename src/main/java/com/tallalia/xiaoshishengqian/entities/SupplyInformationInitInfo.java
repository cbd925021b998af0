/*
 * Bundles a list of SupplyInformationInfo form elements with a list of CommContractInfo contracts
 * so both can pass between Android components in one Parcelable. Each list is written and read as
 * a typed list through its element type's CREATOR, in the same order. The getters return a new
 * empty list in place of null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SupplyInformationInitInfo implements Parcelable {

    private List<SupplyInformationInfo> customerAuthList;
    private List<CommContractInfo> contractList;

    /**
     * Reads customerAuthList before contractList, which matches the write order. A list written as
     * null comes back null, and the getters then hide that null.
     */
    protected SupplyInformationInitInfo(Parcel in) {
        customerAuthList = in.createTypedArrayList(SupplyInformationInfo.CREATOR);
        contractList = in.createTypedArrayList(CommContractInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order has to stay in step with the constructor, or the contract data would be read
        // as form elements.
        dest.writeTypedList(customerAuthList);
        dest.writeTypedList(contractList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SupplyInformationInitInfo> CREATOR = new Creator<SupplyInformationInitInfo>() {
        @Override
        public SupplyInformationInitInfo createFromParcel(Parcel in) {
            return new SupplyInformationInitInfo(in);
        }

        @Override
        public SupplyInformationInitInfo[] newArray(int size) {
            return new SupplyInformationInitInfo[size];
        }
    };

    public List<CommContractInfo> getContractList() {

        if (contractList == null) {
            return new ArrayList<>();
        }

        return contractList;
    }

    public void setContractList(List<CommContractInfo> contractList) {
        this.contractList = contractList;
    }

    /**
     * The empty list returned for a null field is not stored, so changes to it are discarded.
     */
    public List<SupplyInformationInfo> getCustomerAuthList() {
        if (customerAuthList == null) {
            return new ArrayList<>();
        }
        return customerAuthList;
    }

    public void setCustomerAuthList(List<SupplyInformationInfo> customerAuthList) {
        this.customerAuthList = customerAuthList;
    }

    /**
     * Same fields and null-to-"" getters as SupplyInformationInfo.ContractBean, but it is a
     * distinct nested type.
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
