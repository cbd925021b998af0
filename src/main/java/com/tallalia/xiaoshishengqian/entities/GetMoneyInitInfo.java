/*
 * Holds the data for starting a loan: three product lists (advertised, applied-for, and
 * incomplete-data orders), a blank-page flag, two amounts, a credit count and a page size. It
 * travels as a Parcelable. The Parcel layout differs from the field declaration order. It is
 * canLoanSum, creditAuthCount, creditAuthSum, pageSize, showBlankPage, then the three lists, and
 * both the constructor and writeToParcel follow it. Each list getter turns a null list into a new
 * empty list.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//借款初始化信息
public class GetMoneyInitInfo implements Parcelable {
    private List<MoneyItemProductInfo> adProducts;//广告产品列表
    private List<MoneyItemProductInfo> applingProducts;//申请中产品列表
    private List<MoneyItemProductInfo> unCompleteDataProducts;//资料未完整提交的订单列表
    private boolean showBlankPage;//是否显示空白页flag
    private double canLoanSum;//可贷金额
    private double creditAuthSum;//授信通过金额
    private int creditAuthCount;//授信总数
    private int pageSize;//页面大小

    /**
     * The reads follow writeToParcel, not the field declarations: double, int, double, int, byte,
     * then three typed lists. For example, reading creditAuthSum before creditAuthCount would take
     * the 4-byte int plus 4 bytes of the next value as a double.
     */
    protected GetMoneyInitInfo(Parcel in) {
        canLoanSum = in.readDouble();
        creditAuthCount = in.readInt();
        creditAuthSum = in.readDouble();
        pageSize = in.readInt();
        showBlankPage = in.readByte() != 0;
        // Each list is rebuilt through MoneyItemProductInfo.CREATOR. A list written as null comes
        // back as null, which the getters cover.
        adProducts = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
        applingProducts = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
        unCompleteDataProducts = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
    }

    public static final Creator<GetMoneyInitInfo> CREATOR = new Creator<GetMoneyInitInfo>() {
        @Override
        public GetMoneyInitInfo createFromParcel(Parcel in) {
            return new GetMoneyInitInfo(in);
        }

        @Override
        public GetMoneyInitInfo[] newArray(int size) {
            return new GetMoneyInitInfo[size];
        }
    };

    public double getCanLoanSum() {
        return canLoanSum;
    }

    public void setCanLoanSum(double canLoanSum) {
        this.canLoanSum = canLoanSum;
    }

    public double getCreditAuthSum() {
        return creditAuthSum;
    }

    public void setCreditAuthSum(double creditAuthSum) {
        this.creditAuthSum = creditAuthSum;
    }

    public int getCreditAuthCount() {
        return creditAuthCount;
    }

    public void setCreditAuthCount(int creditAuthCount) {
        this.creditAuthCount = creditAuthCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isShowBlankPage() {
        return showBlankPage;
    }

    public void setShowBlankPage(boolean showBlankPage) {
        this.showBlankPage = showBlankPage;
    }

    public List<MoneyItemProductInfo> getAdProducts() {
        // A null field gives a new empty list on every call, so additions to it are lost. A
        // non-null list is returned by reference.
        if (adProducts == null) {
            return new ArrayList<>();
        }
        return adProducts;
    }

    public void setAdProducts(List<MoneyItemProductInfo> adProducts) {
        this.adProducts = adProducts;
    }

    public List<MoneyItemProductInfo> getApplingProducts() {
        // Same rule as getAdProducts: a null field yields a fresh empty list, otherwise the stored
        // list itself is returned.
        if (applingProducts == null) {
            return new ArrayList<>();
        }
        return applingProducts;
    }

    public void setApplingProducts(List<MoneyItemProductInfo> applingProducts) {
        this.applingProducts = applingProducts;
    }

    public List<MoneyItemProductInfo> getUnCompleteDataProducts() {
        // Same null-to-empty rule as the other two list getters.
        if (unCompleteDataProducts == null) {
            return new ArrayList<>();
        }
        return unCompleteDataProducts;
    }

    public void setUnCompleteDataProducts(List<MoneyItemProductInfo> unCompleteDataProducts) {
        this.unCompleteDataProducts = unCompleteDataProducts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence must be mirrored in the Parcel constructor, field for field.
        dest.writeDouble(canLoanSum);
        dest.writeInt(creditAuthCount);
        dest.writeDouble(creditAuthSum);
        dest.writeInt(pageSize);
        dest.writeByte((byte) (showBlankPage ? 1 : 0));
        dest.writeTypedList(adProducts);
        dest.writeTypedList(applingProducts);
        dest.writeTypedList(unCompleteDataProducts);
    }
}
