/*
 * Holds the app's shared string and int constants, grouped into static nested classes by use:
 * event names, script addresses, product types, parameter keys, result codes in text and int form,
 * page and tab names, form control types, SMS scenes and more. There are no methods and no mutable
 * state. Every field is a public static final compile-time constant, so callers compare against or
 * pass these values, and Java inlines them into the calling classes when those are compiled.
 * Changing a value here therefore reaches another class only when that class is recompiled as
 * well.
 */
package unnamed;

/**
 * App变量
 */
public class AppVariables {
    /**
     * Text forms of a boolean flag, for flags that are stored or passed as strings; String.equals
     * is case-sensitive, so "True" matches neither constant even though Boolean.parseBoolean would
     * read it as true.
     */
    public static final String trueValue = "true";
    public static final String falseValue = "false";

    /**事件类*/
    public static class EventNames {
        public static final String productListNew = "productListNew";
        public static final String clickEventNew = "clickEventNew";
        public static final String loginPage = "login";
        public static final String onekeyLogin = "onekeyLogin";
    }

    /**CDN地址类*/
    public static class CdnUrls {
        public static final String kefuEasemobJs = "https://kefu.easemob.com/webim/easemob.js";
        public static final String sensorsDataJs = "https://static.sensorsdata.cn/sdk/1.11.2/sensorsdata.min.js";
        public static final String jqueryJs = "https://cdn.bootcss.com/jquery/3.2.1/jquery.min.js";
        public static final String kefuEasemobJsHttp = "http://kefu.easemob.com/webim/easemob.js";
        public static final String vuexJs = "https://cdn.bootcss.com/vuex/2.3.1/vuex.min.js";
        public static final String vueJs = "https://cdn.bootcss.com/vue/2.3.3/vue.min.js";
        public static final String vueRouterJs = "https://cdn.bootcss.com/vue-router/2.6.0/vue-router.min.js";
        public static final String axiosJs = "https://cdn.bootcss.com/axios/0.16.2/axios.min.js";
    }

    /**商品类型类*/
    public static class ProductTypes {
        public static final String h5ApplyCreditCard = "h5_applyCreditCard";
        public static final String huafei = "huafei";
        public static final String gameRecharge = "game/gamerecharge";
        public static final String liuliang = "liuliang";
        public static final String waimai = "waimai";
        public static final String shenghuojiaofei = "shenghuojiaofei";
        public static final String menpiao = "menpiao";
        public static final String jiudian = "jiudian";
        public static final String chegu = "chegu";
        public static final String jipiao = "jipiao";
    }

    /**参数Key类*/
    public static class ParamKeys {
        public static final String url = "url";
        public static final String version = "version";
        public static final String subjectId = "subjectId";
        public static final String subject = "subject";
        public static final String rankNo = "rankNo";
        public static final String clickSource = "clickSource";
        public static final String productType = "productType";
        public static final String productId = "productId";
        public static final String startAdUrl = "startAdUrl";
        public static final String forceUpdate = "forceUpdate";
        public static final String downloadUrl = "downloadUrl";
        public static final String versionDesc = "versionDesc";
        public static final String smsCode = "smsCode";
        public static final String account = "account";
        public static final String updateTitle = "updateTitle";
        public static final String smsType = "smsType";
        public static final String loginMode = "loginMode";
        public static final String registerChannelCode = "registerChannelCode";
        public static final String password = "password";
        public static final String xiaoshishengqianApp01 = "xiaoshishengqian_app_01";
        public static final String bankCardNo = "bankCardNo";
        public static final String cardMobile = "cardMobile";
        public static final String realName = "realName";
        public static final String cardNo = "cardNo";
        public static final String faceid = "faceid";
        public static final String meglive = "meglive";
        public static final String cardId = "cardId";
        public static final String product = "product";
        public static final String webviewTitle = "webviewTitle";
        public static final String webviewUrl = "webviewUrl";
        public static final String month = "month";
        public static final String selectContactsPhone = "select_contacts_phone";
        public static final String frontImgBase64 = "frontImgBase64";
        public static final String selectContactsName = "select_contacts_name";
        public static final String sourceFromNoProduct = "source_from_no_product";
        public static final String backImgBase64 = "backImgBase64";
        public static final String ocrIdCardNo = "ocrIdCardNo";
        public static final String ocrName = "ocrName";
        public static final String ocrAddress = "ocrAddress";
        public static final String nation = "nation";
        public static final String idCardExpireDate = "idCardExpireDate";
        public static final String idCardStartDate = "idCardStartDate";
        public static final String issuedOrganization = "issuedOrganization";
        public static final String delta = "delta";
        public static final String servicePwd = "servicePwd";
        public static final String faceImgUrl = "faceImgUrl";
        public static final String captcha = "captcha";
        public static final String reqType = "reqType";
        public static final String linkPhoneNo = "linkPhoneNo";
        public static final String linkName = "linkName";
        public static final String type = "type";
        public static final String linkmen = "linkmen";
        public static final String returnSwitchTab = "return_switch_tab";
        public static final String pageType = "pageType";
        public static final String selectDefaultBankcard = "select_default_bankcard";
        public static final String phonenumberEditDisable = "phonenumber_edit_disable";
        public static final String hasAuthFlag = "hasAuthFlag";
        public static final String productGroupType = "productGroupType";
        public static final String redirectUrl = "redirectUrl";
        public static final String relationId = "relationId";
        public static final String pageIndex = "pageIndex";
        public static final String pageSize = "pageSize";
        public static final String imageBestBase64 = "imageBestBase64";
        public static final String showTotalField = "showTotalField";
        public static final String source = "source";
        public static final String withHeader = "withHeader";
        /**
         * "User-Agent" is the standard HTTP header name, so this key is spelled exactly as that
         * header, hyphen and capitals included.
         */
        public static final String userAgent = "User-Agent";
        public static final String data = "data";
        public static final String gesturePasswordType = "gesture_password_type";
        public static final String clientCatalog = "clientCatalog";
        public static final String redirectVipPageFlag = "redirectVipPageFlag";
        /**
         * Holds the same text as updateTitle, so both name one and the same entry: a value stored
         * under either is read back under the other, and a later write through one replaces what
         * the other stored.
         */
        public static final String updateTitleAlt = "updateTitle";
        public static final String fromGetMoney = "from_get_money";
        public static final String hasResult = "hasResult";
        public static final String hasCard = "hasCard";
        public static final String memberBenefits = "MemberBenefits";
        public static final String onlyUnAuth = "onlyUnAuth";
        public static final String waitTime = "waitTime";
        public static final String unionLoginUrl = "unionLoginUrl";
        public static final String productName = "productName";
        public static final String storeItemParms = "storeItemParms";
        public static final String saveStoreItem = "saveStoreItem";
        public static final String appId = "appId";
        public static final String accessToken = "accessToken";
        public static final String device = "device";
        public static final String randoms = "randoms";
        public static final String telecom = "telecom";
        public static final String sign = "sign";
        public static final String timestamp = "timestamp";
        public static final String loginAttributes = "loginAttributes";
        public static final String onekeyLoginName = "onekeyLoginName";
        public static final String onekeyLoginFail = "onekeyLoginFail";
        public static final String shanyan = "shanyan";
        public static final String onekeyLoginChannel = "onekeyLoginChannel";
        public static final String imageVerdifyCode = "image_Verdify_Code";
        public static final String resultCode = "resultCode";
        public static final String mobile = "mobile";
        public static final String captchaBase64 = "captchaBase64";
        public static final String paySystem = "paySystem";
        public static final String mobileNo = "mobileNo";
        public static final String aliPay = "AliPay";
        public static final String wechatPay = "WechatPay";
        public static final String bizContent = "bizContent";
        public static final String sdkCallbackData = "sdkCallbackData";
        public static final String needPhoneList = "needPhoneList";
        public static final String launchModeH5 = "launchMode_h5";
        public static final String interceptType = "interceptType";
        public static final String payToken = "payToken";
        public static final String sdkInitData = "sdkInitData";
        public static final String isExit = "isExit";
        public static final String vcreditId = "vcreditId";
        public static final String configKey = "configKey";
        public static final String valueType = "valueType";
        public static final String jsCallbackName = "JS_CALLBACKNAME";
        public static final String identifyAuthResult = "IDENTIFY_AUTH_RESULT";
        public static final String onekeyLoginType = "onekeyLoginType";
        public static final String elementId = "elementId";
        public static final String megidcard = "megidcard";
        public static final String hmacSha1 = "hmac_sha1";
        public static final String attributeMode = "attributeMode";
    }

    /**结果码字符串类*/
    public static class ResultCodeStrings {
        public static final String textCodeZero = "0";
        public static final String textCodeOne = "1";
        public static final String textCodeThree = "3";
        public static final String textCodeTwo = "2";
        public static final String textCodeFour = "4";
        public static final String textCodeFive = "5";
        public static final String textCodeSix = "6";
        public static final String textCodeSeven = "7";
        public static final String textCodeNine = "9";
        public static final String textCodeEight = "8";
        public static final String textCodeTen = "10";
        public static final String textCodeMinusOne = "-1";
        public static final String textCodeMinusSix = "-6";
        public static final String textCodeMinusThree = "-3";
        public static final String textCodeMinusTwo = "-2";
        public static final String textCodeMinusFour = "-4";
        public static final String textCodeMinusFive = "-5";
        public static final String textCodeMinusEight = "-8";
        public static final String textCodeMinusSeven = "-7";
        public static final String textCodeMinusNine = "-9";
        public static final String textCodeMinusTen = "-10";
    }

    /**结果码类*/
    public static class ResultCodes {
        public static final int codeZero = 0;
        public static final int codeOne = 1;
        public static final int codeThree = 3;
        public static final int codeTwo = 2;
        public static final int codeFour = 4;
        public static final int codeFive = 5;
        public static final int codeSix = 6;
        public static final int codeSeven = 7;
        public static final int codeNine = 9;
        public static final int codeEight = 8;
        public static final int codeTen = 10;
        public static final int codeFiftyThree = 53;
        public static final int codeMinusFour = -4;
        public static final int codeMinusOne = -1;
        public static final int codeNinetyNine = 99;
        public static final int codeMinusTwo = -2;
        public static final int codeMinusThree = -3;
        public static final int codeMinusSix = -6;
        public static final int codeMinusFive = -5;
        public static final int codeMinusSeven = -7;
        public static final int codeMinusEight = -8;
        public static final int codeMinusTen = -10;
        public static final int codeMinusNine = -9;
    }

    /**钱包页面内部名类*/
    public static class WalletPages {
        public static final String myWallet = "MYWALLET";
        public static final String myOrder = "MYORDER";
        public static final String invatationCashback = "INVATATIONCASHBACK";
        public static final String signinPage = "SIGNINPAGE";
        public static final String advisePage = "ADVISEPAGE";
        public static final String bankInfo = "BANKINFO";
        public static final String completeInfo = "COMPLETEINFO";
        public static final String viewHistory = "VIEWHISTORY";
        public static final String reportIssue = "REPORTISSUE";
        public static final String changePwd = "CHANGEPWD";
        public static final String commonIssue = "COMMONISSUE";
        public static final String checkUpdate = "CHECKUPDATE";
        public static final String shoppingCart = "SHOPPINGCART";
        public static final String gesturePassword = "GESTUREPASSWORD";
        public static final String orderInfo = "ORDERINFO";
        public static final String customerServTel = "CUSTOMERSERVTEL";
        public static final String receivingAddress = "RECEIVINGADDRESS";
        public static final String vipCoupon = "VIPCOUPON";
        public static final String mallOrder = "MALLORDER";
        public static final String goldStore = "GOLDSTORE";
    }

    /**Tab名类*/
    public static class TabNames {
        public static final String indexTab = "index-tab";
        public static final String loanTab = "loan-tab";
        public static final String xsmallTab = "xsmall-tab";
        public static final String mallTab = "mall-tab";
        public static final String vipTab = "vip-tab";
        public static final String mineTab = "mine-tab";
        public static final String h5Tab = "h5-tab";
    }

    /**显示模式类*/
    public static class ShowModes {
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
        public static final int modeFour = 4;
        public static final int modeThree = 3;
        public static final int modeFive = 5;
    }

    /**类型类*/
    public static class TypeCodes {
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeThree = 3;
        public static final int typeTwo = 2;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
        public static final int typeSeven = 7;
        public static final int typeNine = 9;
        public static final int typeEight = 8;
        public static final int typeNinetyNine = 99;
    }

    /**用户信息Key类*/
    public static class UserInfoKeys {
        public static final String userRealName = "realName";
        public static final String idCardNo = "idCardNo";
        public static final String email = "email";
    }

    /**表单控件类型类*/
    public static class FormControlTypes {
        public static final String table = "table";
        public static final String input = "input";
        public static final String photo = "photo";
        public static final String inputSecond = "input2";
        public static final String select = "select";
        public static final String switchControl = "switch";
        public static final String contact = "contact";
        public static final String address = "address";
        public static final String footButton = "foot_button";
        public static final String contract = "contract";
    }

    /**客户信息表类*/
    public static class CustomerInfoTables {
        public static final String customerBaseInfo = "customer_base_info";
        public static final String customerIdCardInfo = "customer_id_card_info";
        public static final String customerMobileAuthInfo = "customer_mobile_auth_info";
        public static final String customerBankCardInfo = "customer_bank_card_info";
        public static final String customerAdditionalInfo = "customer_additional_info";
    }

    /**认证类型类*/
    public static class AuthTypes {
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    /**短信场景类*/
    public static class SmsScenes {
        public static final String register = "REGISTER";
        public static final String login = "LOGIN";
        public static final String bindCard = "BIND_CARD";
        public static final String updatePwd = "UPDATE_PWD";
        public static final String signContract = "SIGN_CONTRACT";
        public static final String removeAccount = "REMOVE_ACCOUNT";
    }

    /**首页模块类*/
    public static class HomeModules {
        public static final String banner = "banner";
        public static final String productList = "productList";
        public static final String loanApply = "loanApply";
        public static final String getmoney = "getmoney";
        public static final String promoteCredit = "promoteCredit";
        public static final String home = "home";
        public static final String otherProduct = "otherProduct";
    }

    /**账户页面Key类*/
    public static class AccountPageKeys {
        public static final String forget = "forget";
        public static final String register = "register";
        public static final String setType = "setType";
        public static final String phoneNumber = "phoneNumber";
    }

    /**状态码类*/
    public static class StatusCodes {
        public static final int statusZero = 0;
        public static final int statusNinetyNine = 99;
        public static final int statusFiftyFive = 55;
        public static final int statusFortyFour = 44;
    }

    /**认证渠道类*/
    public static class AuthChannels {
        public static final String login = "login";
        public static final String idAuth = "idAuth";
        public static final String zmf = "zmf";
    }

    /**自动登录标志类*/
    public static class AutoLoginFlags {
        public static final String autoLoginFlag = "BEIBEI:MOBILE_AUTO_LOGIN:FLAG:@dyn";
    }

    /**同步模式类*/
    public static class SyncModes {
        public static final String sync = "sync";
        public static final String pass = "pass";
    }
}
