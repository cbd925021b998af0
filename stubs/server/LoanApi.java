// Replacement for the app's backend, which cannot be had here: handlers for the loan entry, credit
// dashboard, products, bills, the customer auth steps (base info, ID card, phone operator, extra info),
// bank cards, and the small H5 pages (contracts, product, withdraw, repay) its URLs point at.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubserver.BackendServer.Access;
import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;
import stubserver.BackendServer.Page;
import stubserver.Store.Account;
import stubserver.Store.Application;
import stubserver.Store.Bank;
import stubserver.Store.Card;
import stubserver.Store.Loan;
import stubserver.Store.Product;
import stubserver.Store.Status;

import static stubserver.Store.map;

final class LoanApi {
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private final BackendServer server;
    private final Store store;

    LoanApi(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.on("web-app/shengqian/loan-info/entry-info", Access.OPTIONAL, this::entryInfo);
        server.on("web-app/shengqian/loan-info/loan-dashboard/v2", Access.LOGIN, this::dashboard);
        server.on("web-app/shengqian/loan-info/get-loan-result", Access.LOGIN, this::loanResult);
        server.on("web-app/loan-info/base-info", Access.LOGIN, this::moneyBaseInfo);
        server.on("web-app/loan-info/products", Access.OPTIONAL, this::products);
        server.on("web-app/loan-info/redirect-url", Access.LOGIN, this::redirectUrl);
        server.on("web-app/loan-info/bill-info", Access.LOGIN, this::bills);
        server.on("web-app/product/union-login", Access.LOGIN, this::unionLogin);
        server.on("web-app/product/list/customize", Access.OPTIONAL, this::productGroup);
        server.on("web-app/product/list", Access.OPTIONAL, this::productGroup);
        server.on("web-app/statistic/click/app", Access.OPTIONAL, this::click);
        server.on("web-app/banner/list", Access.OPTIONAL, this::banners);
        server.on("web-app/banner/list/v2", Access.OPTIONAL, this::banners);

        server.on("web-app/customer/auth-init/v2", Access.LOGIN, this::authInit);
        server.on("web-app/customer/auth-submit", Access.LOGIN, this::authSubmit);
        server.on("web-app/customer/base-info/init/v2", Access.LOGIN, c -> formInit(c, "baseInfoElements"));
        server.on("web-app/customer/base-info/submit", Access.LOGIN, this::baseInfoSubmit);
        server.on("web-app/customer/additional-info/init/v2", Access.LOGIN, c -> formInit(c, "additionalInfoElements"));
        server.on("web-app/customer/additional-info/submit", Access.LOGIN, this::additionalSubmit);

        server.on("web-app/customer/id-card/init", Access.LOGIN, this::idCardInit);
        server.on("web-app/customer/id-card/recognize-front-img", Access.LOGIN, this::recogniseFront);
        server.on("web-app/customer/id-card/recognize-back-img", Access.LOGIN, this::recogniseBack);
        server.on("web-app/customer/id-card/upload-front-img", Access.LOGIN, this::uploadFront);
        server.on("web-app/customer/id-card/upload-back-img", Access.LOGIN, this::uploadBack);
        server.on("web-app/customer/id-card/get-native-face-token", Access.LOGIN, this::faceToken);
        server.on("web-app/customer/id-card/get-native-face-result", Access.LOGIN, this::faceResult);
        server.on("web-app/customer/id-card/auth-status", Access.LOGIN, this::idCardStatus);

        server.on("web-app/customer/mobile-auth/init", Access.LOGIN, this::mobileInit);
        server.on("web-app/customer/mobile-auth/submit-service-pwd", Access.LOGIN, this::mobilePassword);
        server.on("web-app/customer/mobile-auth/submit-captcha", Access.LOGIN, this::mobileCaptcha);
        server.on("web-app/customer/mobile-auth/resend-captcha", Access.LOGIN, this::mobileResend);

        server.on("web-app/customer/bank-card/my-banks", Access.LOGIN, this::myCards);
        server.on("web-app/customer/bank-card/support-banks", Access.LOGIN, this::supportBanks);
        server.on("web-app/customer/bank-card/getBankInfo", Access.LOGIN, this::bankInfo);
        server.on("web-app/customer/bank-card/send-sms-code", Access.LOGIN, this::cardSms);
        server.on("web-app/customer/bank-card/bind", Access.LOGIN, this::bindCard);
        server.on("web-app/customer/bank-card/set-default-card", Access.LOGIN, this::defaultCard);
        server.on("web-app/customer/bank-card/select-product-bank-card", Access.LOGIN, this::selectCard);
        server.on("web-app/customer/bank-card/has-card", Access.LOGIN,
                c -> map("hasCard", !c.account().cards.isEmpty()));
    }

    private boolean vipBlocked(Account a, Product p) {
        return p.isVip && (a == null || !a.vip());
    }

    private Map<String, Object> contract(String key, int rank) {
        String name = store.data.getAsJsonObject("contracts").get(key).getAsString();
        return map("contractName", name, "contractType", rank,
                "contractUrl", store.url("h5/contract/" + key), "rankNo", rank);
    }

    // ---- loan entry, dashboard, products ----

    private Object entryInfo(Call c) {
        Account a = c.account;
        Product main = store.mainProduct();
        Application cur = store.current(a);
        store.advance(a, cur, false);
        Product p = cur == null ? main : store.product(cur.productId);
        int resultStatus = 0;
        int btnType = 0;
        double amount = 0;
        if (cur != null) {
            switch (cur.status) {
                case PENDING:
                    resultStatus = 1;
                    btnType = 1;
                    break;
                case APPROVED:
                    resultStatus = 3;
                    btnType = 1;
                    amount = cur.available();
                    break;
                default:
                    resultStatus = 4;
            }
        }
        double max = a == null ? store.appInt("guestMaxAmount") : main.creditAuth;
        return map("showLoanEntryFlag", store.app().get("showLoanEntryFlag").getAsBoolean(),
                "resultStatus", resultStatus, "btnType", btnType, "amount", amount, "maxAmount", max,
                "productId", p.productId, "productGroupType", p.productGroupType,
                "redirectVipPageFlag", vipBlocked(a, p), "vipUser", a != null && a.vip(),
                "showDdqBannerFlag", false, "showVipBannerFlag", a == null || !a.vip(), "showDissEntryFlag", a != null,
                "productList", store.items(a, store.productsFor(a, 4)));
    }

    private Object dashboard(Call c) {
        Account a = c.account();
        Application cur = store.current(a);
        store.advance(a, cur, false);
        Product p = cur == null ? store.mainProduct() : store.product(cur.productId);
        int resultStatus = 3;
        double amount = 0;
        String loanAddress = "";
        int raise = -1;
        if (cur != null && cur.status == Status.PENDING) {
            resultStatus = 1;
        } else if (cur != null && cur.status == Status.APPROVED) {
            amount = cur.available();
            loanAddress = store.url("h5/loan/" + cur.ticket);
            for (Product q : store.products) {
                if (q.raiseCredit && q.productId != p.productId && store.app(a, q) == null) {
                    raise = q.productId;
                    break;
                }
            }
        }
        return map("productName", p.productName, "resultStatus", resultStatus,
                "isReject", cur != null && cur.status == Status.REJECTED, "amount", amount, "loanAddress", loanAddress,
                "raiseCreditProductId", raise, "redirectVipPageFlag", vipBlocked(a, p),
                "productGroupType", p.productGroupType, "pageSize", store.appInt("productPageSize"),
                "productList", store.items(a, store.productsFor(a, 4)));
    }

    private Object loanResult(Call c) {
        Account a = c.account();
        Application cur = store.current(a);
        boolean hasResult = cur == null || cur.status != Status.PENDING || store.advance(a, cur, true);
        return map("hasResult", hasResult, "resultStatus", cur != null && cur.status == Status.PENDING ? 1 : 3);
    }

    private Object moneyBaseInfo(Call c) {
        Account a = c.account();
        int size = store.appInt("productPageSize");
        for (Application app : a.apps.values()) {
            store.advance(a, app, false);
        }
        double creditSum = 0;
        double canLoan = 0;
        int count = 0;
        for (Application app : a.apps.values()) {
            if (app.status == Status.APPROVED) {
                creditSum += app.amount;
                canLoan += app.available();
                count++;
            }
        }
        List<Product> unfinished = store.productsFor(a, 1);
        List<Product> applying = store.productsFor(a, 2);
        List<Product> ads = store.productsFor(a, 4);
        return map("showBlankPage", unfinished.isEmpty() && applying.isEmpty() && ads.isEmpty(),
                "pageSize", size, "creditAuthSum", creditSum, "creditAuthCount", count, "canLoanSum", canLoan,
                "unCompleteDataProducts", store.items(a, Store.page(unfinished, 0, size)),
                "applingProducts", store.items(a, Store.page(applying, 0, size)),
                "adProducts", store.items(a, Store.page(ads, 0, size)));
    }

    private Object products(Call c) {
        int pageType = c.integer("pageType", 0);
        if (pageType < 1 || pageType > 4) {
            throw ApiException.bad("参数pageType不正确");
        }
        if (pageType != 4) {
            c.account();
        }
        List<Product> list = store.productsFor(c.account, pageType);
        List<Product> page = Store.page(list, c.integer("pageIndex", 0), c.integer("pageSize", 0));
        return map("total", list.size(), "dataList", store.items(c.account, page));
    }

    private Object productGroup(Call c) {
        Integer group = c.integer("productGroupType");
        List<Product> list = new ArrayList<>();
        for (Product p : store.products) {
            if (group == null || p.productGroupType == group) {
                list.add(p);
            }
        }
        return map("products", store.items(c.account, list));
    }

    private Object banners(Call c) {
        List<Product> top = new ArrayList<>(store.products);
        top.sort(Comparator.comparingInt((Product p) -> -store.clicks.getOrDefault(p.productId, 0))
                .thenComparingInt(p -> p.rankNo));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : top.subList(0, Math.min(3, top.size()))) {
            out.add(map("bannerId", p.productId, "title", p.productName + " " + p.productAmountDescription,
                    "imageUrl", store.url("h5/logo/" + p.productId + ".png"),
                    "redirectUrl", store.url("h5/product/" + p.productId)));
        }
        return out;
    }

    private Object click(Call c) {
        Product p = store.product(c.integer("subjectId"));
        if (!"product".equals(c.text("subject")) || p == null) {
            throw ApiException.bad("统计对象不存在");
        }
        store.clicks.merge(p.productId, 1, Integer::sum);
        c.message = "记录成功";
        return null;
    }

    private Object redirectUrl(Call c) {
        Account a = c.account();
        int pageType = c.integer("pageType", 0);
        Integer id = c.integer("relationId");
        if (id == null) {
            throw ApiException.bad("参数relationId不能为空");
        }
        String url;
        if (pageType == 1 || pageType == 2) {
            Loan loan = a.loans.stream().filter(l -> l.orderId == id).findFirst()
                    .orElseThrow(() -> ApiException.bad("订单不存在"));
            url = store.url((loan.settled ? "h5/bill/" : "h5/repay/") + loan.ticket);
        } else if (pageType == 3 || pageType == 5) {
            Product p = store.requireProduct(id);
            Application app = store.app(a, p);
            if (app == null || app.available() <= 0) {
                throw ApiException.bad("该产品暂无可提现额度");
            }
            url = store.url("h5/loan/" + app.ticket);
        } else {
            url = store.url("h5/product/" + store.requireProduct(id).productId);
        }
        return map("redirectUrl", url);
    }

    private Object unionLogin(Call c) {
        Account a = c.account();
        Product p = store.product(c.integer("productId"));
        if (p == null) {
            throw ApiException.bad("产品不存在");
        }
        String ticket = store.newToken();
        store.tickets.put(ticket, new String[] {a.phone, "union", String.valueOf(p.productId)});
        return map("unionLoginUrl", store.url("h5/union/" + ticket), "productId", p.productId);
    }

    private Object bills(Call c) {
        Account a = c.account();
        int pageType = c.integer("pageType", 0);
        if (pageType != 1 && pageType != 2) {
            throw ApiException.bad("参数pageType不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = a.loans.size() - 1; i >= 0; i--) {
            Loan l = a.loans.get(i);
            if (l.settled == (pageType == 2)) {
                list.add(map("orderId", l.orderId, "productId", l.productId, "productName", l.productName,
                        "loanAmount", l.amount, "loanPeriod", l.period, "loanTime", l.loanTime,
                        "status", l.settled ? "已结清" : "还款中", "settledTime", l.settledTime));
            }
        }
        int size = c.integer("pageSize", 20);
        return map("total", list.size(), "dataList", Store.page(list, c.integer("pageIndex", 0), size));
    }

    // ---- auth steps ----

    private Product authProduct(Call c) {
        Product p = store.requireProduct(c.integer("productId"));
        if (p.steps.isEmpty()) {
            throw ApiException.bad("该产品无需认证，请直接申请");
        }
        return p;
    }

    private Object authInit(Call c) {
        Account a = c.account();
        Product p = authProduct(c);
        store.startApp(a, p);
        List<Map<String, Object>> elements = new ArrayList<>();
        int rank = 1;
        for (String code : p.steps) {
            JsonObject step = store.step(code);
            int status = store.stepStatus(a, p, code);
            elements.add(map("elementCode", code, "elementId", step.get("id").getAsInt(),
                    "elementName", step.get("name").getAsString(),
                    "elementPlaceholder", step.get("placeholder").getAsString(), "elementStatus", status,
                    "elementType", "native", "elementUrl", "", "rankNo", rank++,
                    "elementValue", status == 1 ? "已完成" : "未完成", "contractList", List.of()));
        }
        return map("productId", p.productId, "productName", p.productName, "elements", elements,
                "redirectVipPageFlag", vipBlocked(a, p), "contractList", List.of(contract("loan", 1)));
    }

    private Object authSubmit(Call c) {
        Account a = c.account();
        Product p = authProduct(c);
        for (String code : p.steps) {
            if (store.stepStatus(a, p, code) == 0) {
                throw ApiException.bad("请先完成" + store.step(code).get("name").getAsString());
            }
        }
        Application app = store.startApp(a, p);
        if (app.status == Status.APPROVED && app.available() > 0) {
            throw ApiException.bad("您已获得该产品额度，请直接提现");
        }
        if (app.status != Status.PENDING) {
            app.status = Status.PENDING;
            app.submittedAt = Store.millis();
            app.polls = 0;
            app.amount = 0;
            app.used = 0;
            app.seq = ++store.seq;
            System.out.println("[backend] application submitted: " + a.phone + " / " + p.productName);
        }
        c.message = "提交成功";
        return map("redirectVipPageFlag", vipBlocked(a, p), "productId", p.productId);
    }

    private List<JsonObject> elements(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.array(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private String currentValue(Account a, String code, boolean additional) {
        String v = (additional ? a.additionalInfo : a.baseInfo).get(code);
        if (v != null) {
            return v;
        }
        if (code.equals("realName")) {
            return !a.realName.isEmpty() ? a.realName : a.idCard.ocrName;
        }
        if (code.equals("idCardNo")) {
            return Store.idCardOf(a);
        }
        return "";
    }

    private boolean locked(Account a, String code) {
        return a.idCard.done() && (code.equals("realName") || code.equals("idCardNo"));
    }

    private Object formInit(Call c, String key) {
        Account a = c.account();
        boolean additional = key.startsWith("additional");
        Integer asked = c.integer("elementId");
        List<JsonObject> defs = elements(key);
        boolean known = asked != null && defs.stream().anyMatch(d -> d.get("elementId").getAsInt() == asked);
        Integer only = known ? asked : null;
        List<Map<String, Object>> list = new ArrayList<>();
        int rank = 1;
        for (JsonObject d : defs) {
            String code = str(d, "elementCode");
            int id = d.get("elementId").getAsInt();
            String value = currentValue(a, code, additional);
            List<Map<String, Object>> options = new ArrayList<>();
            if (d.has("options")) {
                int r = 1;
                for (JsonElement o : d.getAsJsonArray("options")) {
                    JsonArray pair = o.getAsJsonArray();
                    options.add(map("optionValue", pair.get(0).getAsString(),
                            "optionDescription", pair.get(1).getAsString(), "optionRankNo", r++));
                }
            }
            if (only == null || only == id) {
                list.add(map("elementId", id, "elementCode", code, "elementName", str(d, "elementName"),
                        "elementPlaceholder", str(d, "elementPlaceholder"), "elementType", str(d, "elementType"),
                        "elementReg", str(d, "elementReg"), "elementValue", value,
                        "elementStatus", value.isEmpty() ? 0 : 1, "supportModify", locked(a, code) ? 0 : 1,
                        "elementGroup", additional ? "补充信息" : "基本信息", "elementUrl", "", "rankNo", rank,
                        "selectList", options, "contractList", List.of()));
            }
            rank++;
        }
        return map("customerAuthList", list,
                "contractList", additional ? List.of() : List.of(contract("personal-info", 1)));
    }

    /** Validates the submitted form fields against the element definitions; returns code -> value. */
    private Map<String, String> validate(Call c, Account a, String key) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonObject d : elements(key)) {
            String code = str(d, "elementCode");
            String name = str(d, "elementName");
            String type = str(d, "elementType");
            String v = c.text(code);
            boolean required = d.has("required") && d.get("required").getAsBoolean();
            if (locked(a, code) && !v.isEmpty() && !v.equalsIgnoreCase(currentValue(a, code, false))) {
                throw ApiException.bad(name + "已通过实名认证，不支持修改");
            }
            if (type.equals("switch")) {
                v = String.valueOf(Boolean.parseBoolean(v));
            } else if (v.isEmpty()) {
                if (required) {
                    throw ApiException.bad((type.equals("select") ? "请选择" : "请填写") + name);
                }
            } else if (type.equals("select")) {
                boolean known = false;
                for (JsonElement o : d.getAsJsonArray("options")) {
                    known |= o.getAsJsonArray().get(0).getAsString().equals(v);
                }
                if (!known) {
                    throw ApiException.bad("请选择" + name);
                }
            } else {
                String reg = str(d, "elementReg");
                boolean ok = switch (reg) {
                    case "realName" -> REAL_NAME.matcher(v).matches();
                    case "idCardNo" -> Store.validIdCard(v);
                    case "email" -> EMAIL.matcher(v).matches();
                    default -> v.length() <= 100;
                };
                if (!ok) {
                    throw ApiException.bad("请输入正确的" + name);
                }
                if (reg.equals("idCardNo")) {
                    v = v.toUpperCase();
                }
            }
            values.put(code, v);
        }
        return values;
    }

    private Object baseInfoSubmit(Call c) {
        Account a = c.account();
        Product p = store.requireProduct(c.integer("productId"));
        Map<String, String> values = validate(c, a, "baseInfoElements");
        if (!"true".equalsIgnoreCase(c.text("contract"))) {
            throw ApiException.bad("请阅读并同意《个人信息授权书》");
        }
        a.baseInfo.putAll(values);
        a.realName = values.getOrDefault("realName", a.realName);
        a.idCardNo = values.getOrDefault("idCardNo", a.idCardNo);
        store.startApp(a, p);
        boolean ok = p.fallback || store.incomeLimit(a) * 10 >= p.creditAuth;
        Integer reroute = null;
        if (!ok) {
            Product fallback = store.products.stream().filter(q -> q.fallback).findFirst().orElse(null);
            if (fallback != null) {
                reroute = fallback.productId;
                store.startApp(a, fallback);
            }
        }
        c.message = "保存成功";
        return map("decisionResult", ok, "rerouteProductId", reroute);
    }

    private Object additionalSubmit(Call c) {
        Account a = c.account();
        Map<String, String> values = validate(c, a, "additionalInfoElements");
        String mobile = values.getOrDefault("contactMobile", "");
        if (!Store.MOBILE.matcher(mobile).matches()) {
            throw ApiException.bad("请输入正确的紧急联系人手机号");
        }
        if (mobile.equals(a.phone)) {
            throw ApiException.bad("紧急联系人不能是本人");
        }
        a.additionalInfo.putAll(values);
        c.message = "保存成功";
        return map("decisionResult", true, "rerouteProductId", null);
    }

    // ---- ID card and face ----

    private Object idCardInit(Call c) {
        Account a = c.account();
        Store.IdCard id = a.idCard;
        String expiryStr = id.startDate.isEmpty() ? ""
                : id.startDate.replace('-', '.') + "-" + id.expireDate.replace('-', '.');
        return map("frontImgUrl", id.frontImgUrl, "backImgUrl", id.backImgUrl, "faceImgUrl", id.faceImgUrl,
                "ocrName", id.ocrName, "ocrIdCardNo", id.ocrIdCardNo, "ocrAddress", id.ocrAddress, "nation", id.nation,
                "idCardStartDate", id.startDate, "idCardExpireDate", id.expireDate, "idCardExpireDateStr", expiryStr,
                "issuedOrganization", id.issuedOrganization, "bizToken", id.bizToken,
                "baseInfoName", a.baseInfo.getOrDefault("realName", a.realName),
                "baseInfoIdCardNo", a.baseInfo.getOrDefault("idCardNo", a.idCardNo));
    }

    private static int imageSeed(Call c, String key, String missing) {
        String b64 = c.text(key);
        byte[] bytes = Store.decodeBase64(b64);
        if (bytes == null || bytes.length < 16) {
            throw ApiException.bad(missing);
        }
        return Store.hash(b64);
    }

    /** "OCR" of the front side: the holder's own data when known, else values derived from the image. */
    private Object recogniseFront(Call c) {
        Account a = c.account();
        int seed = imageSeed(c, "frontImgBase64", "未识别到身份证人像面，请重新拍摄");
        boolean known = !a.realName.isEmpty() && Store.validIdCard(a.idCardNo);
        String name = known ? a.realName : Store.nameFromSeed(seed);
        String idNo = known ? a.idCardNo : Store.idFromSeed(seed);
        return map("ocrName", name, "ocrIdCardNo", idNo, "nation", "汉",
                "ocrAddress", "北京市东城区和平里" + (seed % 30 + 1) + "号院" + (seed % 9 + 1) + "号楼");
    }

    private Object recogniseBack(Call c) {
        int seed = imageSeed(c, "backImgBase64", "未识别到身份证国徽面，请重新拍摄");
        LocalDate start = LocalDate.now().minusYears(seed % 9 + 1).minusDays(seed % 300);
        return map("idCardStartDate", start.format(Store.DAY), "idCardExpireDate", start.plusYears(20).format(Store.DAY),
                "issuedOrganization", "北京市公安局东城分局");
    }

    private Object uploadFront(Call c) {
        Account a = c.account();
        String name = c.required("ocrName", "请先识别身份证人像面");
        String idNo = c.required("ocrIdCardNo", "请先识别身份证人像面").toUpperCase();
        if (!Store.validIdCard(idNo)) {
            throw ApiException.bad("身份证号码无效，请重新拍摄");
        }
        String url = store.keepImage(c.text("frontImgBase64"));
        if (url == null) {
            throw ApiException.bad("图片数据无效，请重新拍摄");
        }
        Store.IdCard id = a.idCard;
        id.frontImgUrl = url;
        id.ocrName = name;
        id.ocrIdCardNo = idNo;
        id.ocrAddress = c.text("ocrAddress");
        id.nation = c.text("nation");
        if (a.realName.isEmpty()) {
            a.realName = name;
            a.idCardNo = idNo;
        }
        c.message = "上传成功";
        return null;
    }

    private Object uploadBack(Call c) {
        Account a = c.account();
        if (a.idCard.frontImgUrl.isEmpty()) {
            throw ApiException.bad("请先上传身份证人像面");
        }
        String startDate = c.required("idCardStartDate", "请先识别身份证国徽面");
        String expireDate = c.required("idCardExpireDate", "请先识别身份证国徽面");
        try {
            if (!expireDate.equals("长期") && LocalDate.parse(expireDate, Store.DAY).isBefore(LocalDate.now())) {
                throw ApiException.bad("身份证已过期，请使用有效证件");
            }
        } catch (DateTimeParseException e) {
            throw ApiException.bad("身份证有效期格式不正确");
        }
        String url = store.keepImage(c.text("backImgBase64"));
        if (url == null) {
            throw ApiException.bad("图片数据无效，请重新拍摄");
        }
        Store.IdCard id = a.idCard;
        id.backImgUrl = url;
        id.startDate = startDate;
        id.expireDate = expireDate;
        id.issuedOrganization = c.text("issuedOrganization");
        c.message = "上传成功";
        return null;
    }

    private Object faceToken(Call c) {
        Account a = c.account();
        a.idCard.bizToken = store.newToken();
        return map("bizToken", a.idCard.bizToken);
    }

    private Object faceResult(Call c) {
        Account a = c.account();
        Store.IdCard id = a.idCard;
        if (id.frontImgUrl.isEmpty() || id.backImgUrl.isEmpty()) {
            throw ApiException.bad("请先完成身份证识别");
        }
        String url = store.keepImage(c.text("imageBestBase64"));
        if (c.text("delta").isEmpty() || url == null) {
            return map("successFlag", false, "retryFlag", true, "refuseFlag", false, "waitSeconds", 0,
                    "errorMessage", "活体检测未通过，请重新识别");
        }
        id.faceImgUrl = url;
        int age = Store.ageOf(id.ocrIdCardNo);
        boolean refuse = age < 18 || age > 60;
        return map("successFlag", true, "retryFlag", false, "refuseFlag", refuse, "waitSeconds", refuse ? 30 : 0,
                "errorMessage", refuse ? "很抱歉，您暂不符合申请条件" : "");
    }

    private Object idCardStatus(Call c) {
        Store.IdCard id = c.account().idCard;
        return map("frontCompleted", !id.frontImgUrl.isEmpty(), "backCompleted", !id.backImgUrl.isEmpty(),
                "faceCompleted", !id.faceImgUrl.isEmpty(), "authStatus", id.done() ? 1 : 0);
    }

    // ---- phone operator ----

    private Object mobileInit(Call c) {
        Account a = c.account();
        return map("mobileNo", a.phone, "authStatus", a.mobileAuthDone ? 1 : 0,
                "contractList", List.of(contract("operator", 1)));
    }

    private static Map<String, Object> phoneResult(int status, String reqType, String error, String window) {
        return map("finishStatus", status, "showWindow", status == 0, "windowMessage", window, "reqType", reqType,
                "showResendBtn", status == 0, "errorMessage", error);
    }

    private Object mobilePassword(Call c) {
        Account a = c.account();
        String mobile = c.text("mobileNo");
        String pwd = c.text("servicePwd");
        if (!Store.MOBILE.matcher(mobile).matches()) {
            return phoneResult(2, "", "请输入正确的手机号", "");
        }
        if (!mobile.equals(a.phone)) {
            return phoneResult(2, "", "请使用本人注册手机号进行认证", "");
        }
        if (!pwd.matches("\\d{6,8}")) {
            return phoneResult(2, "", "服务密码错误，请重新输入", "");
        }
        a.mobileReqType = "SMS_" + store.digits(8);
        a.mobileAuthNo = mobile;
        store.sendSms(mobile, "MOBILE_AUTH");
        return phoneResult(0, a.mobileReqType, "", "请输入发送至" + Store.mask(mobile) + "的短信验证码");
    }

    private Object mobileCaptcha(Call c) {
        Account a = c.account();
        String reqType = c.text("reqType");
        if (a.mobileReqType == null || !a.mobileReqType.equals(reqType)) {
            return phoneResult(2, reqType, "认证已失效，请重新提交服务密码", "");
        }
        try {
            store.checkSms(a.mobileAuthNo, "MOBILE_AUTH", c.text("captcha"));
        } catch (ApiException e) {
            return phoneResult(2, reqType, e.getMessage(), "");
        }
        a.mobileAuthDone = true;
        a.mobileReqType = null;
        c.message = "认证成功";
        return phoneResult(1, reqType, "", "");
    }

    private Object mobileResend(Call c) {
        Account a = c.account();
        if (a.mobileReqType == null) {
            throw ApiException.bad("请先提交服务密码");
        }
        store.sendSms(a.mobileAuthNo, "MOBILE_AUTH");
        c.message = "验证码已重新发送";
        return null;
    }

    // ---- bank cards ----

    private static String cardNo(Call c) {
        String no = c.text("cardNo").replaceAll("\\s", "");
        if (!no.matches("\\d{12,19}")) {
            throw ApiException.bad("请输入正确的银行卡号");
        }
        return no;
    }

    private Bank debitBank(String cardNo) {
        Object[] found = store.recognise(cardNo);
        if (found == null) {
            throw ApiException.bad("暂不支持该银行卡，请查看支持的银行");
        }
        if (!"储蓄卡".equals(found[1])) {
            throw ApiException.bad("暂不支持信用卡，请使用储蓄卡");
        }
        return (Bank) found[0];
    }

    private Object myCards(Call c) {
        Account a = c.account();
        Integer productId = c.integer("productId");
        Integer selected = productId == null ? null : a.productCards.get(productId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Card card : a.cards) {
            Bank b = store.bank(card.bankCode);
            boolean isDefault = card.cardId == a.defaultCardId;
            Map<String, Object> m = store.bankInfo(b);
            String last4 = card.cardNo.substring(card.cardNo.length() - 4);
            m.putAll(map("cardId", card.cardId, "bankCardNo", "**** **** **** " + last4,
                    "cardType", card.cardType, "cardMobile", Store.mask(card.cardMobile),
                    "isDefaultCard", isDefault, "defaultCard", isDefault,
                    "selected", selected != null && selected == card.cardId));
            if (isDefault) {
                out.add(0, m);
            } else {
                out.add(m);
            }
        }
        return out;
    }

    private Object supportBanks(Call c) {
        c.account();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bank b : store.banks) {
            Map<String, Object> m = store.bankInfo(b);
            m.put("cardType", "储蓄卡");
            out.add(m);
        }
        return out;
    }

    private Object bankInfo(Call c) {
        c.account();
        String no = cardNo(c);
        Map<String, Object> m = store.bankInfo(debitBank(no));
        m.put("cardType", "储蓄卡");
        return m;
    }

    private Object cardSms(Call c) {
        Account a = c.account();
        String mobile = c.text("cardMobile");
        if (!Store.MOBILE.matcher(mobile).matches()) {
            throw ApiException.bad("请输入正确的预留手机号");
        }
        String no = cardNo(c);
        debitBank(no);
        if (a.cards.stream().anyMatch(x -> x.cardNo.equals(no))) {
            throw ApiException.bad("该银行卡已绑定");
        }
        a.pendingCardNo = no;
        a.pendingCardMobile = mobile;
        store.sendSms(mobile, "BIND_CARD");
        c.message = "验证码已发送";
        return null;
    }

    private Object bindCard(Call c) {
        Account a = c.account();
        String name = c.required("realName", "请输入持卡人姓名");
        if (!a.realName.isEmpty() && !a.realName.equals(name)) {
            throw ApiException.bad("持卡人须与实名认证信息一致");
        }
        String no = cardNo(c);
        String mobile = c.text("cardMobile");
        if (a.pendingCardNo == null) {
            throw ApiException.bad("请先获取验证码");
        }
        if (!a.pendingCardNo.equals(no) || !a.pendingCardMobile.equals(mobile)) {
            throw ApiException.bad("银行卡信息已变更，请重新获取验证码");
        }
        store.checkSms(mobile, "BIND_CARD", c.text("smsCode"));
        Card card = new Card();
        card.cardId = store.nextId++;
        card.cardNo = no;
        card.cardMobile = mobile;
        card.bankCode = debitBank(no).bankCode;
        card.cardType = "储蓄卡";
        a.cards.add(card);
        if (a.cards.size() == 1) {
            a.defaultCardId = card.cardId;
        }
        Integer productId = c.integer("productId");
        if (productId != null && store.product(productId) != null) {
            a.productCards.put(productId, card.cardId);
        }
        if (a.realName.isEmpty()) {
            a.realName = name;
        }
        a.pendingCardNo = null;
        a.pendingCardMobile = null;
        c.message = "绑卡成功";
        return map("cardId", card.cardId);
    }

    private Card ownCard(Call c) {
        Integer id = c.integer("cardId");
        Card card = id == null ? null : store.card(c.account(), id);
        if (card == null) {
            throw ApiException.bad("银行卡不存在");
        }
        return card;
    }

    private Object defaultCard(Call c) {
        c.account().defaultCardId = ownCard(c).cardId;
        c.message = "设置成功";
        return null;
    }

    private Object selectCard(Call c) {
        Card card = ownCard(c);
        Product p = store.requireProduct(c.integer("productId"));
        c.account().productCards.put(p.productId, card.cardId);
        c.message = "选择成功";
        return null;
    }

    // ---- H5 pages and images the URLs above point at ----

    Page page(String method, String path, String query, byte[] body) {
        Map<String, String> form = form(query);
        if ("POST".equalsIgnoreCase(method)) {
            form.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String[] parts = path.split("/");
        String head = parts.length > 1 ? parts[0] + "/" + parts[1] : path;
        String tail = parts.length > 2 ? parts[2] : "";
        if (parts[0].equals("img") && parts.length == 2 && store.images.containsKey(parts[1])) {
            byte[] img = store.images.get(parts[1]);
            boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            return new Page(200, png ? "image/png" : "image/jpeg", img);
        }
        switch (head) {
            case "h5/contract": {
                JsonObject contracts = store.data.getAsJsonObject("contracts");
                if (contracts.has(tail)) {
                    String name = contracts.get(tail).getAsString();
                    return html(name, "<p>本《" + name + "》由小时省钱平台与您订立。请您在使用服务前仔细阅读全部条款。</p>");
                }
                break;
            }
            case "h5/product": {
                Product p = store.product(parseInt(tail));
                if (p != null) {
                    return html(p.productName, "<p>" + p.productDescription + "</p><p>" + p.productAmountDescription
                            + " · " + p.referenceInterest + " · " + p.supportPeriod + "</p>");
                }
                break;
            }
            case "h5/logo": {
                Product p = store.product(parseInt(tail.replace(".png", "")));
                if (p != null) {
                    Color bg = p.productGroupType == 1 ? new Color(0x3F51B5) : p.productGroupType == 2
                            ? new Color(0x009688) : new Color(0xFF9800);
                    byte[] png = Store.png(96, 96, bg, String.valueOf(p.productId), Color.WHITE, 24);
                    return new Page(200, "image/png", png);
                }
                break;
            }
            case "h5/bank": {
                Bank b = store.bank(tail.replace(".png", ""));
                if (b != null) {
                    byte[] png = Store.png(96, 96, Color.decode(b.bgColor), b.bankCode, Color.WHITE, 22);
                    return new Page(200, "image/png", png);
                }
                break;
            }
            case "h5/ad":
                return new Page(200, "image/png", Store.png(360, 640, new Color(0xFF7043), "XSSQ", Color.WHITE, 48));
            case "h5/whole-process":
                return html("借款全流程", "<p>完善资料 → 身份认证 → 提交申请 → 审批 → 提现</p>");
            case "h5/loan":
                return withdrawPage(method, tail, form);
            case "h5/repay":
            case "h5/bill":
                return repayPage(method, tail);
            case "h5/union": {
                String[] t = store.tickets.get(tail);
                if (t != null && t[1].equals("union")) {
                    Product p = store.product(parseInt(t[2]));
                    return html(p.productName, "<p>已为您联合登录" + p.productName + "，请继续在合作机构页面完成申请。</p>");
                }
                break;
            }
            default:
                break;
        }
        return new Page(404, "text/html; charset=utf-8", ("<html><body><h3>页面不存在</h3></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private Page withdrawPage(String method, String ticket, Map<String, String> form) {
        String[] t = store.tickets.get(ticket);
        Account a = t == null || !t[1].equals("loan") ? null : store.accounts.get(t[0]);
        Product p = t == null ? null : store.product(parseInt(t[2]));
        Application app = a == null || p == null ? null : store.app(a, p);
        if (app == null || app.status != Status.APPROVED) {
            return html("提现", "<p>提现链接已失效</p>");
        }
        if (!"POST".equalsIgnoreCase(method)) {
            return html("提现", "<p>" + p.productName + " 可提现额度：" + app.available() + "元</p>"
                    + "<form method='post'>金额 <input name='amount' value='" + app.available() + "'>"
                    + " 期数 <input name='period' value='12'> <button type='submit'>确认提现</button></form>");
        }
        double amount = parseDouble(form.getOrDefault("amount", String.valueOf(app.available())));
        int period = parseInt(form.getOrDefault("period", "12"));
        if (amount <= 0 || amount > app.available() || period < 1 || period > 36) {
            return html("提现", "<p>提现金额或期数不正确</p>");
        }
        Loan loan = new Loan();
        loan.orderId = store.nextId++;
        loan.productId = p.productId;
        loan.productName = p.productName;
        loan.amount = amount;
        loan.period = period;
        loan.loanTime = Store.now();
        loan.ticket = store.newToken();
        store.tickets.put(loan.ticket, new String[] {a.phone, "repay", String.valueOf(loan.orderId)});
        a.loans.add(loan);
        app.used += amount;
        System.out.println("[backend] loan " + loan.orderId + " drawn: " + a.phone + " " + amount + " / " + period);
        return html("提现成功", "<p>借款" + amount + "元已发放，订单号" + loan.orderId + "</p>");
    }

    private Page repayPage(String method, String ticket) {
        String[] t = store.tickets.get(ticket);
        Account a = t == null || !t[1].equals("repay") ? null : store.accounts.get(t[0]);
        Loan loan = a == null ? null
                : a.loans.stream().filter(l -> l.orderId == parseInt(t[2])).findFirst().orElse(null);
        if (loan == null) {
            return html("还款", "<p>订单不存在</p>");
        }
        if ("POST".equalsIgnoreCase(method) && !loan.settled) {
            loan.settled = true;
            loan.settledTime = Store.now();
            System.out.println("[backend] loan " + loan.orderId + " settled: " + a.phone);
        }
        String info = "<p>" + loan.productName + " 借款" + loan.amount + "元 " + loan.period + "期 借款日期"
                + loan.loanTime + "</p>";
        return loan.settled ? html("账单详情", info + "<p>已结清（" + loan.settledTime + "）</p>")
                : html("还款", info + "<form method='post'><button type='submit'>立即还款</button></form>");
    }

    private static Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' "
                + "content='width=device-width,initial-scale=1'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Page(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isBlank()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
