/*
 * Holds the server's reply to a mobile-carrier submission: a finish status, the request type,
 * whether to show a resend button and a prompt window, and the window and error texts. It travels
 * through Parcel in a fixed order that differs from the field declaration order. The constructor
 * and writeToParcel must therefore be changed in step.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类，手机运营商提交之后，初始化
 * 功能：手机运营商提交（申请、认证）
 * <p/>
 */

public class AuthPhoneSubmitInfo implements Parcelable {
    public static final Creator<AuthPhoneSubmitInfo> CREATOR = new Creator<AuthPhoneSubmitInfo>() {
        @Override
        public AuthPhoneSubmitInfo createFromParcel(Parcel in) {
            return new AuthPhoneSubmitInfo(in);
        }

        @Override
        public AuthPhoneSubmitInfo[] newArray(int size) {
            return new AuthPhoneSubmitInfo[size];
        }
    };
    private boolean showResendBtn;    //是否需要显示重发
    private boolean showWindow;    //是否需要提示窗口
    private int finishStatus;    //完成状态
    private String reqType;    //申请接口类型
    private String errorMessage;    //错误信息
    private String windowMessage;    //窗口提示信息

    protected AuthPhoneSubmitInfo(Parcel in) {
        // The read order is finishStatus, reqType, showResendBtn, showWindow, windowMessage,
        // errorMessage, following writeToParcel rather than the declaration order. Each of the two
        // booleans comes from one byte, where nonzero means true.
        finishStatus = in.readInt();
        reqType = in.readString();
        showResendBtn = in.readByte() != 0;
        showWindow = in.readByte() != 0;
        windowMessage = in.readString();
        errorMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the constructor's reads. The two byte-encoded flags sit
        // between reqType and windowMessage.
        dest.writeInt(finishStatus);
        dest.writeString(reqType);
        dest.writeByte((byte) (showResendBtn ? 1 : 0));
        dest.writeByte((byte) (showWindow ? 1 : 0));
        dest.writeString(windowMessage);
        dest.writeString(errorMessage);
    }

    public int getFinishStatus() {
        // Returns the raw status int; this class gives no meaning to particular values.
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getErrorMessage() {
        // errorMessage is the only String here whose getter turns null into "". getReqType and
        // getWindowMessage can return null.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public boolean isShowResendBtn() {
        return showResendBtn;
    }

    public void setShowResendBtn(boolean showResendBtn) {
        this.showResendBtn = showResendBtn;
    }

    public boolean isShowWindow() {
        return showWindow;
    }

    public void setShowWindow(boolean showWindow) {
        this.showWindow = showWindow;
    }

    public String getWindowMessage() {
        return windowMessage;
    }

    public void setWindowMessage(String windowMessage) {
        this.windowMessage = windowMessage;
    }
}
