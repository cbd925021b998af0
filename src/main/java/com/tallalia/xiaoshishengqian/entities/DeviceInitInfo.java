/*
 * Carries four yes/no flags for collecting the phone list, device info, SMS and call records, plus
 * a month count for SMS and one for calls. In this class the only constructor reads from a Parcel,
 * and writeToParcel writes the same six values in the same order. Each boolean is stored as a
 * single byte and each count as an int. Setters change a value in place, and no range check is
 * made on the month counts.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

//设备初始化信息
public class DeviceInitInfo implements Parcelable {
    private boolean needPhoneList;//是否需要采集电话号码
    private boolean needDeviceInfo;//是否需要采集设备信息
    private boolean needSmsList;//是否需要采集短信信息
    private boolean needCallList;//是否需要采集通话信息
    private int smsListMonths;//采集短信信息月份
    private int callListMonths;//采集通话信息月份

    protected DeviceInitInfo(Parcel in) {
        // Each flag is one byte. writeToParcel stores 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        needPhoneList = in.readByte() != 0;
        needDeviceInfo = in.readByte() != 0;
        needSmsList = in.readByte() != 0;
        needCallList = in.readByte() != 0;
        // The two ints come after the four flag bytes, so the flags must be read first.
        smsListMonths = in.readInt();
        callListMonths = in.readInt();
    }

    public static final Creator<DeviceInitInfo> CREATOR = new Creator<DeviceInitInfo>() {
        @Override
        public DeviceInitInfo createFromParcel(Parcel in) {
            return new DeviceInitInfo(in);
        }

        @Override
        public DeviceInitInfo[] newArray(int size) {
            return new DeviceInitInfo[size];
        }
    };

    public boolean isNeedPhoneList() {
        return needPhoneList;
    }

    public void setNeedPhoneList(boolean needPhoneList) {
        this.needPhoneList = needPhoneList;
    }

    public boolean isNeedDeviceInfo() {
        return needDeviceInfo;
    }

    public void setNeedDeviceInfo(boolean needDeviceInfo) {
        this.needDeviceInfo = needDeviceInfo;
    }

    public boolean isNeedSmsList() {
        return needSmsList;
    }

    public void setNeedSmsList(boolean needSmsList) {
        this.needSmsList = needSmsList;
    }

    public boolean isNeedCallList() {
        return needCallList;
    }

    public void setNeedCallList(boolean needCallList) {
        this.needCallList = needCallList;
    }

    public int getSmsListMonths() {
        return smsListMonths;
    }

    public void setSmsListMonths(int smsListMonths) {
        this.smsListMonths = smsListMonths;
    }

    public int getCallListMonths() {
        return callListMonths;
    }

    public void setCallListMonths(int callListMonths) {
        this.callListMonths = callListMonths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (four bytes, then smsListMonths, then callListMonths) is the layout the
        // Parcel constructor expects.
        dest.writeByte((byte) (needPhoneList ? 1 : 0));
        dest.writeByte((byte) (needDeviceInfo ? 1 : 0));
        dest.writeByte((byte) (needSmsList ? 1 : 0));
        dest.writeByte((byte) (needCallList ? 1 : 0));
        dest.writeInt(smsListMonths);
        dest.writeInt(callListMonths);
    }
}
