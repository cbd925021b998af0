/*
 * Represents one bank card with its display name, card number, logo URL and default-card flag. It
 * can be built directly from name, number and flag, or rebuilt from a Parcel in the order logo
 * URL, name, number, flag.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类，银行卡
 */

public class BankCardInfo implements Parcelable {
    public static final Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>() {
        @Override
        public BankCardInfo createFromParcel(Parcel in) {
            return new BankCardInfo(in);
        }

        @Override
        public BankCardInfo[] newArray(int size) {
            return new BankCardInfo[size];
        }
    };
    private String bankCardName;    //银行卡名称
    private String bankCardNumber;    //银行卡号
    private boolean isDefaultCard;
    private String logoUrl;

    /**
     * Reads logoUrl first although the field is declared last. This matches writeToParcel, which
     * also starts with logoUrl.
     */
    protected BankCardInfo(Parcel in) {
        logoUrl = in.readString();
        bankCardName = in.readString();
        bankCardNumber = in.readString();
        isDefaultCard = in.readByte() != 0;
    }

    /**
     * logoUrl is not a parameter, so it stays null until setLogoUrl is called.
     */
    public BankCardInfo(String cardName,String cardNo,boolean isDefault){
        this.bankCardName = cardName;
        this.bankCardNumber = cardNo;
        this.isDefaultCard = isDefault;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public boolean isDefaultCard() {
        return isDefaultCard;
    }

    /**
     * Named setDefaultCard to pair with the isDefaultCard getter, and it writes the isDefaultCard
     * field.
     */
    public void setDefaultCard(boolean defaultCard) {
        isDefaultCard = defaultCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logoUrl);
        dest.writeString(bankCardName);
        dest.writeString(bankCardNumber);
        // The flag is written last as one byte, 1 or 0, and read back with a nonzero test.
        dest.writeByte((byte) (isDefaultCard ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
