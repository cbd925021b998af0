/*
 * Wraps one int result code, which travels through a Parcel as a single writeInt/readInt pair.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SendSmsCodeInfo implements Parcelable {
    private int resultCode;

    /**
     * This is the only constructor and it is protected, so code outside the package and its
     * subclasses gets instances from CREATOR. The int read here is the one writeToParcel writes.
     */
    protected SendSmsCodeInfo(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<SendSmsCodeInfo> CREATOR = new Creator<SendSmsCodeInfo>() {
        @Override
        public SendSmsCodeInfo createFromParcel(Parcel in) {
            return new SendSmsCodeInfo(in);
        }

        @Override
        public SendSmsCodeInfo[] newArray(int size) {
            return new SendSmsCodeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
    }

    /**
     * Returns the value exactly as it was parcelled or set, with no mapping or check.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
