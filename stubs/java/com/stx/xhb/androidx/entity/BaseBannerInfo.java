// Stand-in for the XBanner library (com.stx.xhb.androidx), which cannot be had here: only the members this app calls.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
