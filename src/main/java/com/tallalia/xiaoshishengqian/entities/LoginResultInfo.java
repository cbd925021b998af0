/*
 * Holds a login result, an access token, a masked account and the account, as Parcelable data
 * whose three strings are written and read in the same order. Getters return an empty string in
 * place of null, so callers cannot tell a missing value from an empty one.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultInfo implements Parcelable {

    private String accessToken;
    private String accountMask;
    private String account;

    /**
     * Must read accessToken, accountMask and account in that order to match writeToParcel; all
     * three are strings, so a swap raises no error but exchanges the values.
     */
    protected LoginResultInfo(Parcel in) {
        accessToken = in.readString();
        accountMask = in.readString();
        account = in.readString();
    }

    public static final Creator<LoginResultInfo> CREATOR = new Creator<LoginResultInfo>() {
        @Override
        public LoginResultInfo createFromParcel(Parcel in) {
            return new LoginResultInfo(in);
        }

        @Override
        public LoginResultInfo[] newArray(int size) {
            return new LoginResultInfo[size];
        }
    };

    public String getAccount() {
        return (account == null ? "" : account);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessToken() {
        return (accessToken == null ? "" : accessToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountMask() {
        return (accountMask == null ? "" : accountMask);
    }

    public void setAccountMask(String accountMask) {
        this.accountMask = accountMask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(accountMask);
        dest.writeString(account);
    }
}
