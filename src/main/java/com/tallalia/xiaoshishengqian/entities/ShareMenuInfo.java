package com.tallalia.xiaoshishengqian.entities;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板的一项：图标、渠道名称、分享平台
 */
public class ShareMenuInfo {
    private int resId;              // 渠道图标
    private String name;            // 渠道名称
    private SHARE_MEDIA platform;   // 友盟分享平台

    public ShareMenuInfo(int resId, String name, SHARE_MEDIA platform) {
        this.resId = resId;
        this.name = name;
        this.platform = platform;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
