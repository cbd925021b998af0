/*
 * Builds the full request URL and cache flag for each API call the networking layer makes.
 * ApiEndpoint constants pair an alias string with a UrlTemplate constant and forward getUrl and
 * needUseCache to it. Each UrlTemplate joins a fixed relative path to a base URL taken from
 * CacheStore under "BASE_URL", falling back to getDefaultHost, which resolves and caches a host
 * from "DEFAULT_HOST", app properties or manifest meta-data. The base URL is read while
 * UrlTemplate initializes its constants, so CacheStore and the application object must be ready
 * before these enums are first used.
 */
package unnamed;

import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.application.SupportApplicationLike;

/**
 * 管理接口URL
 */
public enum ApiEndpoint implements Endpoint {
    /**
     * Each constant passes its own name as the alias and the UrlTemplate constant of the same
     * name; referencing UrlTemplate here means UrlTemplate, and with it the base-URL lookup, is
     * initialized at the latest when ApiEndpoint itself initializes.
     */
    START_INITINFO("START_INITINFO", UrlTemplate.START_INITINFO),
    ACCOUNT_LOGIN("ACCOUNT_LOGIN", UrlTemplate.ACCOUNT_LOGIN),
    SMSCODE_SEND("SMSCODE_SEND", UrlTemplate.SMSCODE_SEND),
    ACCOUNT_RESETPASSWORD("ACCOUNT_RESETPASSWORD", UrlTemplate.ACCOUNT_RESETPASSWORD),

    BANNER_LIST("BANNER_LIST", UrlTemplate.BANNER_LIST),
    PRODUCT_LIST("PRODUCT_LIST", UrlTemplate.PRODUCT_LIST),
    STATISTIC_CLICK_APP("STATISTIC_CLICK_APP", UrlTemplate.STATISTIC_CLICK_APP),

    SMSCODE_CHECK("SMSCODE_CHECK", UrlTemplate.SMSCODE_CHECK),
    CUSTOMER_BANKCARD_MYBANKS("CUSTOMER_BANKCARD_MYBANKS", UrlTemplate.CUSTOMER_BANKCARD_MYBANKS),
    CUSTOMER_BANKCARD_SUPPORTBANKS("CUSTOMER_BANKCARD_SUPPORTBANKS", UrlTemplate.CUSTOMER_BANKCARD_SUPPORTBANKS),
    CUSTOMER_BANKCARD_GETBANKINFO("CUSTOMER_BANKCARD_GETBANKINFO", UrlTemplate.CUSTOMER_BANKCARD_GETBANKINFO),
    CUSTOMER_BANKCARD_BIND("CUSTOMER_BANKCARD_BIND", UrlTemplate.CUSTOMER_BANKCARD_BIND),
    CUSTOMER_BANKCARD_SETDEFAULTCARD("CUSTOMER_BANKCARD_SETDEFAULTCARD", UrlTemplate.CUSTOMER_BANKCARD_SETDEFAULTCARD),
    CUSTOMER_AUTHINIT_V2("CUSTOMER_AUTHINIT_V2", UrlTemplate.CUSTOMER_AUTHINIT_V2),
    CUSTOMER_BASEINFO_INIT_V2("CUSTOMER_BASEINFO_INIT_V2", UrlTemplate.CUSTOMER_BASEINFO_INIT_V2),
    CUSTOMER_ADDITIONALINFO_INIT_V2("CUSTOMER_ADDITIONALINFO_INIT_V2", UrlTemplate.CUSTOMER_ADDITIONALINFO_INIT_V2),
    CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD("CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD", UrlTemplate.CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD),
    ACCOUNT_LOGOUT("ACCOUNT_LOGOUT", UrlTemplate.ACCOUNT_LOGOUT),

    CUSTOMER_IDCARD_INIT("CUSTOMER_IDCARD_INIT", UrlTemplate.CUSTOMER_IDCARD_INIT),
    CUSTOMER_IDCARD_UPLOADFRONTIMG("CUSTOMER_IDCARD_UPLOADFRONTIMG", UrlTemplate.CUSTOMER_IDCARD_UPLOADFRONTIMG),
    CUSTOMER_IDCARD_UPLOADBACKIMG("CUSTOMER_IDCARD_UPLOADBACKIMG", UrlTemplate.CUSTOMER_IDCARD_UPLOADBACKIMG),
    CUSTOMER_IDCARD_GETNATIVEFACETOKEN("CUSTOMER_IDCARD_GETNATIVEFACETOKEN", UrlTemplate.CUSTOMER_IDCARD_GETNATIVEFACETOKEN),
    CUSTOMER_IDCARD_GETNATIVEFACERESULT("CUSTOMER_IDCARD_GETNATIVEFACERESULT", UrlTemplate.CUSTOMER_IDCARD_GETNATIVEFACERESULT),
    CUSTOMER_BASEINFO_SUBMIT("CUSTOMER_BASEINFO_SUBMIT", UrlTemplate.CUSTOMER_BASEINFO_SUBMIT),

    CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD("CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD", UrlTemplate.CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD),
    CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA("CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA", UrlTemplate.CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA),
    CUSTOMER_MOBILEAUTH_RESENDCAPTCHA("CUSTOMER_MOBILEAUTH_RESENDCAPTCHA", UrlTemplate.CUSTOMER_MOBILEAUTH_RESENDCAPTCHA),

    DEVICE_SUBMIT("DEVICE_SUBMIT", UrlTemplate.DEVICE_SUBMIT),
    DEVICE_INIT("DEVICE_INIT", UrlTemplate.DEVICE_INIT),

    CUSTOMER_IDCARD_AUTHSTATUS("CUSTOMER_IDCARD_AUTHSTATUS", UrlTemplate.CUSTOMER_IDCARD_AUTHSTATUS),
    CUSTOMER_AUTHSUBMIT("CUSTOMER_AUTHSUBMIT", UrlTemplate.CUSTOMER_AUTHSUBMIT),

    LOANINFO_BASEINFO("LOANINFO_BASEINFO", UrlTemplate.LOANINFO_BASEINFO),
    LOANINFO_PRODUCTS("LOANINFO_PRODUCTS", UrlTemplate.LOANINFO_PRODUCTS),
    LOANINFO_REDIRECTURL("LOANINFO_REDIRECTURL", UrlTemplate.LOANINFO_REDIRECTURL),
    LOANINFO_BILLINFO("LOANINFO_BILLINFO", UrlTemplate.LOANINFO_BILLINFO),

    ACCOUNT_ACCOUNTINFO("ACCOUNT_ACCOUNTINFO", UrlTemplate.ACCOUNT_ACCOUNTINFO),

    CUSTOMER_ADDITIONALINFO_SUBMIT("CUSTOMER_ADDITIONALINFO_SUBMIT", UrlTemplate.CUSTOMER_ADDITIONALINFO_SUBMIT),
    CUSTOMER_BANKCARD_SENDSMSCODE("CUSTOMER_BANKCARD_SENDSMSCODE", UrlTemplate.CUSTOMER_BANKCARD_SENDSMSCODE),
    CUSTOMER_IDCARD_RECOGNIZEFRONTIMG("CUSTOMER_IDCARD_RECOGNIZEFRONTIMG", UrlTemplate.CUSTOMER_IDCARD_RECOGNIZEFRONTIMG),
    CUSTOMER_IDCARD_RECOGNIZEBACKIMG("CUSTOMER_IDCARD_RECOGNIZEBACKIMG", UrlTemplate.CUSTOMER_IDCARD_RECOGNIZEBACKIMG),

    BANNER_LIST_V2("BANNER_LIST_V2", UrlTemplate.BANNER_LIST_V2),
    VIEW_INITINFO_V3("VIEW_INITINFO_V3", UrlTemplate.VIEW_INITINFO_V3),

    LOANINFO_ENTRYINFO("LOANINFO_ENTRYINFO", UrlTemplate.LOANINFO_ENTRYINFO),
    LOANINFO_LOANDASHBOARD_V2("LOANINFO_LOANDASHBOARD_V2", UrlTemplate.LOANINFO_LOANDASHBOARD_V2),
    LOANINFO_GETLOANRESULT("LOANINFO_GETLOANRESULT", UrlTemplate.LOANINFO_GETLOANRESULT),

    BANKCARD_HASCARD("BANKCARD_HASCARD", UrlTemplate.BANKCARD_HASCARD),

    MOBILEAUTH_INIT("MOBILEAUTH_INIT", UrlTemplate.MOBILEAUTH_INIT),

    PRODUCT_UNIONLOGIN("PRODUCT_UNIONLOGIN", UrlTemplate.PRODUCT_UNIONLOGIN),

    SMSCODE_NEWSEND("SMSCODE_NEWSEND", UrlTemplate.SMSCODE_NEWSEND),

    CAPTCHA_GEN("CAPTCHA_GEN", UrlTemplate.CAPTCHA_GEN),

    VIP_PAY("VIP_PAY", UrlTemplate.VIP_PAY),
    VIP_POSTPAY("VIP_POSTPAY", UrlTemplate.VIP_POSTPAY),

    LIST_CUSTOMIZE("LIST_CUSTOMIZE", UrlTemplate.LIST_CUSTOMIZE),

    PAY_SDKPARAM("PAY_SDKPARAM", UrlTemplate.PAY_SDKPARAM),
    PAY_RESULTBYSDKCALLBACK("PAY_RESULTBYSDKCALLBACK", UrlTemplate.PAY_RESULTBYSDKCALLBACK),

    ACCOUNT_PREREMOVEACCOUNT("ACCOUNT_PREREMOVEACCOUNT", UrlTemplate.ACCOUNT_PREREMOVEACCOUNT),
    ACCOUNT_REMOVEACCOUNT("ACCOUNT_REMOVEACCOUNT", UrlTemplate.ACCOUNT_REMOVEACCOUNT),

    /**
     * Adding an endpoint requires a matching UrlTemplate constant, since every constructor call
     * here names one, and a new entry after this one must go before the closing semicolon.
     */
    CONFIG_GET("CONFIG_GET", UrlTemplate.CONFIG_GET)
    ;
    /**
     * Key string returned by getUrlAlias; in every constant shown it equals the constant's name().
     */
    private final String urlAlias;
    /**
     * Template holding the path, the base URL captured when the template was created, and the
     * cache flag; both getUrl and needUseCache delegate to it.
     */
    private final UrlTemplate urlBean;
    ApiEndpoint(String urlAlias, UrlTemplate urlBean) {
        this.urlAlias = urlAlias;
        this.urlBean = urlBean;
    }

    @Override
    public String getUrl() {
        // The string is rebuilt on each call, but from final values fixed during UrlTemplate
        // initialization, so it does not follow a later change of "BASE_URL" in CacheStore.
        return urlBean.getURLBeanUrl();
    }

    @Override
    public boolean needUseCache() {
        // True only for templates declared with CacheFlag.YES, such as BANNER_LIST or
        // LOANINFO_BASEINFO; PRODUCT_LIST, declared with NO, gives false.
        return urlBean.isNeedCash();
    }

    /**
     * URL对应的别名
     * Alias of this url
     *
     * @return the alias of current url
     */
    @Override
    public String getUrlAlias() {
        return this.urlAlias;
    }

    /**
     * Constant names double as lookup keys: getDefaultHost reads properties by name(), so renaming
     * a constant changes which property is read.
     */
    public enum BaseUrlKey {
        BASE_URL_TES, // 测试包地址
        BASE_URL_DEV, // 开发包地址
        BASE_URL_PROD, // 线上包地址
        BASE_URL_IP,  // IP 地址

        BASE_H5_HOST_TES, // H5测试地址
        BASE_H5_HOST_DEV, // H5开发地址
        BASE_H5_HOST_PROD,// H5线上地址

        BASE_50LION_H5_HOST_TES, // H5测试地址
        BASE_50LION_H5_HOST_DEV, // H5开发地址
        BASE_50LION_H5_HOST_PROD,// H5线上地址
    }

    /**
     * Per-template marker read by isNeedCash; YES makes the owning endpoint report needUseCache()
     * as true.
     */
    public enum CacheFlag {
        YES,
        NO
    }

    /**
     * API URL接口映射
     */
    public enum UrlTemplate {
        // 获取启动参数
        START_INITINFO("web-app/start/init-info", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/account/login
        ACCOUNT_LOGIN("web-app/account/login", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/sms-code/send
        SMSCODE_SEND("web-app/sms-code/send", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/account/resetPassword
        ACCOUNT_RESETPASSWORD("web-app/account/resetPassword", UrlTemplate.getBaseUrlType(), CacheFlag.NO),

        // web-app/banner/list
        BANNER_LIST("web-app/banner/list", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // web-app/product/list
        PRODUCT_LIST("web-app/product/list", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/statistic/click/app
        STATISTIC_CLICK_APP("web-app/statistic/click/app", UrlTemplate.getBaseUrlType(), CacheFlag.NO),

        // web-app/sms-code/check
        SMSCODE_CHECK("web-app/sms-code/check", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/bank-card/my-banks
        CUSTOMER_BANKCARD_MYBANKS("web-app/customer/bank-card/my-banks", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // web-app/customer/bank-card/support-banks
        CUSTOMER_BANKCARD_SUPPORTBANKS("web-app/customer/bank-card/support-banks", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // web-app/customer/bank-card/getBankInfo
        CUSTOMER_BANKCARD_GETBANKINFO("web-app/customer/bank-card/getBankInfo", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/bank-card/bind
        CUSTOMER_BANKCARD_BIND("web-app/customer/bank-card/bind", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/bank-card/set-default-card
        CUSTOMER_BANKCARD_SETDEFAULTCARD("web-app/customer/bank-card/set-default-card", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/auth-init/v2
        CUSTOMER_AUTHINIT_V2("web-app/customer/auth-init/v2", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/base-info/init/v2
        CUSTOMER_BASEINFO_INIT_V2("web-app/customer/base-info/init/v2", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/additional-info/init/v2
        CUSTOMER_ADDITIONALINFO_INIT_V2("web-app/customer/additional-info/init/v2", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/bank-card/select-product-bank-card
        CUSTOMER_BANKCARD_SELECTPRODUCTBANKCARD("web-app/customer/bank-card/select-product-bank-card", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // 账户登出
        ACCOUNT_LOGOUT("web-app/account/logout", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/init
        CUSTOMER_IDCARD_INIT("web-app/customer/id-card/init", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // /web-app/customer/id-card/upload-front-img
        CUSTOMER_IDCARD_UPLOADFRONTIMG("web-app/customer/id-card/upload-front-img", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/upload-back-img
        CUSTOMER_IDCARD_UPLOADBACKIMG("web-app/customer/id-card/upload-back-img", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/get-native-face-token
        CUSTOMER_IDCARD_GETNATIVEFACETOKEN("web-app/customer/id-card/get-native-face-token", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/get-native-face-result
        CUSTOMER_IDCARD_GETNATIVEFACERESULT("web-app/customer/id-card/get-native-face-result", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // 提交基本信息
        // /web-app/customer/base-info/submit
        CUSTOMER_BASEINFO_SUBMIT("web-app/customer/base-info/submit", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/mobile-auth/submit-service-pwd
        CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD("web-app/customer/mobile-auth/submit-service-pwd", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/mobile-auth/submit-captcha
        CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA("web-app/customer/mobile-auth/submit-captcha", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/customer/mobile-auth/resend-captcha
        CUSTOMER_MOBILEAUTH_RESENDCAPTCHA("web-app/customer/mobile-auth/resend-captcha", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/device/submit
        DEVICE_SUBMIT("web-app/device/submit", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/device/init
        DEVICE_INIT("web-app/device/init", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/auth-status
        CUSTOMER_IDCARD_AUTHSTATUS("web-app/customer/id-card/auth-status", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/auth-submit
        CUSTOMER_AUTHSUBMIT("web-app/customer/auth-submit", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/loan-info/base-info
        LOANINFO_BASEINFO("web-app/loan-info/base-info", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // /web-app/loan-info/products
        LOANINFO_PRODUCTS("web-app/loan-info/products", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/loan-info/redirect-url
        LOANINFO_REDIRECTURL("web-app/loan-info/redirect-url", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/loan-info/bill-info
        LOANINFO_BILLINFO("web-app/loan-info/bill-info", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/account/account-info
        ACCOUNT_ACCOUNTINFO("web-app/account/account-info", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/additional-info/submit
        CUSTOMER_ADDITIONALINFO_SUBMIT("web-app/customer/additional-info/submit", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/bank-card/send-sms-code
        CUSTOMER_BANKCARD_SENDSMSCODE("web-app/customer/bank-card/send-sms-code", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/recognize-front-img
        CUSTOMER_IDCARD_RECOGNIZEFRONTIMG("web-app/customer/id-card/recognize-front-img", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/id-card/recognize-back-img
        CUSTOMER_IDCARD_RECOGNIZEBACKIMG("web-app/customer/id-card/recognize-back-img", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/banner/list/v2
        BANNER_LIST_V2("web-app/banner/list/v2", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/view/init-info/v3
        VIEW_INITINFO_V3("web-app/view/init-info/v3", UrlTemplate.getBaseUrlType(), CacheFlag.NO),

        // /web-app/shengqian/loan-info/entry-info
        LOANINFO_ENTRYINFO("web-app/shengqian/loan-info/entry-info", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/shengqian/loan-info/loan-dashboard/v2
        LOANINFO_LOANDASHBOARD_V2("web-app/shengqian/loan-info/loan-dashboard/v2", UrlTemplate.getBaseUrlType(), CacheFlag.YES),
        // /web-app/shengqian/loan-info/get-loan-result
        LOANINFO_GETLOANRESULT("web-app/shengqian/loan-info/get-loan-result", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/bank-card/has-card
        BANKCARD_HASCARD("web-app/customer/bank-card/has-card", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/customer/mobile-auth/init
        MOBILEAUTH_INIT("web-app/customer/mobile-auth/init", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/product/union-login
        PRODUCT_UNIONLOGIN("web-app/product/union-login", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // 占位地址
        SHANYAN_LOGIN("xxx", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/sms-code/new-send
        SMSCODE_NEWSEND("web-app/sms-code/new-send", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-common-service/captcha/gen
        CAPTCHA_GEN("web-common-service/captcha/gen", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/vip/pay
        VIP_PAY("web-app/vip/pay", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/vip/post-pay
        VIP_POSTPAY("web-app/vip/post-pay", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/product/list/customize
        LIST_CUSTOMIZE("web-app/product/list/customize", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // /web-app/pay/sdk-param
        PAY_SDKPARAM("web-app/pay/sdk-param", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/pay/result-by-sdk-callback
        PAY_RESULTBYSDKCALLBACK("web-app/pay/result-by-sdk-callback", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/account/pre-remove-account
        ACCOUNT_PREREMOVEACCOUNT("web-app/account/pre-remove-account", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/account/remove-account
        ACCOUNT_REMOVEACCOUNT("web-app/account/remove-account", UrlTemplate.getBaseUrlType(), CacheFlag.NO),
        // web-app/config/get
        CONFIG_GET("web-app/config/get", UrlTemplate.getBaseUrlType(), CacheFlag.NO)
        ;

        /**
         * Relative path with no leading slash, appended directly after the base URL, so the base
         * must supply the separating slash; it is also spliced into the format pattern in
         * getURLBeanUrl.
         */
        private final String urlFormat;
        /**
         * Holds the string getBaseUrlType returned when this constant was created during class
         * initialization; being final, it is never refreshed afterwards.
         */
        private final String baseUrlType;
        /**
         * Each constant passes YES or NO here, never null, which isNeedCash relies on when it
         * calls toString.
         */
        private final CacheFlag urlUseCache;
        /**
         * Runs once per constant during class initialization, after the caller has already
         * evaluated getBaseUrlType(), so every template stores the base URL current at that
         * moment.
         */
        private UrlTemplate(String urlFormat, String baseUrlType,
                                            CacheFlag urlUseCache) {
            this.urlFormat = urlFormat;
            this.baseUrlType = baseUrlType;
            this.urlUseCache = urlUseCache;
        }


        /****
         * 获取真正的baseUrl
         * @return 缓存中的 BASE_URL，没有时为默认地址
         */
        public static String getBaseUrlType(){

            // Java evaluates the default argument first, so getDefaultHost runs, and may write
            // "DEFAULT_HOST", on every call even when "BASE_URL" is cached; the cast assumes the
            // stored value is a String.
            return (String) CacheStore.getInstance()
                    .get("BASE_URL", ApiEndpoint.getDefaultHost());
        }

        /**
         * 实际URL地址 @String
         * @return 拼接了 baseUrl 的完整地址
         */
        public String getURLBeanUrl() {
            // The path is concatenated into the pattern, so paths must stay free of '%'
            // characters, which would be read as conversions; with base "B/" and path
            // "web-app/config/get" the result is "B/web-app/config/get", while a base without a
            // trailing slash would yield "Bweb-app/config/get".
            return String.format("%s" + urlFormat, this.baseUrlType);
        }

        /**
         * API地址是否需要使用缓存
         * @return 是否使用缓存
         */
        public boolean isNeedCash() {
            // Compares the enum names case-insensitively; for YES and NO this gives the same
            // answer as comparing the constants directly.
            if (CacheFlag.YES.toString().equalsIgnoreCase(this.urlUseCache.toString())) {
                return true;
            } else if (CacheFlag.NO.toString().equalsIgnoreCase(this.urlUseCache.toString())) {
                return false;
            } else {
                // No current value reaches this branch, since CacheFlag declares only YES and NO;
                // any further value would default to no caching.
                return false;
            }
        }
    }

    /**
     * Resolves the fallback host and memoizes it in CacheStore under "DEFAULT_HOST"; a non-empty
     * cached value is returned without touching properties or meta-data.
     */
    public static String getDefaultHost() {
        String defaultHost = (String) CacheStore.getInstance()
                .get("DEFAULT_HOST", "");
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty stored host
        // both fall through to a fresh lookup.
        if(!TextUtils.isEmpty(defaultHost)){
            return defaultHost;
        }

        String actualUrl = App.getApplicationLike().getPropertiesInstance()
                .getProperty(BaseUrlKey.BASE_URL_PROD.name());

        // 环境在构建时固定为 prod
        if ("prod".equalsIgnoreCase("prod")) {
            actualUrl = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(BaseUrlKey.BASE_URL_PROD.name());
            // An absent or empty property falls back to the BASE_URL_PROD_DEFAULT meta-data value
            // supplied by the application object.
            if (TextUtils.isEmpty(actualUrl)) {
                actualUrl = App.getApplicationLike().getMeta(SupportApplicationLike.MetaDataKey.BASE_URL_PROD_DEFAULT);
            }
        } else if ("dev".equalsIgnoreCase("prod")) {
            actualUrl = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(BaseUrlKey.BASE_URL_DEV.name());
            if (TextUtils.isEmpty(actualUrl)) {
                actualUrl = App.getApplicationLike().getMeta(SupportApplicationLike.MetaDataKey.BASE_URL_DEV_DEFAULT);
            }
        }
        // The result is stored even when null or empty; since the check at the top rejects empty
        // values, such a result is recomputed on the next call rather than reused.
        CacheStore.getInstance().put("DEFAULT_HOST", actualUrl);
        return actualUrl;
    }
}
