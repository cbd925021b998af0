package com.tallalia.xiaoshishengqian.entities;

/**
 * 短信记录（设备信息采集用），对应表 SMS_HISTORY_INFO。
 */
public class SmsHistoryInfo {
    private Long id;
    private String phoneNumber;//对方号码
    private String body;//短信内容
    private long date;//收发时间（毫秒）
    private int type;//短信类型（Telephony.Sms.TYPE：1收件 2发件…）

    public SmsHistoryInfo(Long id, String phoneNumber, String body, long date, int type) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.body = body;
        this.date = date;
        this.type = type;
    }

    public SmsHistoryInfo() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
