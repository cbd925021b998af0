/*
 * Wraps a list of MoneyItemProductInfo products in a Parcelable. The list is written and read as a
 * typed list, using that item type's own CREATOR.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//产品列表
public class CommProductListInfo implements Parcelable {
    private List<MoneyItemProductInfo> products;

    protected CommProductListInfo(Parcel in) {
        // A list written as null is read back as null, and getProducts hides that from callers.
        products = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
    }

    public static final Creator<CommProductListInfo> CREATOR = new Creator<CommProductListInfo>() {
        @Override
        public CommProductListInfo createFromParcel(Parcel in) {
            return new CommProductListInfo(in);
        }

        @Override
        public CommProductListInfo[] newArray(int size) {
            return new CommProductListInfo[size];
        }
    };

    public List<MoneyItemProductInfo> getProducts() {
        // When the field is null, each call returns a new empty list, so items added to that list
        // are not kept. Only a non-null field is returned by reference, and changes to it are then
        // seen by this object.
        if (products == null) {
            return new ArrayList<>();
        }
        return products;
    }

    public void setProducts(List<MoneyItemProductInfo> products) {
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(products);
    }
}
