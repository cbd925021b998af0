/*
 * Describes one product entry, with name, descriptions, rate and period text, redirect data, rank
 * and VIP flag, and is the element type that LoanDashboardInfo, LoanEntryInfo and
 * MoneyProductLoadMoreInfo parcel as typed lists. writeToParcel and the protected Parcel
 * constructor use the same seventeen-field sequence; because the containing classes delegate to
 * CREATOR for every element, a change to that sequence affects every list they carry. String
 * getters return "" for null, while numeric and boolean getters return raw values.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MoneyItemProductInfo implements Parcelable {

    /**
     * creditAuth is the only double; referenceInterest and supportPeriod are kept as strings and
     * returned unparsed.
     */
    private double creditAuth;
    private int applyPeopleCount;
    private int rankNo;
    private int productId;
    private int redirectType;
    private int pageType;
    private String productName;
    private String referenceInterest;
    private String redirectUrl;
    private String relateDate;
    private String supportPeriod;
    private String productAmountDescription;
    private String productDescription;
    private String productUrl;
    private boolean isVip;
    private boolean showRecommendActionbar;

    /**
     * Kept last in both the read and the write sequence.
     */
    private int productGroupType;

    /**
     * Reads the seventeen values in writeToParcel order, starting with pageType; several strings
     * sit next to each other (productAmountDescription, productDescription, then productName,
     * productUrl, relateDate), so a misordered read there yields the wrong text without any error.
     */
    protected MoneyItemProductInfo(Parcel in) {
        pageType = in.readInt();
        productAmountDescription = in.readString();
        productDescription = in.readString();
        productId = in.readInt();
        productName = in.readString();
        productUrl = in.readString();
        relateDate = in.readString();
        redirectType = in.readInt();
        redirectUrl = in.readString();
        rankNo = in.readInt();
        // Booleans arrive as one byte each; any non-zero value reads as true.
        showRecommendActionbar = in.readByte() != 0;
        creditAuth = in.readDouble();
        referenceInterest = in.readString();
        supportPeriod = in.readString();
        applyPeopleCount = in.readInt();
        isVip = in.readByte() != 0;
        productGroupType = in.readInt();
    }

    /**
     * The other entity classes also pass this to createTypedArrayList, so it rebuilds their list
     * elements as well as standalone instances.
     */
    public static final Creator<MoneyItemProductInfo> CREATOR = new Creator<MoneyItemProductInfo>() {
        @Override
        public MoneyItemProductInfo createFromParcel(Parcel in) {
            return new MoneyItemProductInfo(in);
        }

        @Override
        public MoneyItemProductInfo[] newArray(int size) {
            return new MoneyItemProductInfo[size];
        }
    };

    public int getProductGroupType() {
        return productGroupType;
    }

    public void setProductGroupType(int productGroupType) {
        this.productGroupType = productGroupType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Null becomes "", so an absent description and an empty one look the same to callers.
     */
    public String getProductAmountDescription() {
        return (productAmountDescription == null ? "" : productAmountDescription);
    }

    public void setProductAmountDescription(String productAmountDescription) {
        this.productAmountDescription = productAmountDescription;
    }

    public String getProductDescription() {
        return (productDescription == null ? "" : productDescription);
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return (productName == null ? "" : productName);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return (productUrl == null ? "" : productUrl);
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getRelateDate() {
        return (relateDate == null ? "" : relateDate);
    }

    public void setRelateDate(String relateDate) {
        this.relateDate = relateDate;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectUrl() {
        return (redirectUrl == null ? "" : redirectUrl);
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public boolean isShowRecommendActionbar() {
        return showRecommendActionbar;
    }

    public void setShowRecommendActionbar(boolean showRecommendActionbar) {
        this.showRecommendActionbar = showRecommendActionbar;
    }

    public double getCreditAuth() {
        return creditAuth;
    }

    public void setCreditAuth(double creditAuth) {
        this.creditAuth = creditAuth;
    }

    public String getReferenceInterest() {
        return (referenceInterest == null ? "" : referenceInterest);
    }

    public void setReferenceInterest(String referenceInterest) {
        this.referenceInterest = referenceInterest;
    }

    public String getSupportPeriod() {
        return (supportPeriod == null ? "" : supportPeriod);
    }

    public void setSupportPeriod(String supportPeriod) {
        this.supportPeriod = supportPeriod;
    }

    public int getApplyPeopleCount() {
        return applyPeopleCount;
    }

    public void setApplyPeopleCount(int applyPeopleCount) {
        this.applyPeopleCount = applyPeopleCount;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write sequence: pageType, the two descriptions, productId, productName, productUrl,
     * relateDate, redirectType, redirectUrl, rankNo, showRecommendActionbar, creditAuth,
     * referenceInterest, supportPeriod, applyPeopleCount, isVip, productGroupType; the constructor
     * must mirror it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageType);
        dest.writeString(productAmountDescription);
        dest.writeString(productDescription);
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeString(productUrl);
        dest.writeString(relateDate);
        dest.writeInt(redirectType);
        dest.writeString(redirectUrl);
        dest.writeInt(rankNo);
        // For example, showRecommendActionbar true is written as byte 1 and reads back as true;
        // false is written as 0.
        dest.writeByte((byte) (showRecommendActionbar ? 1 : 0));
        dest.writeDouble(creditAuth);
        dest.writeString(referenceInterest);
        dest.writeString(supportPeriod);
        dest.writeInt(applyPeopleCount);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(productGroupType);
    }
}
