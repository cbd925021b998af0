/*
 * Maps each in-app web page to a relative path and a display title. getUrl picks one of two
 * CacheStore keys by lionHost and appends the path to the host stored there.
 */
package unnamed;

import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.application.App;

/**
 * H5页面：地址拼在启动时保存的H5域名(BASE_H5_HOST / BASE_50LION_H5_HOST)之后
 */
public enum H5Page {
    COMMMEMBERADDRESS(false, "member/index?source=xssqAndroid", "会员中心"),
    SUGGEST(false, "feedback/index?source=xssqAndroid", "意见反馈"),
    MEMBER_HUISHENG(false, "member/huisheng?tab=", "会员惠省"),
    REGIST_CONTRACT(false, "contract/register", "注册协议"),
    NORMAL_QUESTION(false, "help/question?source=xssqAndroid", "常见问题"),
    GOLD_STORE(true, "gold/store", "金币商城"),
    RECEIVINGADDRESS(true, "mall/address", "收货地址"),
    SHOPPINGCART(true, "mall/cart", "购物车"),
    MALLORDER(true, "mall/order", "商城订单"),
    SELFSTORE_ADDRESS(true, "store/index", "自营商城");

    private final boolean lionHost;
    private final String path;
    private final String title;

    H5Page(boolean lionHost, String path, String title) {
        this.lionHost = lionHost;
        this.path = path;
        this.title = title;
    }

    public String getUrl() {
        // GOLD_STORE has lionHost true, so it reads BASE_50LION_H5_HOST. If that value is empty,
        // BASE_50LION_H5_HOST_PROD from the app properties is used instead.
        String key = lionHost ? "BASE_50LION_H5_HOST" : "BASE_H5_HOST";
        String host = (String) CacheStore.getInstance().get(key, "");
        if (TextUtils.isEmpty(host)) {
            host = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(lionHost ? "BASE_50LION_H5_HOST_PROD" : "BASE_H5_HOST_PROD", "");
        }
        // Plain concatenation with no separator added. If both hosts are empty, the result is only
        // the path, e.g. "gold/store".
        return host + path;
    }

    public String getTitle() {
        return title;
    }
}
