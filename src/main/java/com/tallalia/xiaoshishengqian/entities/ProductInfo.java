/*
 * Carries a product's logo value, name, amount, description and recommendation-bar text, and
 * parcels them in one fixed order: the int first, then the four strings. String getters turn null
 * into an empty string, and setters store values without checks.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductInfo implements Parcelable {

    private int productLogo;
    private String productName;
    private String productAmount;
    private String productDescription;
    private String recommendationBarText;

    /**
     * Sets four of the five fields. recommendationBarText stays null until
     * setRecommendationBarText is called, so its getter returns "" and writeToParcel writes null.
     */
    public ProductInfo(int productLogo, String productName, String productAmount, String productDescription) {
        this.productLogo = productLogo;
        this.productName = productName;
        this.productAmount = productAmount;
        this.productDescription = productDescription;
    }


    /**
     * Reads the int, then the four strings, in writeToParcel's order. recommendationBarText comes
     * last on both sides.
     */
    protected ProductInfo(Parcel in) {
        productLogo = in.readInt();
        productName = in.readString();
        productAmount = in.readString();
        productDescription = in.readString();
        recommendationBarText = in.readString();
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    /**
     * Returns "" for null, for example right after the four-argument constructor.
     */
    public String getRecommendationBarText() {
        return recommendationBarText==null?"":recommendationBarText;
    }

    public void setRecommendationBarText(String recommendationBarText) {
        this.recommendationBarText = recommendationBarText;
    }

    public int getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(int productLogo) {
        this.productLogo = productLogo;
    }

    public String getProductName() {
        return productName==null?"":productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductAmount() {
        return productAmount==null?"":productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getProductDescription() {
        return productDescription==null?"":productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes the raw fields, so null strings are still null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productLogo);
        dest.writeString(productName);
        dest.writeString(productAmount);
        dest.writeString(productDescription);
        dest.writeString(recommendationBarText);
    }
}
