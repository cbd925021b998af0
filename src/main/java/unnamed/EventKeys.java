/*
 * Holds public string constants that name events; the string value, not the field name, is what
 * any comparison sees. All values are distinct from one another, but several differ from their
 * field names in spelling or case. For example, CANCEL holds "CANNEL", VERSION_UPDATE holds
 * "VERSIONUPDATA", RETURN_TOKEN_FOR_H5 holds "RETURNTOKEN_FORH5", and HOME_PAGE_TAB_SWITCH is
 * lowercase. Code that matches raw strings must therefore use the exact literal, since String
 * equality is case-sensitive.
 */
package unnamed;

/**
 * 事件常量
 */

public class EventKeys {

    //人脸识别事件
    public static final String FACE_ID = "FACEID";
    // 百度基础识别
    public static final String BAIDU = "BAIDU";
    // 调起H5拍照
    public static final String H5_CAMERA = "H5CAMERA";

    /**
     * "BAIDU" is a prefix of this value, so only an exact equality test tells the two keys apart.
     */
    public static final String BAIDU_FALI = "BAIDU_FALI";

    /**
     * The value drops the underscore that the field name has.
     */
    public static final String SINGLE_CONTACT="SINGLECONTACT";

    /**
     * Distinct from SINGLE_CONTACT; neither value contains the other.
     */
    public static final String ALL_CONTACTS="ALLCONTACTS";

    //取消
    public static final String CANCEL="CANNEL";

    //确认
    public static final String CONFIRM="CONFIRM";

    //网络可用
    public static final String NETWORK_AVAILABLE= "NETWORK_AVAILABLE";

    //微信支付
    public static final String WEIXIN_PAY = "WEIXINPAY";

    //网络不可用
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";

    //请求版本号
    public static final String VERSION_UPDATE = "VERSIONUPDATA";

    // 修改服务器地址
    public static final String CHOOSE_SERVER_ADDRESS = "CHOOSE_SERVER_ADDRESS";

    /**
     * TYPE_THIRDPAGE's value is a prefix of this one, so a startsWith or contains test on
     * "TYPE_THIRDPAGE" would also match this key.
     */
    public static final String TYPE_THIRDPAGE_TITLE="TYPE_THIRDPAGE_TITLE";

    /**
     * Must be compared with equals, not by prefix, because of TYPE_THIRDPAGE_TITLE.
     */
    public static final String TYPE_THIRDPAGE="TYPE_THIRDPAGE";

    // 视频电话，挂断
    public static final String AVCHAT_HANGUP = "AVCHAT_HANGUP";

    // webView url发生改变
    public static final String CURRENT_WEBVIEW_URL = "CURRENT_WEBVIEW_URL";

    // 被拒绝权限
    public static final String PERMISSIONS_DENIED = "PermissionsDenied";

    //热更新已经成功加载了
    public static final String HOTFIX_SUCCESS = "HOTFIX_SUCCESS";

    /** 首页tab切换 */
    public static final String HOME_PAGE_TAB_SWITCH = "home_page_tab_switch";

    /**
     * 外部触发的首页tab切换
     */
    public static final String HOME_PAGE_TAB_SWITCH_FROM_OUTTER = "HOME_PAGE_TAB_SWITCH_FROM_OUTTER";
    // 登录
    public static final String LOGIN = "LOGIN";

    // 注销
    public static final String LOGOUT = "LOGOUT";

    // 数据异常
    public static final String DATA_ERROR = "DATA_ERROR";

    // 环信调H5
    public static final String HUANXIN_H5 = "HUANXIN_H5";

    /**
     * The value is identical to the field name.
     */
    public static final String BLACKBOX_SUCCESS = "BLACKBOX_SUCCESS";

    //网络异常
    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    /**
     *  截屏分享事件
     */
    public static final String TYPE_SCREENSHOT_SHARE = "TYPE_SCREENSHOT_SHARE";

    //返回token给H5
    public static final String RETURN_TOKEN_FOR_H5 = "RETURNTOKEN_FORH5";

    //关掉loginPasswordActivity
    public static final String TYPE_CLOSE_LOGIN_PASSWORDACTIVITY = "TYPE_CLOSE_LOGIN_PASSWORDACTIVITY";

    // 页面停留时间统计数据
    public static final String PAGE_ANALYTICS_DATA = "PAGE_ANALYTICS_DATA";

    //刷新控件结束
    public static final String SMART_REFRESH_FINISH = "SMART_REFRESH_FINISH";

    //绑卡成功
    public static final String BINDCARD_SUCCESS = "BINDCARD_SUCCESS";

    //刷新首页
    public static final String REFRESH_HOMEPAGE = "REFRESH_HOMEPAGE";

    //让H5控制刷新可用状态
    public static final String REFRESH_ENABLE = "REFRESH_ENABLE";

    /**
     * A separate key from H5_GETTOKEN and RETURN_TOKEN_FOR_H5, even though all three involve
     * tokens; the three values never collide.
     */
    public static final String JS_GETTOKEN = "JS_GETTOKEN";

    //跳过设置手势密码
    public static final String SKIP_SET_GESTURE_PASSWORD = "SKIP_SET_GESTURE_PASSWORD";

    //是否启用手势密码
    public static final String GESTURE_PASSWORD_STATE = "GESTURE_PASSWORD_STATE";

    //是否启用指纹
    public static final String FINGER_PRINT_STATE = "FINGER_PRINT_STATE";

    //H5 回传的身份证信息
    public static final String IDENTIFY_DATA_IDCARD = "IDENTIFY_DATA_IDCARD";

    /**
     * The value is identical to the field name.
     */
    public static final String SELF_STORE_GETITEM = "SELF_STORE_GETITEM";

    //H5 回传的身份证人脸比对信息
    public static final String IDENTIFY_DATA_FACE ="IDENTIFY_DATA_FACE";

    /**
     * The value is spelled "VERDIFY", unlike the field name, so only this constant or that exact
     * literal will match.
     */
    public static final String VERIFY_CODE_COUNTDOWN = "VERDIFY_CODE_COUNTDOWN";

    // 商品是否有修改
    public static final String PRODUCT_HAS_MODIFY = "PRODUCT_HAS_MODIFY";

    //从外部通知H5
    public static final String NOTIFY_H5_FROM_OUTSIDE="NOTIFY_H5_FROM_OUTSIDE";

    //身份认证结果
    public static final String IDENTITYAUTH_RESULT = "IDENTITYAUTH_RESULT";

    //H5化整流程后退蒙层消失
    public static final String H5_WHOLEPROCESS_BACK = "H5_WHOLEPROCESS_BACK";

    // 授权H5中断
    public static final String AUTH_INTERRUPT = "AUTH_INTERRUPT";

    //H5请求token
    public static final String H5_GETTOKEN = "H5_GETTOKEN";

    //系统服务升级公告
    public static final String TYPE_SYSTEMUPGRADE = "TYPE_SYSTEMUPGRADE";

    /**
     * This key and AVCHAT_HANGUP and AVCHAT_SENDDATA share the "AVCHAT_" prefix, so they are told
     * apart only by their full value.
     */
    public static final String AVCHAT_SERVICEID = "AVCHAT_SERVICEID";

    //发送信息到h5
    public static final String AVCHAT_SENDDATA = "AVCHAT_SENDDATA";
}
