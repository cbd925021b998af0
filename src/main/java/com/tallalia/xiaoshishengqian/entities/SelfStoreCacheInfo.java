package com.tallalia.xiaoshishengqian.entities;

/**
 * H5 存储项（JS 桥接 setStoreItem/getStoreItem），对应表 SELF_STORE_CACHE_INFO。每个 itemKey 一行。
 */
public class SelfStoreCacheInfo {
    private Long id;
    private String itemKey;//存储项的键，唯一
    private String itemValue;//存储项的值
    private long updateTime;//最后保存时间（毫秒）

    public SelfStoreCacheInfo(Long id, String itemKey, String itemValue, long updateTime) {
        this.id = id;
        this.itemKey = itemKey;
        this.itemValue = itemValue;
        this.updateTime = updateTime;
    }

    public SelfStoreCacheInfo() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
