// Stand-in for the XBanner library (com.stx.xhb.androidx), which cannot be had here: only the members this app calls.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
