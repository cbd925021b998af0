/*
 * Holds the result of a liveness check: an error message, flags for success, retry and refusal,
 * and a wait time in seconds before a new application. It is passed as a Parcelable. The
 * constructor and writeToParcel both use the order: string, three flag bytes, int. The error
 * message getter returns "" in place of null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LivenessResultInfo implements Parcelable {
    private String errorMessage;//错误信息
    private boolean successFlag;//是否成功flag
    private boolean retryFlag;//是否可重试flag
    private boolean refuseFlag;//是否拒贷flag
    private int waitSeconds;//可再次申请等待时间（秒）

    /**
     * Reads the message first, then the three flags as bytes (non-zero means true), then
     * waitSeconds. This matches writeToParcel.
     */
    protected LivenessResultInfo(Parcel in) {
        errorMessage = in.readString();
        successFlag = in.readByte() != 0;
        retryFlag = in.readByte() != 0;
        refuseFlag = in.readByte() != 0;
        waitSeconds = in.readInt();
    }

    public static final Creator<LivenessResultInfo> CREATOR = new Creator<LivenessResultInfo>() {
        @Override
        public LivenessResultInfo createFromParcel(Parcel in) {
            return new LivenessResultInfo(in);
        }

        @Override
        public LivenessResultInfo[] newArray(int size) {
            return new LivenessResultInfo[size];
        }
    };

    /**
     * The value is a count of seconds stored as given. The class does not check its sign or size.
     */
    public int getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public boolean isRefuseFlag() {
        return refuseFlag;
    }

    public void setRefuseFlag(boolean refuseFlag) {
        this.refuseFlag = refuseFlag;
    }

    /**
     * Null becomes "", so the message can be shown without a null check.
     */
    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0. Keep this sequence identical to the Parcel constructor.
        dest.writeString(errorMessage);
        dest.writeByte((byte) (successFlag ? 1 : 0));
        dest.writeByte((byte) (retryFlag ? 1 : 0));
        dest.writeByte((byte) (refuseFlag ? 1 : 0));
        dest.writeInt(waitSeconds);
    }
}
