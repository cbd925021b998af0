/*
 * Holds the app's shared values: short string codes, int request, handler, event and status codes,
 * and string keys. It also has a few mutable static fields that act as process-wide settings.
 * Three static helpers map between ID card side names and int codes and give a coupon type label.
 * They read only the constants here and keep no state of their own, so no call order is needed.
 */
package unnamed;

public class AppConstants {

    /**
     * 60000 ms is 60 seconds. Every static final int or String here that is given a literal is a
     * compile-time constant, so the compiler copies its value into each class that uses it. After
     * changing a value, recompile those classes as well.
     */
    public static final int TIMEOUT_MS = 60000;
    public static final String SET_TYPE_KEY = "setType";
    public static final String LOGIN_TYPE_KEY = "login_type";
    public static final String XIAMAI_NEED_LOGIN_KEY = "xiamai_need_login";
    public static final String INVITE_CODE_KEY = "invite_code";
    /**
     * Several int codes share a value: REQUEST_CODE_1001 and HANDLER_CODE_1001 are both 1001,
     * REQUEST_CODE_1000 and HANDLER_CODE_1000 are both 1000, and REQUEST_CODE_5001 and
     * RESULT_CODE_5001 are both 5001. One switch cannot use two of them as case labels, and code
     * receiving the number cannot tell them apart by value alone.
     */
    public static final int REQUEST_CODE_1001 = 1001;
    /**
     * Many string constants hold the same text, such as "1" or "2" under the TYPE, STATE, STEP,
     * LEVEL, MODE and CATEGORY names. A value read at run time matches each of them equally, so
     * compare with equals and choose the name from the context the value came from.
     */
    public static final String TYPE_STR_1 = "1";
    public static final String TYPE_STR_2 = "2";
    public static final String TYPE_STR_4 = "4";
    public static final String TYPE_STR_3 = "3";
    /**
     * HTTP_OK and REQUEST_CODE_200 are both 200, so the same rule on shared int values applies to
     * them.
     */
    public static final int HTTP_OK = 200;
    public static final String RESULT_STR_0 = "0";
    public static final String AUTH_STATUS_AUTH = "auth";
    public static final String AUTH_TYPE_2 = "2";
    public static final String AUTH_TYPE_1 = "1";
    public static final String AUTH_TYPE_3 = "3";
    public static final String AUTH_STATUS_WAIT = "wait";
    public static final String AUTH_STATUS_FAIL = "fail";
    public static final String AUTH_STATUS_NOAUTH = "noauth";
    public static final String STATE_0 = "0";
    public static final String STATE_1 = "1";
    public static final String STATE_3 = "3";
    public static final String STATE_2 = "2";
    public static final String STATE_4 = "4";
    /**
     * This is the string "-1", not an int. Compare it with equals, or convert the other side with
     * Integer.parseInt, which gives -1 for this text.
     */
    public static final String STATE_MINUS_1 = "-1";
    public static final String SALE_TYPE_2 = "2";
    public static final String SALE_TYPE_3 = "3";
    public static final String SALE_TYPE_4 = "4";
    public static final String SIGN_COMPLETE_STATUS = "signcomplate";
    public static final String SECOND_SALE_STATUS = "secondsale";
    public static final String STEP_1 = "1";
    public static final String STEP_2 = "2";
    public static final String FLAG_STR_1 = "1";
    public static final String STEP_3 = "3";
    public static final String STEP_4 = "4";
    public static final String LEVEL_1 = "1";
    public static final String LEVEL_3 = "3";
    public static final String LEVEL_2 = "2";
    public static final String LEVEL_4 = "4";
    public static final String LEVEL_5 = "5";
    public static final String MODE_1 = "1";
    public static final String LEVEL_6 = "6";
    public static final String MODE_2 = "2";
    public static final String MODE_3 = "3";
    public static final String KIND_2 = "2";
    public static final String KIND_4 = "4";
    public static final String KIND_3 = "3";
    public static final int HANDLER_CODE_1000 = 1000;
    public static final int HANDLER_CODE_1001 = 1001;
    public static final int HANDLER_CODE_1004 = 1004;
    public static final int HANDLER_CODE_1002 = 1002;
    public static final int HANDLER_CODE_1003 = 1003;
    public static final int REQUEST_CODE_900 = 900;
    public static final int REQUEST_CODE_100 = 100;
    /**
     * SIDE_FRONT, PHOTO_FRONT and ID_SIDE_FRONT all hold "front", and their BACK partners all hold
     * "back". In the same way, SIMILARITY_PERSON_KEY equals PHOTO_SIMILARITY_PERSON, and
     * LIVENESS_KEY equals LIVENESS_TYPE, so any of the paired names matches the same value.
     */
    public static final String SIDE_FRONT = "front";
    public static final int REQUEST_CODE_5000 = 5000;
    public static final String SIDE_BACK = "back";
    public static final String SIMILARITY_PERSON_KEY = "similarity_person";
    public static final int REQUEST_CODE_300 = 300;
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_400 = 400;
    public static final int REQUEST_CODE_500 = 500;
    public static final int REQUEST_CODE_700 = 700;
    public static final int REQUEST_CODE_600 = 600;
    public static final int REQUEST_CODE_800 = 800;
    public static final int PHOTO_CODE_4001 = 4001;
    public static final int REQUEST_CODE_1100 = 1100;
    public static final int REQUEST_CODE_1000 = 1000;
    public static final int REQUEST_CODE_1200 = 1200;
    public static final int REQUEST_CODE_101 = 101;
    public static final int PHOTO_CODE_4002 = 4002;
    /**
     * ID_TYPE_FRONT, ID_TYPE_BACK and ID_TYPE_HAND are the codes that parseIdType returns and
     * formatIdType accepts. The fourth code both methods use, 4014, has no named constant.
     */
    public static final int ID_TYPE_FRONT = 4011;
    public static final int ID_TYPE_BACK = 4012;
    public static final int PHOTO_CODE_4003 = 4003;
    public static final String PHOTO_FRONT = "front";
    public static final int ID_TYPE_HAND = 4013;
    public static final String PHOTO_BACK = "back";
    public static final String PHOTO_SIMILARITY_PERSON = "similarity_person";
    public static final String NEW_SIMILARITY_PERSON_KEY = "new_similarity_person";
    public static final String LIVENESS_KEY = "liveness";
    public static final String NEW_FRONT_KEY = "new_front";
    public static final String NEW_BACK_KEY = "new_back";
    public static final String RE_BACK_KEY = "re_back";
    public static final String RE_FRONT_KEY = "re_front";
    public static final String RE_SIMILARITY_PERSON_KEY = "re_similarity_person";
    public static final String CALLCREDIT_RESULT_KEY = "CallcreditResult";
    public static final int FAIL_TYPE_1 = 1;
    public static final String CALLCREDIT_FAIL_TYPE_KEY = "CallcreditResult_failtype";
    public static final int FAIL_TYPE_2 = 2;
    public static final int FAIL_TYPE_3 = 3;
    public static final int RESULT_TYPE_3 = 3;
    public static final int RESULT_TYPE_4 = 4;
    public static final int RESULT_TYPE_6 = 6;
    public static final int RESULT_TYPE_5 = 5;
    public static final String CATEGORY_1 = "1";
    public static final String CATEGORY_2 = "2";
    public static final String CATEGORY_3 = "3";
    public static final String CATEGORY_4 = "4";
    public static final String CATEGORY_5 = "5";
    public static final String DEFAULT_SELECTION = "1";
    public static final String CATEGORY_6 = "6";
    public static final String CATEGORY_7 = "7";
    public static final String CATEGORY_8 = "8";
    public static final String CATEGORY_13 = "13";
    public static final String CATEGORY_10 = "10";
    public static final String CATEGORY_9 = "9";
    public static final String CATEGORY_11 = "11";
    public static final String CATEGORY_12 = "12";
    public static final String CATEGORY_14 = "14";
    public static final String CATEGORY_15 = "15";
    public static final String CATEGORY_16 = "16";
    public static final String CATEGORY_18 = "18";
    public static final String CATEGORY_17 = "17";
    public static final String CATEGORY_19 = "19";
    public static final String CATEGORY_20 = "20";
    public static final String CATEGORY_21 = "21";
    public static final String CATEGORY_22 = "22";
    public static final String CATEGORY_23 = "23";
    public static final String CATEGORY_25 = "25";
    public static final String CATEGORY_24 = "24";
    public static final String CATEGORY_26 = "26";
    public static final String CATEGORY_27 = "27";
    public static final String OPTION_STR_1 = "1";
    public static final int PAGE_INDEX_1 = 1;
    public static final String CATEGORY_28 = "28";
    public static final String CATEGORY_29 = "29";
    public static final int PAGE_INDEX_2 = 2;
    public static final String ORDER_STATE_1 = "1";
    public static final String ORDER_STATE_4 = "4";
    public static final String ORDER_STATE_3 = "3";
    public static final String ORDER_STATE_5 = "5";
    public static final String ORDER_STATE_0 = "0";
    public static final String ORDER_STATE_2 = "2";
    /**
     * A page of 10 items. PAGE_INDEX_1 and PAGE_INDEX_2 are separate ints and do not depend on
     * this size.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * ENABLED and DISABLED are ints, while SWITCH_ON_STR and SWITCH_OFF_STR hold the same digits
     * as strings. An Integer 1 never equals the String "1", so use the constant whose type matches
     * the value being checked.
     */
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;
    public static final String PAY_TYPE_1 = "1";
    public static final String PAY_TYPE_3 = "3";
    public static final int RESULT_CODE_7000 = 7000;
    public static final String PAY_TYPE_2 = "2";
    public static final int RESULT_CODE_7001 = 7001;
    public static final int RESULT_CODE_8000 = 8000;
    /**
     * This is the string "1", while getCouponTypeName takes the int 1. Convert the value before
     * passing it across.
     */
    public static final String COUPON_TYPE_STR_1 = "1";
    public static final int COUPON_STATE_1 = 1;
    public static final int COUPON_STATE_0 = 0;
    public static final int COUPON_STATE_2 = 2;
    public static final String COUPON_UNUSED = "unused";
    public static final String COUPON_EXPIRED = "expired";
    public static final String COUPON_USED = "used";
    public static final int REQUEST_CODE_5001 = 5001;
    public static final String CERT_TYPE_COMPANY = "Company";
    public static final String ID_FRONT_KEY = "IDFront";
    public static final String CERT_TYPE_PERSONAL = "Personal";
    public static final String ID_HAND_KEY = "IDHand";
    public static final String ID_BACK_KEY = "IDBack";
    public static final int STATUS_CODE_8008 = 8008;
    public static final int STATUS_CODE_4005 = 4005;
    public static final int STATUS_CODE_10011 = 10011;
    public static final int ERROR_CODE_40004 = 40004;
    public static final String SIGNATURE_KEY = "Signature";
    public static final int ERROR_CODE_40014 = 40014;
    public static final int STATUS_CODE_10010 = 10010;
    public static final int STATUS_CODE_10013 = 10013;
    public static final int STATUS_CODE_10012 = 10012;
    public static final int EVENT_CODE_2001 = 2001;
    public static final int EVENT_CODE_2002 = 2002;
    public static final int EVENT_CODE_2004 = 2004;
    public static final int EVENT_CODE_2003 = 2003;
    public static final int EVENT_CODE_2005 = 2005;
    public static final int EVENT_CODE_2006 = 2006;
    public static final String STATUS_INVALID_TEXT = "已失效";
    public static final String STATUS_OBTAINED_TEXT = "已获取";
    public static final int ERROR_CODE_40015 = 40015;
    public static final String STATUS_FROZEN_TEXT = "冻结中";
    public static final String STATUS_UNFROZEN_TEXT = "已解冻";
    public static final String APP_ID_NAME = "ddq_app";
    public static final String PLATFORM_ANDROID = "Android";
    public static final String APP_TAG = "DDAPP";
    public static final String SECRET_PREFIX = "YOUR_SECRET_PREFIX";
    public static final String CODE_STR_1002 = "1002";
    public static final String CODE_STR_1001 = "1001";
    public static final int RESULT_CODE_5001 = 5001;
    public static final int RESULT_CODE_5002 = 5002;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String FLOWER_FLUSH_ACTION = "ddflower_flush";
    public static final String FLOWER_CHECK_ACTION = "ddflower_check";
    public static final String FLOWER_QUERY_ACTION = "ddflower_query";
    public static final String MAIN_ACTIVITY_NAME = "MainActivity";
    public static final String SOURCE_1 = "1";
    public static final String SOURCE_0 = "0";
    public static final String SWITCH_OFF_STR = "0";
    public static final String SWITCH_ON_STR = "1";
    public static final String EMPTY_STR = "";
    public static final String SOURCE_2 = "2";
    public static final String CHECK_STR_0 = "0";
    public static final String CHECK_STR_1 = "1";
    /**
     * Unlike the constants around it, this field is not final. It starts as an empty string, and
     * any class can overwrite it, because there is one shared value per loaded class, not one per
     * object. It is read at run time rather than copied into callers. The other non-final statics
     * below behave the same way.
     */
    public static String sCachedText = "";
    public static final String ID_SIDE_FRONT = "front";
    public static final String SCREENSHOT_BROADCAST_ACTION = "${applicationId}.broadcast.screenshot";
    public static final String TOKEN_VALID_BROADCAST_ACTION = "${applicationId}.broadcast.istokenvalid";
    public static final String LOCK_STATE_0 = "0";
    public static final String LOCK_STATE_2 = "2";
    public static final String ID_SIDE_BACK = "back";
    public static final String SWITCH_GESTURE_PASSWORD_BROADCAST_ACTION = "${applicationId}.broadcast.switchgesturepassword";
    public static final String LOCK_STATE_1 = "1";
    public static final int PICK_TYPE_1 = 1;
    public static final int REQUEST_CODE_1005 = 1005;
    public static final int PICK_TYPE_2 = 2;
    public static final int REQUEST_CODE_1006 = 1006;
    public static final int REQUEST_CODE_1007 = 1007;
    /**
     * These mode strings start at the digits shown and can be changed by assignment. No locking or
     * volatile is declared on them.
     */
    public static String sDisplayMode = "2";
    public static String sQueryMode = "1";
    public static String sCachedValue = "";
    public static String sFilterMode = "2";
    public static String sCachedExtra = "";
    /**
     * sShowGuide starts true. sRefreshNeeded, on the next line, has no initializer, so it starts
     * as false.
     */
    public static boolean sShowGuide = true;
    public static boolean sRefreshNeeded;
    public static final int TAB_INDEX_2 = 2;
    public static String sListMode = "1";
    public static final String BLACKLIST_KEY = "blacklist";
    public static final String BLACKLIST_STATE_0 = "0";
    public static final String BLACKLIST_STATE_1 = "1";
    public static final String STATUS_CONSUMED_TEXT = "已消耗";
    public static final String LIVENESS_TYPE = "liveness";
    public static final int LIVENESS_MODE_1 = 1;

    /**
     * Convert ID card type string to int code
     */
    public static int parseIdType(String idType) {
        // equals is called on the argument, so a null idType throws NullPointerException. Matching
        // is exact and case-sensitive: "BACK" gives 4012, but "back" (the value of SIDE_BACK)
        // gives 0, as does any other unmatched text.
        if (idType.equals("FRONT")) return ID_TYPE_FRONT;
        if (idType.equals("BACK")) return ID_TYPE_BACK;
        if (idType.equals("HAND")) return ID_TYPE_HAND;
        // "NORMAL" maps to 4014, the one code without a constant. formatIdType maps 4014 back to
        // "NORMAL".
        if (idType.equals("NORMAL")) return 4014;
        // 0 is the fallback for any unmatched name. formatIdType turns 0 into an empty string, so
        // an unknown name becomes "" after one round trip, and parseIdType("") then gives 0 again.
        return 0;
    }

    /**
     * Convert ID card type code to string
     */
    public static String formatIdType(int codeIdType) {
        // The ID_TYPE constants can be case labels because they are compile-time constants. The
        // switch is the inverse of parseIdType: formatIdType(4013) gives "HAND", and
        // parseIdType("HAND") gives 4013.
        switch (codeIdType) {
            case ID_TYPE_FRONT: return "FRONT";
            case ID_TYPE_BACK: return "BACK";
            case ID_TYPE_HAND: return "HAND";
            case 4014: return "NORMAL";
            // Any other code, including 0 and the PHOTO_CODE values 4001 to 4003, yields an empty
            // string rather than an exception. A caller cannot tell an unknown code from a
            // deliberately empty name.
            default: return "";
        }
    }

    /**
     * Get coupon type name
     */
    public static String getCouponTypeName(int codeType) {
        // Only code 1 has a name. Every other int, including 0 and negatives, returns an empty
        // string. COUPON_STATE_1 is also 1, but it is a different kind of code, so passing it here
        // only works by matching value.
        if (codeType == 1) {
            return "额度券";
        }
        return "";
    }
}
