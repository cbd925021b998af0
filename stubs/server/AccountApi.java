// Replacement for the app's backend, which cannot be had here: handlers for start-up and config,
// SMS codes and image captchas, login/password/logout/account removal, device info and payments.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.BackendServer.Access;
import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;
import stubserver.Store.Account;
import stubserver.Store.Order;

import static stubserver.Store.map;

final class AccountApi {
    private static final Set<String> SMS_TYPES =
            Set.of("LOGIN", "UPDATE_PWD", "REMOVE_ACCOUNT", "REGISTER", "BIND_CARD", "SIGN_CONTRACT");
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus\\W{0,4}(\\d{4})");
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no\\W{0,4}([A-Za-z0-9]+)");

    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.on("web-app/start/init-info", Access.PUBLIC, this::startInfo);
        server.on("web-app/view/init-info/v3", Access.PUBLIC, this::viewInfo);
        server.on("web-app/config/get", Access.PUBLIC, this::config);
        server.on("web-app/sms-code/new-send", Access.PUBLIC, this::sendSms);
        server.on("web-app/sms-code/send", Access.PUBLIC, this::sendSms);
        server.on("web-common-service/captcha/gen", Access.PUBLIC, this::captcha);
        server.on("web-app/sms-code/check", Access.PUBLIC, this::checkSms);
        server.on("web-app/account/login", Access.PUBLIC, this::login);
        server.on("web-app/account/resetPassword", Access.PUBLIC, this::resetPassword);
        server.on("web-app/account/logout", Access.LOGIN, this::logout);
        server.on("web-app/account/account-info", Access.LOGIN, this::accountInfo);
        server.on("web-app/account/pre-remove-account", Access.LOGIN, this::preRemove);
        server.on("web-app/account/remove-account", Access.LOGIN, this::remove);
        server.on("web-app/device/init", Access.OPTIONAL, this::deviceInit);
        server.on("web-app/device/submit", Access.OPTIONAL, this::deviceSubmit);
        server.on("web-app/vip/pay", Access.LOGIN, this::vipPay);
        server.on("web-app/vip/post-pay", Access.LOGIN, this::vipPostPay);
        server.on("web-app/pay/sdk-param", Access.LOGIN, this::sdkParam);
        server.on("web-app/pay/result-by-sdk-callback", Access.LOGIN, this::sdkResult);
    }

    // ---- start-up and config ----

    private Object startInfo(Call c) {
        JsonObject app = store.app();
        String version = app.get("version").getAsString();
        String current = c.header("currentVersion");
        boolean force = current != null && compareVersions(current, app.get("minSupportedVersion").getAsString()) < 0;
        List<String> mine = new ArrayList<>(store.strings("mineTabBigItems"));
        mine.addAll(store.strings("mineTabSmallItems"));
        return map("version", version, "forceUpdate", force,
                "downloadUrl", store.url("download/xiaoshishengqian-" + version + ".apk"),
                "versionDesc", app.get("versionDesc").getAsString(),
                "startAdUrl", store.url("h5/ad/start.png"),
                "forceLogin", app.get("forceLogin").getAsBoolean(),
                "userContractUrl", store.url("h5/contract/user"),
                "privacyPolicyUrl", store.url("h5/contract/privacy"),
                "bottomTabs", store.array("bottomTabs"), "saveMoneyTabs", store.array("saveMoneyTabs"),
                "mineTabItems", mine);
    }

    private Object viewInfo(Call c) {
        List<String> big = store.strings("mineTabBigItems");
        if (c.account != null && c.account.vip()) {
            big.addAll(store.strings("vipMineItems"));
        }
        return map("bottomTabs", store.array("bottomTabs"), "mineTabBigItems", big,
                "mineTabSmallItems", store.strings("mineTabSmallItems"),
                "showLoanEntryFlag", store.app().get("showLoanEntryFlag").getAsBoolean(),
                "h5WholeProcessUrl", store.url("h5/whole-process"));
    }

    private Object config(Call c) {
        String key = c.required("configKey", "配置项不能为空");
        JsonObject config = store.data.getAsJsonObject("config");
        String value = config.has(key) ? config.get(key).getAsString() : "";
        String type = c.text("valueType");
        return map("configKey", key, "configValue", value, "valueType", type.isEmpty() ? "String" : type);
    }

    // ---- SMS codes and image captcha ----

    private static String mobile(Call c, String key) {
        String phone = c.text(key);
        if (!Store.MOBILE.matcher(phone).matches()) {
            throw ApiException.bad("请输入正确的手机号");
        }
        return phone;
    }

    private static String smsType(Call c) {
        String type = c.text("smsType").toUpperCase();
        if (type.isEmpty()) {
            return "UPDATE_PWD";
        }
        if (!SMS_TYPES.contains(type)) {
            throw ApiException.bad("短信类型不正确");
        }
        return type;
    }

    private Object sendSms(Call c) {
        String phone = mobile(c, "account");
        String type = smsType(c);
        boolean exists = store.accounts.containsKey(phone);
        if (!exists && (type.equals("UPDATE_PWD") || type.equals("REMOVE_ACCOUNT"))) {
            throw ApiException.bad("该手机号尚未注册");
        }
        if (exists && type.equals("REGISTER")) {
            throw ApiException.bad("该手机号已注册，请直接登录");
        }
        Store.Captcha cap = store.captchas.get(phone);
        String given = c.text("captcha");
        if (!given.isEmpty() && cap != null && cap.text != null) {
            if (!cap.text.equalsIgnoreCase(given)) {
                cap.text = null;
                c.message = "图形验证码错误";
                return map("resultCode", 2);
            }
            store.captchas.remove(phone);
        } else if (cap != null && cap.pending) {
            c.message = "请输入图形验证码";
            return map("resultCode", 1);
        } else if (store.recentSends(phone) >= 2) {
            cap = new Store.Captcha();
            cap.pending = true;
            store.captchas.put(phone, cap);
            c.message = "请输入图形验证码";
            return map("resultCode", 1);
        }
        store.recentSends(phone);
        store.smsSends.get(phone).addLast(Store.millis());
        store.sendSms(phone, type);
        c.message = "验证码已发送";
        return map("resultCode", 3);
    }

    private Object captcha(Call c) {
        String phone = mobile(c, "mobile");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(store.random.nextInt(CAPTCHA_CHARS.length())));
        }
        Store.Captcha cap = store.captchas.computeIfAbsent(phone, k -> new Store.Captcha());
        cap.text = text.toString();
        cap.pending = true;
        System.out.println("[backend] captcha for " + phone + ": " + cap.text);
        return map("captchaBase64", Base64.getEncoder().encodeToString(store.captchaPng(cap.text)));
    }

    private Object checkSms(Call c) {
        String phone = mobile(c, "account");
        String type = smsType(c);
        store.checkSms(phone, type, c.text("smsCode"));
        store.resetAllowed.put(phone, Store.millis() + Store.SMS_WINDOW_MS);
        c.message = "验证成功";
        return null;
    }

    // ---- login, password, logout, account ----

    private static String hash(String phone, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((phone + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object login(Call c) {
        int mode = c.integer("loginMode", 0);
        Account a;
        if (mode == 1) {
            String phone = mobile(c, "account");
            store.checkSms(phone, "LOGIN", c.text("smsCode"));
            a = account(phone);
        } else if (mode == 2) {
            String phone = mobile(c, "account");
            a = store.accounts.get(phone);
            if (a == null) {
                throw ApiException.bad("该手机号尚未注册，请使用验证码登录");
            }
            if (a.password == null) {
                throw ApiException.bad("该账号尚未设置密码，请使用验证码登录");
            }
            if (a.lockedUntil > Store.millis()) {
                throw ApiException.bad("密码错误次数过多，请10分钟后再试");
            }
            String plain = server.decryptPassword(c.required("password", "请输入密码"));
            if (!hash(phone, plain).equals(a.password)) {
                if (++a.passwordFails >= 5) {
                    a.passwordFails = 0;
                    a.lockedUntil = Store.millis() + Store.SMS_WINDOW_MS;
                    throw ApiException.bad("密码错误次数过多，请10分钟后再试");
                }
                throw ApiException.bad("账号或密码错误");
            }
            a.passwordFails = 0;
        } else if (mode == 5) {
            // 一键登录要向运营商核验token，这里没有运营商可问：一律拒绝
            throw ApiException.bad("一键登录认证失败，请使用验证码登录");
        } else {
            throw ApiException.bad("不支持的登录方式");
        }
        if (!c.text("registerChannelCode").isEmpty()) {
            a.channel = c.text("registerChannelCode");
        }
        if (!c.text("vcreditId").isEmpty()) {
            a.vcreditId = c.text("vcreditId");
        }
        c.message = "登录成功";
        return store.loginResult(a, store.login(a));
    }

    private Account account(String phone) {
        Account a = store.accounts.get(phone);
        if (a == null) {
            a = new Account(phone);
            store.accounts.put(phone, a);
            System.out.println("[backend] new account " + phone);
        }
        return a;
    }

    private Object resetPassword(Call c) {
        String phone = mobile(c, "account");
        Long until = store.resetAllowed.get(phone);
        if (until == null || until < Store.millis()) {
            throw ApiException.bad("请先完成短信验证");
        }
        Account a = store.accounts.get(phone);
        if (a == null) {
            throw ApiException.bad("该手机号尚未注册");
        }
        String plain = server.decryptPassword(c.required("password", "请输入密码"));
        if (!PASSWORD.matcher(plain).matches()) {
            throw ApiException.bad("密码须为6-20位字母和数字组合");
        }
        a.password = hash(phone, plain);
        a.passwordFails = 0;
        a.lockedUntil = 0;
        store.resetAllowed.remove(phone);
        c.message = "密码设置成功";
        return store.loginResult(a, store.login(a));
    }

    private Object logout(Call c) {
        store.tokens.remove(c.token);
        store.tokenIssued.remove(c.token);
        c.message = "已退出登录";
        return null;
    }

    private Object accountInfo(Call c) {
        Account a = c.account();
        String id = a.idCardNo;
        String maskedId = id.length() == 18 ? id.substring(0, 3) + "***********" + id.substring(14) : id;
        LocalDate until = LocalDate.ofInstant(Instant.ofEpochMilli(a.vipUntil), ZoneId.systemDefault());
        String expiry = a.vip() ? "会员有效期至" + until.format(Store.DAY) : "";
        return map("realName", a.realName, "idCardNo", maskedId, "accountMobile", a.phone,
                "hasAuthFlag", a.idCard.done(), "isVipUser", a.vip(), "expiryTimeStr", expiry,
                "hiddenVipInfoFlag", false);
    }

    private static String removalBlock(Account a) {
        if (a.loans.stream().anyMatch(l -> !l.settled)) {
            return "您有未结清的借款，结清后才能注销账号";
        }
        if (a.apps.values().stream().anyMatch(x -> x.status == Store.Status.PENDING)) {
            return "您有审批中的借款申请，暂时无法注销账号";
        }
        return "";
    }

    private Object preRemove(Call c) {
        String block = removalBlock(c.account());
        c.message = block.isEmpty() ? "可以注销" : block;
        return block;
    }

    private Object remove(Call c) {
        Account a = c.account();
        String block = removalBlock(a);
        if (!block.isEmpty()) {
            throw ApiException.bad(block);
        }
        store.checkSms(a.phone, "REMOVE_ACCOUNT", c.text("smsCode"));
        store.accounts.remove(a.phone);
        store.dropTokens(a.phone);
        store.captchas.remove(a.phone);
        store.resetAllowed.remove(a.phone);
        System.out.println("[backend] account removed " + a.phone);
        c.message = "账号已注销";
        return null;
    }

    // ---- device info ----

    private static String deviceId(Call c) {
        String h = c.header("deviceId");
        if (h != null) {
            return h;
        }
        for (String k : new String[] {"deviceId", "device_no", "android_id"}) {
            if (!c.text(k).isEmpty()) {
                return c.text(k);
            }
        }
        return "unknown";
    }

    private Object deviceInit(Call c) {
        Map<String, Object> last = store.devices.get(deviceId(c));
        boolean stale = last == null
                || Store.millis() - (long) last.get("submitMillis") > 24 * 3600_000L;
        return map("needDeviceInfo", stale, "needPhoneList", false, "needSmsList", false, "needCallList", false,
                "smsListMonths", 3, "callListMonths", 3);
    }

    private Object deviceSubmit(Call c) {
        if (c.params.size() == 0) {
            throw ApiException.bad("设备信息为空");
        }
        Map<String, Object> fields =
                store.gson.fromJson(c.params, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        String id = deviceId(c);
        fields.putIfAbsent("deviceId", id);
        fields.put("account", c.account == null ? "" : c.account.phone);
        fields.put("submitTime", Store.now());
        fields.put("submitMillis", Store.millis());
        store.devices.put(id, fields);
        store.lastDevice = fields;
        c.message = "提交成功";
        return null;
    }

    // ---- payments ----

    private static String paySystem(Call c) {
        String s = c.text("paySystem");
        if (!s.equalsIgnoreCase("AliPay") && !s.equalsIgnoreCase("WechatPay")) {
            throw ApiException.bad("不支持的支付方式");
        }
        return s;
    }

    private Order order(Account a, String kind, String paySystem, String payToken, String amount) {
        Order o = new Order();
        o.orderNo = kind + Store.millis() + store.digits(4);
        o.kind = kind;
        o.paySystem = paySystem;
        o.payToken = payToken;
        o.amount = amount;
        a.orders.add(o);
        return o;
    }

    /** An Alipay-style order-info string, signed with the server's own key. */
    private String orderString(Order o, String subject) throws Exception {
        String biz = store.gson.toJson(map("out_trade_no", o.orderNo, "total_amount", o.amount, "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        String unsigned = "app_id=2021000000000001&biz_content=" + enc(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&notify_url=" + enc(store.url("pay/notify"))
                + "&sign_type=RSA2&timestamp=" + enc(Store.now() + ":00") + "&version=1.0";
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(store.keys.getPrivate());
        sig.update(unsigned.getBytes(StandardCharsets.UTF_8));
        return unsigned + "&sign=" + enc(Base64.getEncoder().encodeToString(sig.sign()));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The order the posted result reports as paid (marked paid), or null: not paid, or no such order. */
    private static Order settle(String result, List<Order> candidates) {
        if (result == null || result.isBlank()) {
            return null;
        }
        Matcher status = RESULT_STATUS.matcher(result);
        boolean paid = status.find() && status.group(1).equals("9000");
        if (!paid) {
            return null;
        }
        Matcher no = TRADE_NO.matcher(result);
        String tradeNo = no.find() ? no.group(1) : null;
        Order target = null;
        for (Order o : candidates) {
            if (tradeNo != null ? o.orderNo.equals(tradeNo) : !o.paid) {
                target = o;
            }
        }
        if (target != null) {
            target.paid = true;
        }
        return target;
    }

    private Object vipPay(Call c) throws Exception {
        Account a = c.account();
        String system = paySystem(c);
        Order o = order(a, "VIP", system, null, store.app().get("vipPrice").getAsString());
        c.message = "下单成功";
        return orderString(o, "小时省钱会员");
    }

    private Object vipPostPay(Call c) {
        Account a = c.account();
        paySystem(c);
        List<Order> vipOrders = a.orders.stream().filter(o -> o.kind.equals("VIP")).toList();
        Order o = settle(c.str("bizContent"), vipOrders);
        boolean paid = o != null;
        if (paid && !o.applied) {
            o.applied = true;
            long base = Math.max(Store.millis(), a.vipUntil);
            a.vipUntil = base + store.appInt("vipDays") * 24L * 3600_000L;
            System.out.println("[backend] " + a.phone + " is now a member");
        }
        c.message = paid ? "支付成功" : "支付未完成";
        return paid;
    }

    private Object sdkParam(Call c) throws Exception {
        Account a = c.account();
        String system = paySystem(c);
        String payToken = c.required("payToken", "支付参数错误");
        Order o = a.orders.stream().filter(x -> payToken.equals(x.payToken)).findFirst().orElse(null);
        if (o != null && o.paid) {
            throw ApiException.bad("该订单已支付");
        }
        if (o == null) {
            o = order(a, "PAY", system, payToken, store.app().get("serviceFee").getAsString());
        }
        c.message = "下单成功";
        return map("sdkInitData", orderString(o, "小时省钱服务费"), "orderNo", o.orderNo);
    }

    private Object sdkResult(Call c) {
        Account a = c.account();
        String payToken = c.required("payToken", "支付参数错误");
        List<Order> orders = a.orders.stream().filter(o -> payToken.equals(o.payToken)).toList();
        boolean paid = settle(c.str("sdkCallbackData"), orders) != null;
        c.message = paid ? "支付成功" : "支付未完成";
        return paid;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
