/*
 * Holds the identity step of user verification: the front and back ID card images and a face
 * capture, both as local bitmaps and as uploaded URLs, along with per-image completion and
 * re-upload flags, a face-check token, a base name and ID number, and the fields OCR read from the
 * card. The object passes between Android components through Parcel. writeToParcel writes every
 * field in a fixed sequence, and the Parcel constructor reads them back in that same sequence, so
 * the two must always be edited together. The accessors read and write fields directly with no
 * checks, and only getIdCardExpireDateStr replaces null with an empty string.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类，用户信息认证（第一步，身份）
 * <p/>
 */

public class AuthIdentifyInfo implements Parcelable {
    /**
     * Parcelable requires this static CREATOR. The framework calls createFromParcel to rebuild an
     * instance through the protected constructor, and calls newArray when it unmarshals arrays of
     * this type.
     */
    public static final Creator<AuthIdentifyInfo> CREATOR = new Creator<AuthIdentifyInfo>() {
        @Override
        public AuthIdentifyInfo createFromParcel(Parcel in) {
            return new AuthIdentifyInfo(in);
        }

        @Override
        public AuthIdentifyInfo[] newArray(int size) {
            // The new array's elements all start as null, and the Parcel fills them afterwards.
            return new AuthIdentifyInfo[size];
        }
    };
    /**
     * 本地身份证头像面，图片。
     * The three bitmaps are client-only and transient, so Gson neither reads nor writes them when
     * the server's JSON is parsed into this class (it cannot build an adapter for Bitmap on a JDK
     * host). The Parcel code still carries them.
     */
    private transient Bitmap localFrontImgBitmap;
    /**
     * 本地身份证国徽面，图片
     */
    private transient Bitmap localBackImgBitmap;
    /**
     * 本地刷脸截图，图片
     */
    private transient Bitmap localFaceImgBitmap;
    /**
     * 是否高清扫描成功
     */
    private boolean frontImgCompleted;
    /**
     * 是否高清扫描成功
     */
    private boolean backImgCompleted;
    /**
     * 是否刷脸成功
     */
    private boolean faceImgCompleted;
    private boolean frontImgSupportModify;    //正面是否支持重新上传
    /**
     * The field name starts with an upper-case B, unlike its siblings. A serializer that maps by
     * field name therefore sees the key BackImgSupportModify, not backImgSupportModify.
     */
    private boolean BackImgSupportModify;    //反面是否支持重新上传
    private boolean faceImgSupportModify;    //刷脸照是否支持重新上传
    private String idCardExpireDateStr;    //ocr识别成功信息：身份证有效期字符串
    private String bizToken;    //刷脸token

    private String frontImgUrl;    //网络地址
    private String backImgUrl;    //网络地址
    private String faceImgUrl;    //网络地址

    /**
     * baseInfoName and baseInfoIdCardNo are kept apart from ocrName and ocrIdCardNo. This class
     * never compares or copies values between the two sets.
     */
    private String baseInfoName;
    private String baseInfoIdCardNo;

    private String idCardStartDate;    //ocr识别成功信息：身份证开始日期
    private String idCardExpireDate;    //ocr识别成功信息：身份证结束日期
    private String issuedOrganization;    //ocr识别成功信息：签发机关
    private String nation;    //ocr识别成功信息：民族
    private String ocrAddress;    //ocr识别成功信息：地址
    private String ocrIdCardNo;    //ocr识别成功信息：身份证号
    private String ocrName;    //ocr识别成功信息：姓名

    /**
     * 构造函数
     *
     * @param in parcel节点
     */
    protected AuthIdentifyInfo(Parcel in) {
        // Bitmaps come first and are read with Bitmap's class loader. A null written by
        // writeParcelable reads back as null, so an object whose images were never captured
        // round-trips intact.
        localFrontImgBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        localBackImgBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        localFaceImgBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero byte reads back as true. These six
        // bytes follow in exactly the order writeToParcel emits them.
        frontImgCompleted = in.readByte() != 0;
        backImgCompleted = in.readByte() != 0;
        faceImgCompleted = in.readByte() != 0;
        frontImgSupportModify = in.readByte() != 0;
        BackImgSupportModify = in.readByte() != 0;
        faceImgSupportModify = in.readByte() != 0;
        // Strings follow in the write order, not the declaration order: baseInfoIdCardNo comes
        // before baseInfoName here. Swapping any two reads shifts every later value into the wrong
        // field without any error.
        bizToken = in.readString();
        baseInfoIdCardNo = in.readString();
        baseInfoName = in.readString();
        frontImgUrl = in.readString();
        backImgUrl = in.readString();
        faceImgUrl = in.readString();
        // idCardExpireDate is read before idCardStartDate and idCardExpireDateStr, matching the
        // write side.
        idCardExpireDate = in.readString();
        idCardStartDate = in.readString();
        idCardExpireDateStr = in.readString();
        issuedOrganization = in.readString();
        nation = in.readString();
        ocrAddress = in.readString();
        ocrIdCardNo = in.readString();
        ocrName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write mirrors one read in the constructor. A field added here must be read at the
        // same position there, or every field after it is misread.
        dest.writeParcelable(localFrontImgBitmap, flags);
        dest.writeParcelable(localBackImgBitmap, flags);
        dest.writeParcelable(localFaceImgBitmap, flags);
        // Booleans are encoded as a single byte, 1 for true and 0 for false, which the constructor
        // decodes with a nonzero test.
        dest.writeByte((byte) (frontImgCompleted ? 1 : 0));
        dest.writeByte((byte) (backImgCompleted ? 1 : 0));
        dest.writeByte((byte) (faceImgCompleted ? 1 : 0));
        dest.writeByte((byte) (frontImgSupportModify ? 1 : 0));
        dest.writeByte((byte) (BackImgSupportModify ? 1 : 0));
        dest.writeByte((byte) (faceImgSupportModify ? 1 : 0));
        dest.writeString(bizToken);
        dest.writeString(baseInfoIdCardNo);
        dest.writeString(baseInfoName);
        dest.writeString(frontImgUrl);
        dest.writeString(backImgUrl);
        dest.writeString(faceImgUrl);
        dest.writeString(idCardExpireDate);
        dest.writeString(idCardStartDate);
        dest.writeString(idCardExpireDateStr);
        dest.writeString(issuedOrganization);
        dest.writeString(nation);
        dest.writeString(ocrAddress);
        dest.writeString(ocrIdCardNo);
        dest.writeString(ocrName);
    }

    public boolean isFrontImgSupportModify() {
        return frontImgSupportModify;
    }

    /**
     * 设定是否支持重新上传
     *
     * @param frontImgSupportModify setting
     */
    public void setFrontImgSupportModify(boolean frontImgSupportModify) {
        this.frontImgSupportModify = frontImgSupportModify;
    }

    public boolean isBackImgSupportModify() {
        // Reads the BackImgSupportModify field. The getter name starts in lower case although the
        // field does not.
        return BackImgSupportModify;
    }

    /**
     * 设定是否支持重新上传
     *
     * @param backImgSupportModify setting
     */
    public void setBackImgSupportModify(boolean backImgSupportModify) {
        // No "this." is needed because the parameter backImgSupportModify differs in case from the
        // field BackImgSupportModify, so the two names do not shadow each other.
        BackImgSupportModify = backImgSupportModify;
    }

    public boolean isFaceImgSupportModify() {
        return faceImgSupportModify;
    }

    /**
     * 设定是否支持重新上传
     *
     * @param faceImgSupportModify setting
     */
    public void setFaceImgSupportModify(boolean faceImgSupportModify) {
        this.faceImgSupportModify = faceImgSupportModify;
    }

    public String getIdCardExpireDateStr() {
        // Returns "" when the field is null, unlike the other getters in this class. Setting null
        // and reading back therefore gives "", and callers may use the result without a null
        // check.
        return idCardExpireDateStr == null ? "" : idCardExpireDateStr;
    }

    public void setIdCardExpireDateStr(String idCardExpireDateStr) {
        this.idCardExpireDateStr = idCardExpireDateStr;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    /**
     * The getter returns the stored Bitmap reference itself, not a copy. A caller that recycles or
     * mutates it changes what this object holds and what it would parcel.
     */
    public Bitmap getLocalFrontImgBitmap() {
        return localFrontImgBitmap;
    }

    public void setLocalFrontImgBitmap(Bitmap localFrontImgBitmap) {
        this.localFrontImgBitmap = localFrontImgBitmap;
    }

    public Bitmap getLocalBackImgBitmap() {
        return localBackImgBitmap;
    }

    public void setLocalBackImgBitmap(Bitmap localBackImgBitmap) {
        this.localBackImgBitmap = localBackImgBitmap;
    }

    public Bitmap getLocalFaceImgBitmap() {
        return localFaceImgBitmap;
    }

    public void setLocalFaceImgBitmap(Bitmap localFaceImgBitmap) {
        this.localFaceImgBitmap = localFaceImgBitmap;
    }

    /**
     * The only constructor reads from a Parcel, so each completed and re-upload flag starts from
     * whatever value the sender wrote.
     */
    public boolean isFrontImgCompleted() {
        return frontImgCompleted;
    }

    public void setFrontImgCompleted(boolean frontImgCompleted) {
        this.frontImgCompleted = frontImgCompleted;
    }

    public boolean isBackImgCompleted() {
        return backImgCompleted;
    }

    public void setBackImgCompleted(boolean backImgCompleted) {
        this.backImgCompleted = backImgCompleted;
    }

    public boolean isFaceImgCompleted() {
        return faceImgCompleted;
    }

    public void setFaceImgCompleted(boolean faceImgCompleted) {
        this.faceImgCompleted = faceImgCompleted;
    }

    public String getBaseInfoIdCardNo() {
        return baseInfoIdCardNo;
    }

    public void setBaseInfoIdCardNo(String baseInfoIdCardNo) {
        this.baseInfoIdCardNo = baseInfoIdCardNo;
    }

    public String getBaseInfoName() {
        return baseInfoName;
    }

    public void setBaseInfoName(String baseInfoName) {
        this.baseInfoName = baseInfoName;
    }

    public String getFrontImgUrl() {
        return frontImgUrl;
    }

    public void setFrontImgUrl(String frontImgUrl) {
        this.frontImgUrl = frontImgUrl;
    }

    public String getIdCardExpireDate() {
        return idCardExpireDate;
    }

    public void setIdCardExpireDate(String idCardExpireDate) {
        this.idCardExpireDate = idCardExpireDate;
    }

    public String getIdCardStartDate() {
        return idCardStartDate;
    }

    public void setIdCardStartDate(String idCardStartDate) {
        this.idCardStartDate = idCardStartDate;
    }

    public String getIssuedOrganization() {
        return issuedOrganization;
    }

    public void setIssuedOrganization(String issuedOrganization) {
        this.issuedOrganization = issuedOrganization;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getOcrAddress() {
        return ocrAddress;
    }

    public void setOcrAddress(String ocrAddress) {
        this.ocrAddress = ocrAddress;
    }

    public String getOcrIdCardNo() {
        return ocrIdCardNo;
    }

    public void setOcrIdCardNo(String ocrIdCardNo) {
        this.ocrIdCardNo = ocrIdCardNo;
    }

    public String getOcrName() {
        return ocrName;
    }

    public void setOcrName(String ocrName) {
        this.ocrName = ocrName;
    }
}
