/*
 * Holds the outcome of an identity-card or face recognition step: a side value, image strings, a
 * result string, a delta string, a result code, and best and environment images. It can be built
 * empty and filled through setters, or rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel both use the order: int, four strings, int, two strings. Every String getter
 * returns "" when its field is null.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentificationResultInfo implements Parcelable {
    private int side;//身份证正反面
    private String idcardImg;//身份证图像
    private String portraitImg;//人脸图像
    private String result;//识别结果
    private String delta;//本地图像差异化指标
    private int resultcode;//结果码
    private String image_best;//最佳人脸图像
    private String image_env;//环境图像

    /**
     * Leaves both ints at 0 and all strings null, so until the setters are called the String
     * getters return "".
     */
    public IdentificationResultInfo() {}

    /**
     * Reads side, four strings, resultcode, then image_best and image_env. This is the same
     * sequence writeToParcel uses, and any mismatch shifts every following field.
     */
    protected IdentificationResultInfo(Parcel in) {
        side = in.readInt();
        idcardImg = in.readString();
        portraitImg = in.readString();
        result = in.readString();
        delta = in.readString();
        resultcode = in.readInt();
        image_best = in.readString();
        image_env = in.readString();
    }

    public static final Creator<IdentificationResultInfo> CREATOR = new Creator<IdentificationResultInfo>() {
        @Override
        public IdentificationResultInfo createFromParcel(Parcel in) {
            return new IdentificationResultInfo(in);
        }

        @Override
        public IdentificationResultInfo[] newArray(int size) {
            return new IdentificationResultInfo[size];
        }
    };

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getIdcardImg() {
        // The same null-to-"" rule applies to each String getter in this class.
        return idcardImg == null ? "" : idcardImg;
    }

    public void setIdcardImg(String idcardImg) {
        this.idcardImg = idcardImg;
    }

    public String getPortraitImg() {
        return portraitImg == null ? "" : portraitImg;
    }

    public void setPortraitImg(String portraitImg) {
        this.portraitImg = portraitImg;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDelta() {
        return delta == null ? "" : delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getImage_best() {
        return image_best == null ? "" : image_best;
    }

    public void setImage_best(String image_best) {
        this.image_best = image_best;
    }

    public String getImage_env() {
        return image_env == null ? "" : image_env;
    }

    public void setImage_env(String image_env) {
        this.image_env = image_env;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order here defines the layout the Parcel constructor reads.
        dest.writeInt(side);
        dest.writeString(idcardImg);
        dest.writeString(portraitImg);
        dest.writeString(result);
        dest.writeString(delta);
        dest.writeInt(resultcode);
        dest.writeString(image_best);
        dest.writeString(image_env);
    }
}
