/*
 * Carries a user's account profile across Android components as a Parcelable: real name, ID card
 * number, mobile number, three boolean flags and an expiry time kept as a String. writeToParcel
 * emits the fields in the order realName, idCardNo, accountMobile, hasAuthFlag, isVipUser,
 * expiryTimeStr, hiddenVipInfoFlag, and the Parcel constructor reads them back in that same order.
 * Each boolean travels as a single byte. String getters turn null into "".
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAccountInfo implements Parcelable {

    /**
     * createFromParcel and newArray pass their work to the two helper methods. Those helpers are
     * public, yet they can only be reached through the anonymous class, not through the Creator
     * type.
     */
    public static final Parcelable.Creator<UserAccountInfo> CREATOR = new Parcelable.Creator<UserAccountInfo>() {

        public UserAccountInfo newUserAccountInfo(Parcel in) {
            return new UserAccountInfo(in);
        }

        public UserAccountInfo[] newUserAccountInfoArray(int size) {
            return new UserAccountInfo[size];
        }

        @Override
        public UserAccountInfo createFromParcel(Parcel source) {
            return newUserAccountInfo(source);
        }

        @Override
        public UserAccountInfo[] newArray(int size) {
            return newUserAccountInfoArray(size);
        }
    };

    /**
     * Any change to this read order must be mirrored in writeToParcel, because Parcel data carries
     * no field names.
     */
    protected UserAccountInfo(Parcel in){
        this.realName = in.readString();
        this.idCardNo = in.readString();
        this.accountMobile = in.readString();
        // A nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        this.hasAuthFlag = in.readByte() != 0;
        this.isVipUser = in.readByte() != 0;
        this.expiryTimeStr = in.readString();
        this.hiddenVipInfoFlag = in.readByte() != 0;
    }

    private String realName;
    private String idCardNo;
    private String accountMobile;
    private boolean hasAuthFlag;

    private boolean isVipUser;
    private String expiryTimeStr;
    private boolean hiddenVipInfoFlag;

    public String getExpiryTimeStr() {
        return expiryTimeStr == null ? "" : expiryTimeStr;
    }

    public void setExpiryTimeStr(String expiryTimeStr) {
        this.expiryTimeStr = expiryTimeStr;
    }

    public boolean isHiddenVipInfoFlag() {
        return hiddenVipInfoFlag;
    }

    public void setHiddenVipInfoFlag(boolean hiddenVipInfoFlag) {
        this.hiddenVipInfoFlag = hiddenVipInfoFlag;
    }

    /**
     * The field is named isVipUser, while its setter drops the "is" prefix and is called
     * setVipUser.
     */
    public boolean isVipUser() {
        return isVipUser;
    }

    public void setVipUser(boolean vipUser) {
        isVipUser = vipUser;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo == null ? "" : idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getAccountMobile() {
        return accountMobile == null ? "" : accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    public boolean isHasAuthFlag() {
        return hasAuthFlag;
    }

    public void setHasAuthFlag(boolean hasAuthFlag) {
        this.hasAuthFlag = hasAuthFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written directly, so a null field is sent as null and the getters turn it into
     * "" after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realName);
        dest.writeString(this.idCardNo);
        dest.writeString(this.accountMobile);
        dest.writeByte((byte) (this.hasAuthFlag ? 1 : 0));
        dest.writeByte((byte) (this.isVipUser ? 1 : 0));
        dest.writeString(this.expiryTimeStr);
        dest.writeByte((byte) (this.hiddenVipInfoFlag ? 1 : 0));
    }
}
