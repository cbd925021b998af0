/*
 * Carries a user's loan entry state as Parcelable data: product id, amounts, a button type,
 * several display flags, VIP status and a nested MoneyItemProductInfo list. The protected Parcel
 * constructor, used by CREATOR, mirrors writeToParcel field by field, so the two sequences define
 * one format and must be edited together. getProductList substitutes a fresh empty list for null;
 * the other getters return fields as stored.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoanEntryInfo implements Parcelable {

    private int productId;
    private double amount;
    private int btnType;
    /**
     * Fields are grouped here differently from the parcel sequence; only the order used in the
     * constructor and writeToParcel matters for round-tripping.
     */
    private boolean showLoanEntryFlag;

    private int productGroupType;
    private boolean redirectVipPageFlag;
    private double maxAmount;
    private int resultStatus;
    private List<MoneyItemProductInfo> productList;

    private boolean vipUser; //是否是vip用户
    private boolean showDdqBannerFlag;
    private boolean showVipBannerFlag;
    private boolean showDissEntryFlag;

    /**
     * Read order: productId, amount, btnType, showLoanEntryFlag, redirectVipPageFlag, maxAmount,
     * productGroupType, resultStatus, the product list, then four flag bytes; it matches
     * writeToParcel exactly.
     */
    protected LoanEntryInfo(Parcel in) {
        productId = in.readInt();
        amount = in.readDouble();
        btnType = in.readInt();
        showLoanEntryFlag = in.readByte() != 0;
        redirectVipPageFlag = in.readByte() !=0;
        maxAmount = in.readDouble();
        // productGroupType is read after maxAmount, not at its declaration position, because that
        // is where writeToParcel puts it.
        productGroupType = in.readInt();
        resultStatus = in.readInt();
        // Delegates each element to MoneyItemProductInfo.CREATOR, so a change to that class's
        // parcel layout also changes what is read here; a list written as null returns null.
        productList = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
        // The four trailing flags are single bytes where any non-zero value means true.
        vipUser = in.readByte() != 0;
        showDdqBannerFlag = in.readByte() !=0;
        showVipBannerFlag = in.readByte() !=0;
        showDissEntryFlag = in.readByte() !=0;
    }

    public static final Creator<LoanEntryInfo> CREATOR = new Creator<LoanEntryInfo>() {
        @Override
        public LoanEntryInfo createFromParcel(Parcel in) {
            return new LoanEntryInfo(in);
        }

        @Override
        public LoanEntryInfo[] newArray(int size) {
            return new LoanEntryInfo[size];
        }
    };

    public boolean isShowDissEntryFlag() {
        return showDissEntryFlag;
    }

    public void setShowDissEntryFlag(boolean showDissEntryFlag) {
        this.showDissEntryFlag = showDissEntryFlag;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isShowDdqBannerFlag() {
        return showDdqBannerFlag;
    }

    public void setShowDdqBannerFlag(boolean showDdqBannerFlag) {
        this.showDdqBannerFlag = showDdqBannerFlag;
    }

    public boolean isShowVipBannerFlag() {
        return showVipBannerFlag;
    }

    public void setShowVipBannerFlag(boolean showVipBannerFlag) {
        this.showVipBannerFlag = showVipBannerFlag;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * Returns a new empty list when the field is null, so additions to it are lost; a non-null
     * list is returned directly, so changes to it do affect this object.
     */
    public List<MoneyItemProductInfo> getProductList() {
        if(productList == null) return new ArrayList<>();

        return productList;
    }

    public void setProductList(List<MoneyItemProductInfo> productList) {
        this.productList = productList;
    }

    public int getProductGroupType() {
        return productGroupType;
    }

    public void setProductGroupType(int productGroupType) {
        this.productGroupType = productGroupType;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public boolean isRedirectVipPageFlag() {
        return redirectVipPageFlag;
    }

    public void setRedirectVipPageFlag(boolean redirectVipPageFlag) {
        this.redirectVipPageFlag = redirectVipPageFlag;
    }

    public boolean isShowLoanEntryFlag() {
        return showLoanEntryFlag;
    }

    public void setShowLoanEntryFlag(boolean showLoanEntryFlag) {
        this.showLoanEntryFlag = showLoanEntryFlag;
    }

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 for true and 0 for false; writeTypedList writes the list
     * length followed by each element, or a null marker when the list is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeDouble(amount);
        dest.writeInt(btnType);
        dest.writeByte((byte) (showLoanEntryFlag ? 1 : 0));
        dest.writeByte((byte) (redirectVipPageFlag ? 1 : 0));
        dest.writeDouble(maxAmount);
        dest.writeInt(productGroupType);
        dest.writeInt(resultStatus);
        dest.writeTypedList(productList);
        dest.writeByte((byte) (vipUser ? 1 : 0));
        dest.writeByte((byte) (showDdqBannerFlag ? 1 : 0));
        dest.writeByte((byte) (showVipBannerFlag ? 1 : 0));
        dest.writeByte((byte) (showDissEntryFlag ? 1 : 0));
    }
}
