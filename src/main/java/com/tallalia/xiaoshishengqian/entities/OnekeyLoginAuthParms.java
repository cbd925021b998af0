/*
 * Carries three strings, opToken, token and operator, as Parcelable data; writeToParcel and the
 * Parcel constructor handle them in that order, and getters give an empty string for null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OnekeyLoginAuthParms implements Parcelable {

    private String opToken;
    private String token;
    private String operator;

    /**
     * All three values are strings, so the read order must match writeToParcel exactly; a swapped
     * read raises no error but exchanges the values.
     */
    protected OnekeyLoginAuthParms(Parcel in) {
        opToken = in.readString();
        token = in.readString();
        operator = in.readString();
    }

    public static final Creator<OnekeyLoginAuthParms> CREATOR = new Creator<OnekeyLoginAuthParms>() {
        @Override
        public OnekeyLoginAuthParms createFromParcel(Parcel in) {
            return new OnekeyLoginAuthParms(in);
        }

        @Override
        public OnekeyLoginAuthParms[] newArray(int size) {
            return new OnekeyLoginAuthParms[size];
        }
    };

    public String getOpToken() {
        return (opToken == null ? "" : opToken);
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    /**
     * Returns "" rather than null, so callers checking for a missing token should test for
     * emptiness.
     */
    public String getToken() {
        return (token == null ? "" : token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOperator() {
        return (operator == null ? "" : operator);
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(opToken);
        dest.writeString(token);
        dest.writeString(operator);
    }
}
