/*
 * Holds one loan dashboard result as Parcelable data: a status code, paging size, amount, flags
 * and a nested list of MoneyItemProductInfo entries. writeToParcel flattens the fields in a fixed
 * sequence, and the protected constructor, reached through CREATOR, reads them back in that same
 * sequence, so both must change together. String and list getters turn null into an empty value,
 * so callers never get null from them.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoanDashboardInfo implements Parcelable {

    private String productName;
    private int resultStatus;
    private int pageSize;
    private int productGroupType;
    private boolean isReject;
    private boolean redirectVipPageFlag; //是否需要跳转vip页面
    private String loanAddress;
    private double amount;
    private int raiseCreditProductId;
    private List<MoneyItemProductInfo> productList;

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order;
     * swapping two reads of the same type silently exchanges values, and a read of the wrong type
     * shifts every later value.
     */
    protected LoanDashboardInfo(Parcel in) {
        raiseCreditProductId = in.readInt();
        pageSize = in.readInt();
        loanAddress = in.readString();
        amount = in.readDouble();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isReject = in.readByte() != 0;
        resultStatus = in.readInt();
        productName = in.readString();
        // Each element is rebuilt by MoneyItemProductInfo.CREATOR, so that class's layout is part
        // of this one's; a list written as null comes back as null here, which getProductList then
        // hides.
        productList = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
        redirectVipPageFlag = in.readByte()!=0;
        productGroupType = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays when unparcelling; it simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<LoanDashboardInfo> CREATOR = new Creator<LoanDashboardInfo>() {
        @Override
        public LoanDashboardInfo createFromParcel(Parcel in) {
            return new LoanDashboardInfo(in);
        }

        @Override
        public LoanDashboardInfo[] newArray(int size) {
            return new LoanDashboardInfo[size];
        }
    };

    public int getProductGroupType() {
        return productGroupType;
    }

    public void setProductGroupType(int productGroupType) {
        this.productGroupType = productGroupType;
    }

    public boolean isRedirectVipPageFlag() {
        return redirectVipPageFlag;
    }

    public void setRedirectVipPageFlag(boolean redirectVipPageFlag) {
        this.redirectVipPageFlag = redirectVipPageFlag;
    }

    /**
     * Null becomes "", so an absent name and an empty one look the same to callers.
     */
    public String getProductName() {
        return (productName == null ? "" : productName);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * A null list yields a new empty ArrayList on every call, so items added to that returned list
     * are not stored in this object; use setProductList to keep them.
     */
    public List<MoneyItemProductInfo> getProductList() {
        if(productList == null) return new ArrayList<>();

        return productList;
    }

    public void setProductList(List<MoneyItemProductInfo> productList) {
        this.productList = productList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRaiseCreditProductId() {
        return raiseCreditProductId;
    }

    public void setRaiseCreditProductId(int raiseCreditProductId) {
        this.raiseCreditProductId = raiseCreditProductId;
    }

    public String getLoanAddress() {
        return (loanAddress == null ? "" : loanAddress);
    }

    public void setLoanAddress(String loanAddress) {
        this.loanAddress = loanAddress;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isReject() {
        return isReject;
    }

    public void setReject(boolean reject) {
        isReject = reject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the format read by the constructor; the product list is written as a length
     * followed by each element's own writeToParcel output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(raiseCreditProductId);
        dest.writeInt(pageSize);
        dest.writeString(loanAddress);
        dest.writeDouble(amount);
        dest.writeByte((byte) (isReject ? 1 : 0));
        dest.writeInt(resultStatus);
        dest.writeString(productName);
        dest.writeTypedList(productList);
        dest.writeByte((byte) (redirectVipPageFlag ? 1 : 0));
        dest.writeInt(productGroupType);
    }
}
