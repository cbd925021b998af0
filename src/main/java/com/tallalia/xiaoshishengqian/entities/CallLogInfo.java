package com.tallalia.xiaoshishengqian.entities;

/**
 * 通话记录（设备信息采集用），对应表 CALL_LOG_INFO。
 */
public class CallLogInfo {
    private Long id;
    private String phoneNumber;//对方号码
    private String name;//联系人名称
    private long date;//通话时间（毫秒）
    private int type;//通话类型（CallLog.Calls.TYPE：1呼入 2呼出 3未接…）
    private long duration;//通话时长（秒）

    public CallLogInfo(Long id, String phoneNumber, String name, long date, int type, long duration) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.date = date;
        this.type = type;
        this.duration = duration;
    }

    public CallLogInfo() {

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
