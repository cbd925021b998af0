/*
 * Holds a boolean decision result and an optional reroute product id. Both are parcelled with byte
 * markers so that the boolean and a possible null survive the trip.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitAuthBaseInfo implements Parcelable {
    private boolean decisionResult;
    private Integer rerouteProductId;

    /**
     * The boolean is one byte, read as true for any nonzero value. A second byte says whether an
     * int follows. For example, id 42 is stored as byte 1 then int 42, and null is stored as byte
     * 0 alone.
     */
    protected SubmitAuthBaseInfo(Parcel in) {
        decisionResult = in.readByte() != 0;
        if (in.readByte() == 0) {
            rerouteProductId = null;
        } else {
            rerouteProductId = in.readInt();
        }
    }

    public static final Creator<SubmitAuthBaseInfo> CREATOR = new Creator<SubmitAuthBaseInfo>() {
        @Override
        public SubmitAuthBaseInfo createFromParcel(Parcel in) {
            return new SubmitAuthBaseInfo(in);
        }

        @Override
        public SubmitAuthBaseInfo[] newArray(int size) {
            return new SubmitAuthBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 1 or 0 for the boolean, then the presence byte, and writes the int only when the id
     * is non-null. This matches the constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (decisionResult ? 1 : 0));
        if (rerouteProductId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(rerouteProductId);
        }
    }

    public boolean isDecisionResult() {
        return decisionResult;
    }

    public void setDecisionResult(boolean decisionResult) {
        this.decisionResult = decisionResult;
    }

    /**
     * May return null. Unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getRerouteProductId() {
        return rerouteProductId;
    }

    public void setRerouteProductId(Integer rerouteProductId) {
        this.rerouteProductId = rerouteProductId;
    }


}
