package com.tallalia.xiaoshishengqian.entities;

/**
 * 银行卡信息：我的银行卡列表、支持的银行列表、按卡号查询的银行信息共用
 */
public class MyBankCardsInfo {
    private int cardId;//银行卡id
    private String bankName;//银行名称
    private String bankIconUrl;//银行图标
    private String bankCardNo;//银行卡号(服务端已处理显示格式)
    private String cardType;//卡类型
    private String bgColor;//卡片背景色,如"#RRGGBB"
    private boolean isDefaultCard;//是否默认卡

    public int getCardId() {
        return cardId;
    }

    public String getBankName() {
        return (bankName == null ? "" : bankName);
    }

    public String getBankIconUrl() {
        return (bankIconUrl == null ? "" : bankIconUrl);
    }

    public String getBankCardNo() {
        return (bankCardNo == null ? "" : bankCardNo);
    }

    public String getCardType() {
        return (cardType == null ? "" : cardType);
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean isDefaultCard() {
        return isDefaultCard;
    }

    public void setDefaultCard(boolean defaultCard) {
        isDefaultCard = defaultCard;
    }
}
