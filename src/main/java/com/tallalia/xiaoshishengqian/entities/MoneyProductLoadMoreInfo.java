/*
 * Wraps one page of product results, a total count and the MoneyItemProductInfo items, as
 * Parcelable data written and read in the order total, then list. getDataList returns a fresh
 * empty list when none is held.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MoneyProductLoadMoreInfo implements Parcelable {

    /**
     * total is stored as given and is never compared with dataList's size.
     */
    private int total;
    private List<MoneyItemProductInfo> dataList;

    protected MoneyProductLoadMoreInfo(Parcel in) {
        total = in.readInt();
        dataList = in.createTypedArrayList(MoneyItemProductInfo.CREATOR);
    }

    public static final Creator<MoneyProductLoadMoreInfo> CREATOR = new Creator<MoneyProductLoadMoreInfo>() {
        @Override
        public MoneyProductLoadMoreInfo createFromParcel(Parcel in) {
            return new MoneyProductLoadMoreInfo(in);
        }

        @Override
        public MoneyProductLoadMoreInfo[] newArray(int size) {
            return new MoneyProductLoadMoreInfo[size];
        }
    };

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Items added to the empty list returned for null are not kept; call setDataList to store a
     * list.
     */
    public List<MoneyItemProductInfo> getDataList() {
        if(dataList == null) return new ArrayList<>();

        return dataList;
    }

    public void setDataList(List<MoneyItemProductInfo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(dataList);
    }
}
