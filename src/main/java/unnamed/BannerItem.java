/*
 * Wraps a drawable resource id as a banner page, and getXBannerUrl returns that same int as the
 * image source.
 */
package unnamed;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * 引导页的一页：本地图片资源
 */
public class BannerItem extends SimpleBannerInfo {
    private final int imageRes;

    public BannerItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    @Override
    public Object getXBannerUrl() {
        return imageRes;
    }
}
