/*
 * Holds one menu item, made of a tag, a title, a logo resource id, a login-required flag and an
 * optional description, and lets it travel through a Parcel. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them (tag, title, logo, flag, description), so
 * adding a field means changing both. The string getters return "" in place of null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountItemInfo implements Parcelable {

    private String itemTitle;
    private int logoResId;
    private boolean needLogin;

    private String description;
    private String tag;

    /**
     * The description is not set here. It stays null until setDescription is called, and until
     * then getDescription returns "".
     */
    public AccountItemInfo(String tag,String itemTitle,int logoId,boolean needLogin){
        this.tag = tag;
        this.itemTitle = itemTitle;
        this.logoResId = logoId;
        this.needLogin = needLogin;
    }

    protected AccountItemInfo(Parcel in) {
        tag = in.readString();
        itemTitle = in.readString();
        logoResId = in.readInt();
        // The flag travels as one byte: writeToParcel writes 1 or 0, and any nonzero value reads
        // back as true.
        needLogin = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(itemTitle);
        dest.writeInt(logoResId);
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeString(description);
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getItemTitle() {
        return itemTitle == null ? "" : itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Android uses this CREATOR to rebuild instances, and whole arrays of them, from a Parcel.
     */
    public static final Creator<AccountItemInfo> CREATOR = new Creator<AccountItemInfo>() {
        @Override
        public AccountItemInfo createFromParcel(Parcel in) {
            return new AccountItemInfo(in);
        }

        @Override
        public AccountItemInfo[] newArray(int size) {
            return new AccountItemInfo[size];
        }
    };
}
