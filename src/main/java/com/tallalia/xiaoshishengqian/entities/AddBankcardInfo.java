/*
 * Describes one input field through its name, an input type code, a maximum input size, hint text
 * and current content, and lets it travel through a Parcel. Unlike AccountItemInfo, the getters
 * return stored values as they are, null included. Parcelling is positional: writeToParcel writes
 * name, inputType, inputMaxSize, hintText and contentText, and the Parcel constructor must read
 * them back in exactly that order.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AddBankcardInfo implements Parcelable {

    private String name;
    private int inputType;
    private int inputMaxSize;
    private String hintText;
    private String contentText;

    /**
     * The size parameter is stored as inputMaxSize, hint as hintText and content as contentText.
     */
    public AddBankcardInfo(String name,int inputType,int size,String hint,String content){
        this.name = name;
        this.inputType = inputType;
        this.inputMaxSize = size;
        this.hintText = hint;
        this.contentText = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getInputMaxSize() {
        return inputMaxSize;
    }

    public void setInputMaxSize(int inputMaxSize) {
        this.inputMaxSize = inputMaxSize;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Parcel reads are positional, so this order must mirror writeToParcel; swapping the two int
     * reads would silently exchange inputType and inputMaxSize.
     */
    protected AddBankcardInfo(Parcel in) {
        name = in.readString();
        inputType = in.readInt();
        inputMaxSize = in.readInt();
        hintText = in.readString();
        contentText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(inputType);
        dest.writeInt(inputMaxSize);
        dest.writeString(hintText);
        dest.writeString(contentText);
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AddBankcardInfo> CREATOR = new Creator<AddBankcardInfo>() {
        @Override
        public AddBankcardInfo createFromParcel(Parcel in) {
            return new AddBankcardInfo(in);
        }

        @Override
        public AddBankcardInfo[] newArray(int size) {
            return new AddBankcardInfo[size];
        }
    };
}
