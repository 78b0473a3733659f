// Stand-in for the app's backend server: the endpoints, each computing its answer from the request and the seeded data (its text recognition is Debian's tesseract).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        String token;
        JsonObject user;
    }

    static final class Route {
        final String method;
        final boolean token;
        final Function<Req, JsonObject> fn;

        Route(String method, boolean token, Function<Req, JsonObject> fn) {
            this.method = method;
            this.token = token;
            this.fn = fn;
        }
    }

    static final int RECEIVED = 10, PAYMENT_WAITING = 20, COMPLETE = 40, CANCELLED = 99;

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();       // phone -> {code, type}
    final Map<String, String> sentCodes = new HashMap<>();     // phone -> last code sent
    final Map<String, Part> uploads = new HashMap<>();         // /files/<n>.<ext> -> file
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final JsonObject db;
    private final String host;
    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;

    Api(JsonObject seed, String host) {
        this.db = (JsonObject) resolveTimes(seed);
        this.host = host;
        for (JsonElement e : table("accounts")) {
            String token = s(e.getAsJsonObject(), "token");
            if (token != null && !token.isEmpty()) tokens.put(token, e.getAsJsonObject());
        }
        // login
        on("GET", "login/getCode", false, r -> sendCode(r, null));
        on("GET", "mine/getCode", true, r -> sendCode(r, r.user));
        on("GET", "login/login", false, this::login);
        on("GET", "login/autoLogin", true, r -> ok(loginBean(r.user, r.token)));
        on("GET", "login/thirdLogin", false, this::thirdLogin);
        on("POST", "login/bindPhone", false, this::bindPhone);
        on("POST", "login/setPassword", false, this::setPassword);
        on("POST", "mine/updatePassword", true, this::setPassword);
        // regions, recognition, uploads
        on("GET", "common/getProvinceList", false, r -> ok(regionList(table("regions"), "province", null)));
        on("GET", "common/getCityList", false, r -> ok(regionList(region(table("regions"), need(r, "provinceId"), "省份").getAsJsonArray("cities"), "city", null)));
        on("GET", "common/getDistrictList", false, r -> ok(regionList(null, "district", need(r, "cityId"))));
        on("GET", "common/resolveNameAndAddress", false, r -> ok(resolve(need(r, "text"))));
        on("POST", "common/textRecognitionBaidu", true, this::recognize);
        on("POST", "common/uploadImage", true, this::upload);
        // market, gates, freight
        on("GET", "common/getMarketFloor", true, this::floors);
        on("GET", "common/getMarketBsGate", true, r -> ok(gates(r, shop -> need(r, "floorId").equals(s(floorOf(shop), "id")) && s(shop, "marketId").equals(s(r.user, "marketId")))));
        on("GET", "common/getCollectorBsGate", true, r -> ok(gates(r, shop -> s(shop, "collectorId").equals(s(r.user, "id")))));
        on("GET", "common/getMarketCollectorBsGate", true, r -> ok(gates(r, shop -> s(shop, "marketId").equals(or(p(r, "marketId"), s(r.user, "marketId"))))));
        on("GET", "common/getFreightPoints", true, this::freightPoints);
        on("GET", "common/getDeliveryCompanyListByMarketId", true, this::companies);
        on("GET", "common/getCollectorFreightCompany", true, r -> ok(idName(company("code", s(r.user, "deliveryCode"), "未设置快递公司"))));
        on("GET", "common/getCategoryList", false, r -> ok(list(table("categories"), o -> true, this::idName)));
        on("GET", "common/bsFreightCharge", true, this::freightCharge);
        // mine
        on("GET", "mine/personalCenter", true, this::personalCenter);
        on("POST", "mine/updateCollectorPortrait", true, r -> { r.user.addProperty("portrait", need(r, "portrait")); return ok(); });
        on("POST", "mine/addAbnormalFeedback", true, this::feedback);
        on("GET", "mine/getCollectorId", true, this::collectorId);
        on("GET", "mine/getSysHelpList", true, r -> ok(table("helps").deepCopy()));
        on("GET", "mine/getAddressList", true, this::addressList);
        on("POST", "mine/updateCollectorAddress", true, this::saveAddress);
        on("POST", "mine/delCollectorAddress", true, this::deleteAddress);
        // orders
        on("GET", "order/getOrderList", true, this::orderList);
        on("GET", "order/getOrderDetail", true, this::orderDetail);
        on("POST", "order/receiveOrder", true, this::receiveOrders);
        on("POST", "order/cancleOrder", true, this::cancelOrders);
        on("GET", "order/getBsAccount", true, this::bsAccount);
        on("GET", "order/getOrderRealPrice", true, this::orderRealPrice);
        on("POST", "order/updateOrder", true, this::updateOrder);
        on("POST", "order/updateManyOrder", true, this::updateManyOrders);
        on("POST", "order/scanCodeToReceive", true, this::scanToReceive);
        on("POST", "order/addOrder", true, this::addOrder);
        on("GET", "common/updatePrintDetail", true, this::printed);
        on("GET", "order/getLogisticsDetails", true, this::logistics);
        // transport (delivery) and statistics
        on("GET", "transport/transportOrderList", true, this::transportList);
        on("GET", "transport/getTransportStatistic", true, this::transportStatistic);
        on("POST", "transport/addTransportOrder", true, this::addTransport);
        on("GET", "orderStatistic/receivingStatistics", true, this::receivingStatistics);
        on("GET", "orderStatistic/receivingStatisticsDetail", true, this::receivingStatisticsDetail);
    }

    private void on(String method, String path, boolean token, Function<Req, JsonObject> fn) {
        routes.put(path, new Route(method, token, fn));
    }

    JsonObject call(Route route, Req req) {
        String token = req.token == null ? "" : req.token;
        req.user = tokens.get(token);
        if (route.token && (req.user == null || b(req.user, "cancelled"))) {
            return env(202, "登录已失效，请重新登录");
        }
        try {
            return route.fn.apply(req);
        } catch (Refused e) {
            return env(e.code, e.getMessage());
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
            return env(400, "参数格式错误: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- login

    private JsonObject sendCode(Req r, JsonObject user) {
        String phone = need(r, "phone"), type = need(r, "type");
        if (!phone.matches("1\\d{10}")) throw new Refused(400, "手机号格式不正确");
        if (!"1".equals(type) && !"2".equals(type)) throw new Refused(400, "验证码类型不正确");
        JsonObject account = account(phone);
        if (user != null && !phone.equals(s(user, "phone"))) throw new Refused(500, "手机号与当前账号不一致");
        if (b(account, "cancelled")) throw new Refused(500, "账号已经注销");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, type});
        sentCodes.put(phone, code);
        System.out.println("[backend] SMS stand-in: verification code " + code + " for " + phone + " (type " + type + ")");
        return ok();
    }

    private void checkCode(String phone, String code, String type) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(type)) throw new Refused(500, "验证码错误");
        codes.remove(phone);
    }

    private JsonObject login(Req r) {
        JsonObject account = account(need(r, "phone"));
        if (b(account, "cancelled")) throw new Refused(500, "账号已经注销");
        if (!need(r, "password").equals(s(account, "password"))) throw new Refused(500, "密码错误");
        return ok(loginBean(account, issueToken(account)));
    }

    private JsonObject thirdLogin(Req r) {
        JsonObject account = find("accounts", "unionid", need(r, "unionId"));
        if (account == null) return env(2005, "1");
        if (b(account, "cancelled")) return env(2005, "2");
        return ok(loginBean(account, issueToken(account)));
    }

    private JsonObject bindPhone(Req r) {
        String phone = need(r, "phone"), unionid = need(r, "unionid");
        JsonObject account = account(phone);
        checkCode(phone, need(r, "code"), "1");
        String bound = s(account, "unionid");
        if (bound != null && !bound.isEmpty() && !bound.equals(unionid)) throw new Refused(500, "该手机号已绑定其他微信");
        JsonObject other = find("accounts", "unionid", unionid);
        if (other != null && other != account) throw new Refused(500, "该微信已绑定其他手机号");
        account.addProperty("unionid", unionid);
        return ok(loginBean(account, issueToken(account)));
    }

    private JsonObject setPassword(Req r) {
        String phone = need(r, "phone"), password = need(r, "password");
        JsonObject account = account(phone);
        checkCode(phone, need(r, "code"), "2");
        if (!password.matches("[0-9A-F]{32}")) throw new Refused(400, "密码格式错误");
        account.addProperty("password", password);
        return ok();
    }

    private JsonObject account(String phone) {
        JsonObject account = find("accounts", "phone", phone);
        if (account == null) throw new Refused(500, "该手机号未注册");
        return account;
    }

    private String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private static JsonObject loginBean(JsonObject account, String token) {
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.addProperty("type", i(account, "type"));
        bean.addProperty("marketId", s(account, "marketId"));
        return bean;
    }

    // ---------------------------------------------------------------- regions and address text

    private JsonObject region(JsonArray in, String code, String what) {
        for (JsonElement e : in) {
            if (code.equals(s(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        }
        throw new Refused(500, what + "不存在: " + code);
    }

    /** AddressBean rows {id, <nameKey>, code}; districts are looked up by their city's code. */
    private JsonArray regionList(JsonArray in, String nameKey, String cityCode) {
        if (cityCode != null) {
            JsonObject city = null;
            for (JsonElement p : table("regions")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    if (cityCode.equals(s(c.getAsJsonObject(), "code"))) city = c.getAsJsonObject();
                }
            }
            if (city == null) throw new Refused(500, "城市不存在: " + cityCode);
            in = city.getAsJsonArray("districts");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(e.getAsJsonObject(), "code"));
            row.addProperty(nameKey, s(e.getAsJsonObject(), "name"));
            row.addProperty("code", s(e.getAsJsonObject(), "code"));
            out.add(row);
        }
        return out;
    }

    private static final Pattern PHONE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");
    private static final Pattern LABELS = Pattern.compile("(收件人|收货人|寄件人|联系人|姓名|联系电话|手机号码|手机号|手机|电话|所在地区|详细地址|收货地址|地址)\\s*[:：]?");

    /** Name, 11-digit phone and address from pasted text; province/city/area matched against the region list. */
    JsonObject resolve(String text) {
        JsonObject bean = new JsonObject();
        Matcher phone = PHONE.matcher(text);
        if (phone.find()) {
            bean.addProperty("phone", phone.group());
            text = text.substring(0, phone.start()) + " " + text.substring(phone.end());
        }
        text = LABELS.matcher(text).replaceAll(" ").replaceAll("[,，;；|/\\s\u3000]+", " ").trim();
        String name = null;
        StringBuilder address = new StringBuilder();
        for (String token : text.split(" ")) {
            if (name == null && token.length() >= 2 && token.length() <= 5 && !token.matches(".*\\d.*") && findRegion(token, 0)[0] == null) {
                name = token;
            } else {
                address.append(token);
            }
        }
        bean.addProperty("name", name);
        String rest = address.toString();
        Object[] found = findRegion(rest, 0);
        JsonObject province = (JsonObject) found[0], city = (JsonObject) found[1], area = (JsonObject) found[2];
        if (province != null) {
            bean.addProperty("province", s(province, "name"));
            bean.addProperty("provinceCode", s(province, "code"));
        }
        if (city != null) {
            bean.addProperty("city", s(city, "name"));
            bean.addProperty("cityCode", s(city, "code"));
        }
        if (area != null) {
            bean.addProperty("area", s(area, "name"));
            bean.addProperty("areaCode", s(area, "code"));
        }
        bean.addProperty("address", rest.substring((Integer) found[3]));
        return bean;
    }

    /** {province, city, area, end of the matched part} in text: the earliest name of any level anchors the match (its parents
     * follow from it), then the lower levels are looked for after it. */
    private Object[] findRegion(String text, int from) {
        JsonObject province = null, city = null, area = null;
        int start = Integer.MAX_VALUE, end = from;
        for (JsonElement p : table("regions")) {
            int[] h = match(text, s(p.getAsJsonObject(), "name"), from);
            if (h != null && h[0] < start) {
                province = p.getAsJsonObject();
                start = h[0];
                end = h[1];
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                h = match(text, s(c.getAsJsonObject(), "name"), from);
                if (h != null && h[0] < start) {
                    province = p.getAsJsonObject();
                    city = c.getAsJsonObject();
                    start = h[0];
                    end = h[1];
                }
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    h = match(text, s(d.getAsJsonObject(), "name"), from);
                    if (h != null && h[0] < start) {
                        province = p.getAsJsonObject();
                        city = c.getAsJsonObject();
                        area = d.getAsJsonObject();
                        start = h[0];
                        end = h[1];
                    }
                }
            }
        }
        if (province != null && city == null) {
            start = Integer.MAX_VALUE;
            for (JsonElement c : province.getAsJsonArray("cities")) {
                int[] h = match(text, s(c.getAsJsonObject(), "name"), end);
                if (h != null && h[0] < start) {
                    city = c.getAsJsonObject();
                    start = h[0];
                }
            }
            if (city != null) end = match(text, s(city, "name"), end)[1];
        }
        if (province != null && area == null) {
            start = Integer.MAX_VALUE;
            int areaEnd = end;
            for (JsonElement c : province.getAsJsonArray("cities")) {
                if (city != null && c != city) continue;
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    int[] h = match(text, s(d.getAsJsonObject(), "name"), end);
                    if (h != null && h[0] < start) {
                        city = c.getAsJsonObject();
                        area = d.getAsJsonObject();
                        start = h[0];
                        areaEnd = h[1];
                    }
                }
            }
            end = areaEnd;
        }
        return new Object[]{province, city, area, end};
    }

    /** {start, end} of the full name, or of the name without its suffix (省, 市, 区, 县, 自治区 ...), in text from `from`. */
    private static int[] match(String text, String name, int from) {
        int at = text.indexOf(name, from);
        if (at >= 0) return new int[]{at, at + name.length()};
        String shortName = name.replaceAll("(省|市|区|县|自治区|自治州|特别行政区|地区)$", "");
        if (shortName.length() < 2) return null;
        at = text.indexOf(shortName, from);
        return at < 0 ? null : new int[]{at, at + shortName.length()};
    }

    /** The text recognition service: Debian's tesseract reads the uploaded image (simplified Chinese, which has digits too). */
    private JsonObject recognize(Req r) {
        Part file = part(r, "file");
        String text;
        try {
            Path image = Files.createTempFile("recognition", null);
            try {
                Files.write(image, file.data);
                Process ocr = new ProcessBuilder("tesseract", image.toString(), "stdout", "-l", "chi_sim")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                text = new String(ocr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (ocr.waitFor() != 0) throw new IOException("tesseract exited with " + ocr.exitValue());
            } finally {
                Files.delete(image);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("text recognition failed", e);
        }
        if (text.trim().isEmpty()) throw new Refused(500, "未识别到文字");
        JsonArray words = new JsonArray();
        for (String line : text.split("\r?\n")) {
            if (line.trim().isEmpty()) continue;
            JsonObject word = new JsonObject();
            word.addProperty("words", line.trim());
            words.add(word);
        }
        JsonObject bean = new JsonObject();
        bean.add("words_result", words);
        bean.addProperty("words_result_num", words.size());
        return ok(bean);
    }

    private JsonObject upload(Req r) {
        Part file = part(r, "fileUpload");
        String name = file.fileName == null ? "" : file.fileName;
        String path = "/files/" + (++lastId) + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "");
        uploads.put(path, file);
        return ok(new JsonPrimitive(host + path));
    }

    private static Part part(Req r, String name) {
        for (Part part : r.parts) {
            if (name.equals(part.name)) return part;
        }
        throw new Refused(400, "缺少文件: " + name);
    }

    // ---------------------------------------------------------------- market, gates, freight

    private JsonObject floors(Req r) {
        return ok(list(table("floors"), f -> s(f, "marketId").equals(s(r.user, "marketId")), this::idName));
    }

    private JsonObject floorOf(JsonObject shop) {
        JsonObject gate = find("gates", "id", s(shop, "gateId"));
        return gate == null ? new JsonObject() : find("floors", "id", s(gate, "floorId"));
    }

    /** CollectorBean rows of the shops (stalls) that pass `which` and match the gateName keyword. */
    private JsonArray gates(Req r, Predicate<JsonObject> which) {
        String keyword = p(r, "gateName");
        return list(table("shops"), shop -> which.test(shop) && (keyword == null
                || contains(keyword, s(find("gates", "id", s(shop, "gateId")), "name"), s(shop, "name"), s(shop, "contact"))), this::collectorBean);
    }

    private JsonObject collectorBean(JsonObject shop) {
        JsonObject gate = find("gates", "id", s(shop, "gateId"));
        JsonObject floor = floorOf(shop);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", l(shop, "id"));
        bean.addProperty("bsId", l(shop, "id"));
        bean.addProperty("marketId", l(shop, "marketId"));
        bean.addProperty("floorId", i(floor, "id"));
        bean.addProperty("floorName", s(floor, "name"));
        bean.addProperty("gateId", l(shop, "gateId"));
        bean.addProperty("gateName", s(gate, "name"));
        bean.addProperty("name", s(shop, "contact"));
        return bean;
    }

    private JsonObject freightPoints(Req r) {
        String code = p(r, "code"), market = or(p(r, "marketId"), s(r.user, "marketId"));
        return ok(list(table("freightPoints"), f -> s(f, "marketId").equals(market) && (code == null || code.equals(s(f, "code"))), this::idName));
    }

    /** Companies of the market; managementType 1 keeps those that take parcels in by scanning (seed "receive"). */
    private JsonObject companies(Req r) {
        String market = or(p(r, "marketId"), s(r.user, "marketId"));
        boolean receiving = "1".equals(p(r, "managementType"));
        return ok(list(table("companies"), c -> c.getAsJsonArray("marketIds").contains(new JsonPrimitive(Long.parseLong(market)))
                && (!receiving || b(c, "receive")), this::idName));
    }

    private JsonObject company(String key, String value, String missing) {
        JsonObject company = find("companies", key, value);
        if (company == null) throw new Refused(500, missing);
        return company;
    }

    private JsonObject idName(JsonObject o) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", s(o, "id"));
        bean.addProperty("name", s(o, "name"));
        if (o.has("code")) bean.addProperty("code", s(o, "code"));
        return bean;
    }

    private JsonObject freightCharge(Req r) {
        String market = or(p(r, "marketId"), s(r.user, "marketId"));
        String bsId = p(r, "bsId");
        if (bsId != null) {
            JsonObject shop = find("shops", "id", bsId);
            if (shop == null || !market.equals(s(shop, "marketId"))) throw new Refused(500, "商户不存在: " + bsId);
        }
        return ok(new JsonPrimitive(money(price(market, need(r, "deliveryCode"), need(r, "addressCode"), weight(need(r, "weight"))))));
    }

    /** The rate table: the most specific row of the market and company (city code, then province code, then "*"). */
    private BigDecimal price(String marketId, String companyCode, String cityCode, BigDecimal weight) {
        JsonObject best = null;
        int bestRank = -1;
        String provinceCode = cityCode.length() >= 2 ? cityCode.substring(0, 2) + "0000" : "";
        for (JsonElement e : table("rates")) {
            JsonObject rate = e.getAsJsonObject();
            if (!marketId.equals(s(rate, "marketId")) || !companyCode.equals(s(rate, "code"))) continue;
            String region = s(rate, "region");
            int rank = region.equals(cityCode) ? 2 : region.equals(provinceCode) ? 1 : "*".equals(region) ? 0 : -1;
            if (rank > bestRank) {
                best = rate;
                bestRank = rank;
            }
        }
        if (best == null) throw new Refused(500, "该快递公司暂无此线路报价");
        BigDecimal extra = weight.subtract(new BigDecimal(s(best, "firstWeight"))).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING);
        return new BigDecimal(s(best, "firstPrice")).add(extra.multiply(new BigDecimal(s(best, "extraPrice"))));
    }

    private static BigDecimal weight(String text) {
        BigDecimal weight;
        try {
            weight = new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new Refused(400, "重量不正确: " + text);
        }
        if (weight.signum() <= 0) throw new Refused(400, "重量不正确: " + text);
        return weight;
    }

    // ---------------------------------------------------------------- mine

    private JsonObject personalCenter(Req r) {
        JsonObject u = r.user;
        JsonObject market = find("markets", "id", s(u, "marketId"));
        JsonObject bean = sums(myOrders(r, o -> received(o)));
        bean.remove("notReceiveCount");
        for (String key : new String[]{"portrait", "phone", "deliveryCode", "province", "city", "area", "address"}) {
            bean.addProperty(key, s(u, key));
        }
        bean.addProperty("type", i(u, "type"));
        bean.addProperty("collectorName", s(u, "name"));
        bean.addProperty("collectorId", l(u, "id"));
        bean.addProperty("markerName", s(market, "name"));
        bean.addProperty("markerId", l(u, "marketId"));
        bean.add("bsGateDOList", list(table("shops"), shop -> s(shop, "collectorId").equals(s(u, "id")), this::collectorBean));
        return ok(bean);
    }

    private JsonObject feedback(Req r) {
        need(r, "content");
        Map<String, String> kept = new LinkedHashMap<>(r.params);
        kept.put("collectorId", s(r.user, "id"));
        kept.put("createTime", now());
        if (kept.containsKey("pictureUrl")) JsonParser.parseString(kept.get("pictureUrl")).getAsJsonArray();
        feedbacks.add(kept);
        return ok();
    }

    /** The value drawn as a QR code: type 1 = invite a shop, 2 = a shop places an order with this collector. */
    private JsonObject collectorId(Req r) {
        String type = need(r, "type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Refused(400, "类型不正确: " + type);
        return ok(new JsonPrimitive(("1".equals(type) ? "invite:" : "order:") + s(r.user, "id") + ":" + s(r.user, "marketId")));
    }

    private JsonObject addressList(Req r) {
        String type = need(r, "type"), keyword = p(r, "nameOrPhone");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "collectorId").equals(s(r.user, "id")) && type.equals(s(a, "type"))
                    && (keyword == null || contains(keyword, s(a, "name"), s(a, "phone")))) {
                rows.add(addressBean(a));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject a) -> l(a, "id")).reversed());
        return page(rows, Integer.parseInt(or(p(r, "pageNumber"), "1")), Integer.parseInt(or(p(r, "pageSize"), "10")));
    }

    private JsonObject saveAddress(Req r) {
        String type = need(r, "type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Refused(400, "地址类型不正确: " + type);
        if (!need(r, "phone").matches("1\\d{10}")) throw new Refused(400, "手机号格式不正确");
        JsonObject address;
        String id = p(r, "id");
        if (id == null || "0".equals(id)) {
            address = new JsonObject();
            address.addProperty("id", ++lastId);
            address.addProperty("collectorId", l(r.user, "id"));
            table("addresses").add(address);
        } else {
            address = myAddress(r, id);
        }
        address.addProperty("type", Integer.parseInt(type));
        for (String key : new String[]{"name", "phone", "province", "city", "area", "address"}) {
            address.addProperty(key, need(r, key));
        }
        // codes that are not sent come from the names, matched against the region list
        Object[] found = findRegion(s(address, "province") + s(address, "city") + s(address, "area"), 0);
        String[] keys = {"provinceCode", "cityCode", "areaCode"};
        for (int k = 0; k < keys.length; k++) {
            address.addProperty(keys[k], or(p(r, keys[k]), s((JsonObject) found[k], "code")));
        }
        return ok(addressBean(address));
    }

    private static JsonObject addressBean(JsonObject address) {
        JsonObject bean = address.deepCopy();
        bean.remove("collectorId");
        return bean;
    }

    private JsonObject deleteAddress(Req r) {
        table("addresses").remove(myAddress(r, need(r, "id")));
        return ok();
    }

    private JsonObject myAddress(Req r, String id) {
        JsonObject address = find("addresses", "id", id);
        if (address == null || !s(address, "collectorId").equals(s(r.user, "id"))) throw new Refused(500, "地址不存在: " + id);
        return address;
    }

    // ---------------------------------------------------------------- orders

    private List<JsonObject> myOrders(Req r, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "collectorId").equals(s(r.user, "id")) && which.test(o)) rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> or(s(o, "orderTime"), "")).reversed());
        return rows;
    }

    private JsonObject myOrder(Req r, String key, String value) {
        List<JsonObject> rows = myOrders(r, o -> value.equals(s(o, key)));
        if (rows.isEmpty()) throw new Refused(500, "订单不存在: " + value);
        return rows.get(0);
    }

    private static boolean received(JsonObject o) {
        int status = i(o, "status");
        return status >= RECEIVED && status <= COMPLETE;
    }

    private static BigDecimal priceOf(JsonObject o) {
        String price = s(o, "realPrice");
        if (price == null || price.isEmpty()) price = s(o, "prePrice");
        try {
            return new BigDecimal(price);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The ExpressItemsModel of an order (without the server's own fields). */
    private JsonObject view(JsonObject o) {
        JsonObject bean = o.deepCopy();
        bean.remove("tracks");
        bean.remove("collectorId");
        JsonObject shop = find("shops", "id", s(o, "bsId"));
        bean.addProperty("bsName", s(shop, "name"));
        bean.addProperty("gateId", s(shop, "gateId"));
        return bean;
    }

    private JsonObject orderList(Req r) {
        int status = Integer.parseInt(or(p(r, "status"), "0"));
        String search = p(r, "search"), orderType = p(r, "orderType"), weight = p(r, "weight");
        String start = p(r, "startTime"), end = p(r, "endTime"), company = p(r, "deliveryCode"), gateId = p(r, "gateId");
        BigDecimal minWeight = weight == null ? BigDecimal.ZERO : new BigDecimal(weight);
        List<JsonObject> rows = myOrders(r, o -> {
            String day = or(s(o, "orderTime"), "").substring(0, 10);
            JsonObject shop = find("shops", "id", s(o, "bsId"));
            return i(o, "status") == status
                    && (search == null || contains(search, s(o, "no"), s(o, "outNo"), s(shop, "name"), s(o, "senderName"),
                    s(o, "senderPhone"), s(o, "accepterName"), s(o, "accepterPhone")))
                    && (orderType == null || "0".equals(orderType) || orderType.equals(s(o, "type")))
                    && (minWeight.signum() <= 0 || new BigDecimal(or(s(o, "goodsWeight"), or(s(o, "preWeight"), "0"))).compareTo(minWeight) >= 0)
                    && (start == null || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end == null || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)
                    && (company == null || company.equals(s(o, "deliveryNo")))
                    && (gateId == null || gateId.equals(s(shop, "gateId")));
        });
        JsonObject bean = new JsonObject();
        bean.addProperty("count", rows.size());
        bean.addProperty("totalPrice", money(total(rows)));
        bean.add("list", groups(rows));
        return ok(bean);
    }

    /** OrderItemsModel rows: the orders grouped by shop (stall) and gate. */
    private JsonArray groups(List<JsonObject> rows) {
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject o : rows) {
            byShop.computeIfAbsent(s(o, "bsId"), k -> new ArrayList<>()).add(o);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : byShop.entrySet()) {
            JsonObject shop = find("shops", "id", group.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("bsId", group.getKey());
            item.addProperty("bsName", s(shop, "name"));
            item.addProperty("gateId", s(shop, "gateId"));
            item.addProperty("gateName", s(find("gates", "id", s(shop, "gateId")), "name"));
            item.addProperty("count", group.getValue().size());
            item.addProperty("fee", money(total(group.getValue())));
            StringBuilder ids = new StringBuilder();
            for (JsonObject o : group.getValue()) {
                ids.append(ids.length() == 0 ? "" : ",").append(s(o, "orderId"));
            }
            item.addProperty("orderId", ids.toString());
            list.add(item);
        }
        return list;
    }

    private static BigDecimal total(List<JsonObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : rows) {
            sum = sum.add(priceOf(o));
        }
        return sum;
    }

    private JsonObject orderDetail(Req r) {
        JsonArray list = new JsonArray();
        for (String id : need(r, "orderIds").split(",")) {
            for (JsonObject o : myOrders(r, o -> id.trim().equals(s(o, "orderId")))) {
                list.add(view(o));
            }
        }
        return ok(list);
    }

    private JsonObject receiveOrders(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (String no : need(r, "nos").split(",")) {
            JsonObject o = myOrder(r, "no", no.trim());
            if (i(o, "status") != 0) throw new Refused(500, "订单" + no + "不是未接单状态，不能接单");
            rows.add(o);
        }
        for (JsonObject o : rows) {
            receive(r, o);
        }
        return ok();
    }

    /** Status 10, the carrier's waybill number if none yet, the collector as task holder, and a "collected" track. */
    private void receive(Req r, JsonObject o) {
        String now = now();
        o.addProperty("status", RECEIVED);
        if (s(o, "outNo") == null || s(o, "outNo").isEmpty()) {
            o.addProperty("outNo", s(o, "deliveryNo") + new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date()) + (++lastId));
        }
        o.addProperty("receiveTime", now);
        o.addProperty("taskName", s(r.user, "name"));
        o.addProperty("taskPhone", s(r.user, "phone"));
        o.addProperty("taskTime", now);
        JsonObject market = find("markets", "id", s(r.user, "marketId"));
        JsonObject track = new JsonObject();
        track.addProperty("time", now);
        track.addProperty("kind", "GOT");
        track.addProperty("site", s(market, "name"));
        track.addProperty("city", s(market, "city"));
        track.addProperty("text", "快递员" + s(r.user, "name") + "已收件");
        if (!o.has("tracks")) o.add("tracks", new JsonArray());
        o.getAsJsonArray("tracks").add(track);
    }

    private JsonObject cancelOrders(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (String no : need(r, "nos").split(",")) {
            JsonObject o = myOrder(r, "no", no.trim());
            if (i(o, "storeStatus") == 1) throw new Refused(500, "订单" + no + "已入库，不能取消");
            if (i(o, "status") > PAYMENT_WAITING) throw new Refused(500, "订单" + no + "当前状态不能取消");
            rows.add(o);
        }
        for (JsonObject o : rows) {
            o.addProperty("status", CANCELLED);
        }
        return ok();
    }

    private JsonObject bsAccount(Req r) {
        String bsId = need(r, "bsId"), status = need(r, "status");
        return ok(new JsonPrimitive(money(total(myOrders(r, o -> bsId.equals(s(o, "bsId")) && status.equals(s(o, "status")))))));
    }

    private BigDecimal orderPrice(JsonObject o, BigDecimal weight) {
        JsonObject shop = find("shops", "id", s(o, "bsId"));
        return price(s(shop, "marketId"), s(o, "deliveryNo"), or(s(o, "accepterCityCode"), ""), weight);
    }

    private static String payable(BigDecimal price, JsonObject o) {
        return money(price.subtract(new BigDecimal(or(s(o, "couponPrice"), "0"))).max(BigDecimal.ZERO));
    }

    private JsonObject orderRealPrice(Req r) {
        JsonObject o = myOrder(r, "no", need(r, "orderNo"));
        String weight = need(r, "weight");
        BigDecimal price = orderPrice(o, weight(weight));
        JsonObject bean = view(o);
        bean.addProperty("goodsWeight", weight);
        bean.addProperty("realPrice", money(price));
        bean.addProperty("payablePrice", payable(price, o));
        return ok(bean);
    }

    private void checkEditable(JsonObject o) {
        if (i(o, "status") == CANCELLED || i(o, "status") == COMPLETE) throw new Refused(500, "订单" + s(o, "no") + "已取消或已完成，不能修改");
    }

    private JsonObject updateOrder(Req r) {
        JsonObject o = myOrder(r, "orderId", need(r, "id"));
        checkEditable(o);
        String weight = p(r, "weight"), realPrice = p(r, "realPrice"), payablePrice = p(r, "payablePrice");
        String checkMode = p(r, "checkMode"), pointId = p(r, "checkPointId");
        if (checkMode != null && !"1".equals(checkMode) && !"2".equals(checkMode)) throw new Refused(400, "揽收方式不正确: " + checkMode);
        JsonObject point = pointId == null ? null : find("freightPoints", "id", pointId);
        if (pointId != null && point == null) throw new Refused(500, "取货点不存在: " + pointId);
        BigDecimal price = realPrice != null ? new BigDecimal(realPrice) : weight != null ? orderPrice(o, weight(weight)) : null;
        if (weight != null) o.addProperty("goodsWeight", weight(weight).toPlainString());
        if (price != null) {
            o.addProperty("realPrice", money(price));
            o.addProperty("payablePrice", payablePrice != null ? money(new BigDecimal(payablePrice)) : payable(price, o));
        }
        if (checkMode != null) o.addProperty("checkMode", Integer.parseInt(checkMode));
        if (point != null) {
            o.addProperty("checkPointId", pointId);
            o.addProperty("checkPointName", or(p(r, "checkPointName"), s(point, "name")));
        }
        return ok();
    }

    /** `json` = [{outNo, weight}]: each order gets the weight and its price from the rate table. */
    private JsonObject updateManyOrders(Req r) {
        JsonArray items = JsonParser.parseString(need(r, "json")).getAsJsonArray();
        if (items.size() == 0) throw new Refused(400, "没有要修改的订单");
        List<JsonObject> rows = new ArrayList<>();
        List<BigDecimal> weights = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = myOrder(r, "outNo", or(s(e.getAsJsonObject(), "outNo"), ""));
            checkEditable(o);
            rows.add(o);
            weights.add(weight(or(s(e.getAsJsonObject(), "weight"), "")));
        }
        for (int k = 0; k < rows.size(); k++) {
            JsonObject o = rows.get(k);
            BigDecimal price = orderPrice(o, weights.get(k));
            o.addProperty("goodsWeight", weights.get(k).toPlainString());
            o.addProperty("realPrice", money(price));
            o.addProperty("payablePrice", payable(price, o));
        }
        return ok();
    }

    /** Scanned waybills taken in from a stall: a pending order of the collector is received, an unknown number becomes a new order. */
    private JsonObject scanToReceive(Req r) {
        String gateId = need(r, "gateId");
        JsonObject shop = null;
        for (JsonElement e : table("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s(s, "marketId").equals(s(r.user, "marketId")) && (gateId.equals(s(s, "gateId")) || gateId.equals(s(s, "id")))) shop = s;
        }
        if (shop == null) throw new Refused(500, "仓号不存在: " + gateId);
        JsonObject category = find("categories", "id", need(r, "goodsTypeId"));
        if (category == null) throw new Refused(500, "物品类型不存在");
        JsonObject company = company("id", need(r, "deliveryCompanyId"), "快递公司不存在");
        JsonArray items = JsonParser.parseString(need(r, "orderDetailList")).getAsJsonArray();
        if (items.size() == 0) throw new Refused(400, "没有运单");
        JsonObject market = find("markets", "id", s(r.user, "marketId"));
        List<JsonObject> created = new ArrayList<>(), pending = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String outNo = or(s(item, "outNo"), "");
            if (outNo.isEmpty()) throw new Refused(400, "运单号不能为空");
            BigDecimal weight = weight(or(s(item, "weight"), ""));
            JsonObject known = find("orders", "outNo", outNo);
            if (known != null) {
                if (!s(known, "collectorId").equals(s(r.user, "id")) || i(known, "status") != 0) throw new Refused(500, "运单" + outNo + "已收件");
                known.addProperty("goodsWeight", weight.toPlainString());
                pending.add(known);
                continue;
            }
            String price = s(item, "price");
            BigDecimal real = price != null && !price.isEmpty() ? new BigDecimal(price)
                    : price(s(market, "id"), s(company, "code"), or(s(item, "cityCode"), ""), weight);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", ++lastId);
            o.addProperty("no", "N" + lastId);
            o.addProperty("outNo", outNo);
            o.addProperty("collectorId", l(r.user, "id"));
            o.addProperty("bsId", l(shop, "id"));
            o.addProperty("status", 0);
            o.addProperty("type", i(r.user, "type") == 2 ? 3 : 2);
            o.addProperty("orderSource", 2);
            o.addProperty("deliveryNo", s(company, "code"));
            o.addProperty("deliveryName", s(company, "name"));
            o.addProperty("goodsTypeId", i(category, "id"));
            o.addProperty("goodsTypeName", s(category, "name"));
            o.addProperty("preWeight", weight.toPlainString());
            o.addProperty("goodsWeight", weight.toPlainString());
            o.addProperty("prePrice", money(real));
            o.addProperty("realPrice", money(real));
            o.addProperty("couponPrice", "0.00");
            o.addProperty("payablePrice", money(real));
            sender(o, shop, market);
            for (String key : new String[]{"Province", "City", "Area", "Address", "ProvinceCode", "CityCode", "AreaCode"}) {
                o.addProperty("accepter" + key, s(item, key.substring(0, 1).toLowerCase(Locale.ROOT) + key.substring(1)));
            }
            o.addProperty("orderTime", now());
            o.addProperty("checkMode", 1);
            o.addProperty("payStatus", "0");
            o.addProperty("payType", 1);
            o.addProperty("paymentType", 1);
            o.addProperty("printNum", 0);
            created.add(o);
        }
        for (JsonObject o : created) {
            table("orders").add(o);
            pending.add(o);
        }
        for (JsonObject o : pending) {
            receive(r, o);
        }
        return ok();
    }

    private static void sender(JsonObject o, JsonObject shop, JsonObject market) {
        o.addProperty("senderName", s(shop, "contact"));
        o.addProperty("senderPhone", s(shop, "phone"));
        for (String key : new String[]{"Province", "City", "Area"}) {
            o.addProperty("sender" + key, s(market, key.toLowerCase(Locale.ROOT)));
        }
    }

    /** One waybill per receiver of `accepter`, from the stall named by gateNum, priced by the rate table. */
    private JsonObject addOrder(Req r) {
        JsonObject shop = null;
        String gateNum = need(r, "gateNum");
        for (JsonElement e : table("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s(s, "marketId").equals(s(r.user, "marketId")) && gateNum.equals(s(find("gates", "id", s(s, "gateId")), "name"))) shop = s;
        }
        if (shop == null) throw new Refused(500, "仓号不存在: " + gateNum);
        JsonObject company = p(r, "companyId") != null ? company("id", p(r, "companyId"), "快递公司不存在")
                : company("code", s(r.user, "deliveryCode"), "未设置快递公司");
        String checkType = or(p(r, "checkType"), "1"), payType = or(p(r, "payType"), "1");
        if (!checkType.matches("[12]") || !payType.matches("[12]")) throw new Refused(400, "揽收方式或付款方式不正确");
        String pointId = p(r, "checkPointId");
        if (pointId != null && find("freightPoints", "id", pointId) == null) throw new Refused(500, "取货点不存在: " + pointId);
        String senderCity = need(r, "senderCityCode");
        regionNames(need(r, "senderProvinceCode"), senderCity, need(r, "senderAreaCode"), "寄件人");
        JsonArray accepters = JsonParser.parseString(need(r, "accepter")).getAsJsonArray();
        if (accepters.size() == 0) throw new Refused(400, "没有收件人");
        List<JsonObject> created = new ArrayList<>();
        for (JsonElement e : accepters) {
            JsonObject a = e.getAsJsonObject();
            String label = "第" + (created.size() + 1) + "个收件人";
            for (String key : new String[]{"name", "phone", "address", "goodsTypeId", "goodsWeight", "goodsNum"}) {
                if (or(s(a, key), "").isEmpty()) throw new Refused(400, label + "缺少" + key);
            }
            String[] names = regionNames(or(s(a, "provinceCode"), ""), or(s(a, "cityCode"), ""), or(s(a, "areaCode"), ""), label);
            if (i(r.user, "type") == 2 && !senderCity.equals(s(a, "cityCode"))) throw new Refused(500, label + "与寄件人不同城，同城单无法下单");
            JsonObject category = find("categories", "id", s(a, "goodsTypeId"));
            if (category == null) throw new Refused(500, label + "的物品类型不存在");
            BigDecimal weight = weight(s(a, "goodsWeight"));
            BigDecimal price;
            try {
                price = price(s(r.user, "marketId"), s(company, "code"), s(a, "cityCode"), weight);
            } catch (Refused noRate) {
                if (p(r, "price") == null) throw noRate;
                price = new BigDecimal(p(r, "price"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", ++lastId);
            o.addProperty("no", "N" + lastId);
            o.addProperty("collectorId", l(r.user, "id"));
            o.addProperty("bsId", l(shop, "id"));
            o.addProperty("status", 0);
            o.addProperty("type", i(r.user, "type") == 2 ? 3 : 1);
            o.addProperty("orderSource", 1);
            o.addProperty("deliveryNo", s(company, "code"));
            o.addProperty("deliveryName", s(company, "name"));
            o.addProperty("goodsTypeId", i(category, "id"));
            o.addProperty("goodsTypeName", s(category, "name"));
            o.addProperty("goodsNum", s(a, "goodsNum"));
            o.addProperty("preWeight", weight.toPlainString());
            o.addProperty("prePrice", money(price));
            o.addProperty("couponPrice", "0.00");
            for (String key : new String[]{"Name", "Phone", "Province", "City", "Area", "Address", "ProvinceCode", "CityCode", "AreaCode"}) {
                o.addProperty("sender" + key, p(r, "sender" + key));
            }
            o.addProperty("accepterName", s(a, "name"));
            o.addProperty("accepterPhone", s(a, "phone"));
            o.addProperty("accepterProvince", names[0]);
            o.addProperty("accepterCity", names[1]);
            o.addProperty("accepterArea", names[2]);
            o.addProperty("accepterAddress", s(a, "address"));
            o.addProperty("accepterProvinceCode", s(a, "provinceCode"));
            o.addProperty("accepterCityCode", s(a, "cityCode"));
            o.addProperty("accepterAreaCode", s(a, "areaCode"));
            o.addProperty("orderTime", now());
            o.addProperty("checkMode", Integer.parseInt(checkType));
            o.addProperty("checkPointId", pointId);
            o.addProperty("checkPointName", p(r, "checkPointName"));
            o.addProperty("payStatus", "0");
            o.addProperty("payType", 1);
            o.addProperty("paymentType", Integer.parseInt(payType));
            o.addProperty("remarks", p(r, "remark"));
            o.addProperty("printNum", 0);
            created.add(o);
        }
        for (JsonObject o : created) {
            table("orders").add(o);
        }
        return ok();
    }

    /** {province, city, area} names of codes that must belong together in the region list. */
    private String[] regionNames(String provinceCode, String cityCode, String areaCode, String label) {
        try {
            JsonObject province = region(table("regions"), provinceCode, "省份");
            JsonObject city = region(province.getAsJsonArray("cities"), cityCode, "城市");
            JsonObject area = region(city.getAsJsonArray("districts"), areaCode, "区县");
            return new String[]{s(province, "name"), s(city, "name"), s(area, "name")};
        } catch (Refused e) {
            throw new Refused(500, label + "地址编码不正确: " + e.getMessage());
        }
    }

    private JsonObject printed(Req r) {
        JsonObject o = myOrder(r, "no", need(r, "no"));
        o.addProperty("printNum", i(o, "printNum") + 1);
        o.addProperty("printStatus", 1);
        o.addProperty("printTime", now());
        return ok();
    }

    /** The carrier's raw tracking JSON, as a string, in the format its parser in the app reads (by the order's deliveryNo). */
    private JsonObject logistics(Req r) {
        JsonObject o = myOrder(r, "orderId", need(r, "orderId"));
        String outNo = s(o, "outNo"), code = or(s(o, "deliveryNo"), "");
        if (outNo == null || outNo.isEmpty()) throw new Refused(500, "暂无物流信息");
        List<JsonObject> tracks = new ArrayList<>();
        if (o.has("tracks")) {
            for (JsonElement e : o.getAsJsonArray("tracks")) tracks.add(e.getAsJsonObject());
        }
        tracks.sort(Comparator.comparing((JsonObject t) -> s(t, "time")).reversed());
        JsonArray list = new JsonArray();
        JsonObject raw = new JsonObject();
        if (code.contains("ST")) {
            Map<String, String> scanTypes = new HashMap<>();
            String[] kinds = {"GOT", "收件", "DEPARTURE", "发件", "ARRIVAL", "到件", "SENT_SCAN", "派件", "SIGNED", "签收", "FAILED", "问题件"};
            for (int k = 0; k < kinds.length; k += 2) scanTypes.put(kinds[k], kinds[k + 1]);
            for (JsonObject t : tracks) {
                JsonObject row = new JsonObject();
                row.addProperty("scanType", or(scanTypes.get(s(t, "kind")), "其他"));
                row.addProperty("memo", "【" + s(t, "site") + "】" + s(t, "text"));
                row.addProperty("opTime", s(t, "time"));
                row.addProperty("opOrgName", s(t, "site"));
                row.addProperty("opOrgCityName", s(t, "city"));
                row.addProperty("waybillNo", outNo);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add(outNo, list);
            raw.add("data", data);
        } else if (code.contains("DB")) {
            for (JsonObject t : tracks) {
                JsonObject row = new JsonObject();
                row.addProperty("city", s(t, "city"));
                row.addProperty("description", s(t, "text"));
                row.addProperty("site", s(t, "site"));
                row.addProperty("status", s(t, "kind"));
                row.addProperty("time", s(t, "time"));
                list.add(row);
            }
            JsonObject param = new JsonObject();
            param.addProperty("tracking_number", outNo);
            param.add("trace_list", list);
            raw.add("responseParam", param);
        } else {
            for (JsonObject t : tracks) {
                JsonObject row = new JsonObject();
                row.addProperty("time", s(t, "time"));
                row.addProperty("ftime", s(t, "time"));
                row.addProperty("context", s(t, "text"));
                list.add(row);
            }
            raw.addProperty("nu", outNo);
            raw.add("data", list);
        }
        return ok(new JsonPrimitive(raw.toString()));
    }

    // ---------------------------------------------------------------- transport (delivery) and statistics

    private List<JsonObject> myTransports(Req r, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("transports")) {
            JsonObject t = e.getAsJsonObject();
            if (s(t, "collectorId").equals(s(r.user, "id")) && which.test(t)) rows.add(t);
        }
        rows.sort(Comparator.comparing((JsonObject t) -> s(t, "createTime")).reversed());
        return rows;
    }

    private JsonObject deliveryBean(JsonObject t) {
        JsonObject bean = t.deepCopy();
        JsonObject shop = find("shops", "id", s(t, "bsId"));
        JsonObject collector = find("accounts", "id", s(t, "collectorId"));
        bean.remove("collectorId");
        bean.addProperty("gate", s(find("gates", "id", s(shop, "gateId")), "name"));
        bean.addProperty("bsName", s(shop, "name"));
        bean.addProperty("marketName", s(find("markets", "id", s(t, "marketId")), "name"));
        bean.addProperty("deliveryId", i(collector, "id"));
        bean.addProperty("deliveryName", s(collector, "name"));
        return bean;
    }

    private JsonObject transportList(Req r) {
        String keyword = p(r, "no"), start = p(r, "startTime"), end = p(r, "endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : myTransports(r, t -> (start == null || s(t, "createTime").compareTo(start) >= 0)
                && (end == null || s(t, "createTime").compareTo(end) <= 0))) {
            JsonObject bean = deliveryBean(t);
            if (keyword == null || contains(keyword, s(bean, "nos"), s(bean, "gate"), s(bean, "bsName"))) rows.add(bean);
        }
        return page(rows, Integer.parseInt(or(p(r, "page"), "1")), Integer.parseInt(or(p(r, "size"), "10")));
    }

    private JsonObject transportStatistic(Req r) {
        String today = now().substring(0, 10), month = today.substring(0, 7);
        int todayNum = 0, monthNum = 0;
        Map<String, Integer> perGate = new LinkedHashMap<>();
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (int day = 1; day <= Integer.parseInt(today.substring(8)); day++) {
            perDay.put(String.format(Locale.ROOT, "%s-%02d", month, day), 0);
        }
        for (JsonObject t : myTransports(r, t -> s(t, "createTime").startsWith(month))) {
            String day = s(t, "createTime").substring(0, 10);
            int num = i(t, "num");
            monthNum += num;
            perDay.merge(day, num, Integer::sum);
            if (day.equals(today)) {
                todayNum += num;
                perGate.merge(s(deliveryBean(t), "gate"), num, Integer::sum);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("todayNum", String.valueOf(todayNum));
        bean.addProperty("monthNum", String.valueOf(monthNum));
        JsonArray gates = new JsonArray();
        for (Map.Entry<String, Integer> e : perGate.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("gate", e.getKey());
            row.addProperty("num", String.valueOf(e.getValue()));
            gates.add(row);
        }
        bean.add("todayGateNum", gates);
        JsonArray days = new JsonArray();
        for (Map.Entry<String, Integer> e : perDay.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("count", e.getValue().floatValue());
            row.addProperty("date", e.getKey());
            days.add(row);
        }
        bean.add("everyDayDate", days);
        return ok(bean);
    }

    private JsonObject addTransport(Req r) {
        String gateId = need(r, "gateId");
        JsonObject shop = null;
        for (JsonElement e : table("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s(s, "marketId").equals(s(r.user, "marketId")) && (gateId.equals(s(s, "gateId")) || gateId.equals(s(s, "id")))) shop = s;
        }
        if (shop == null) throw new Refused(500, "仓号不存在: " + gateId);
        List<String> nos = new ArrayList<>();
        for (String no : need(r, "nos").split(",")) {
            if (!no.trim().isEmpty() && !nos.contains(no.trim())) nos.add(no.trim());
        }
        if (nos.isEmpty()) throw new Refused(400, "没有运单");
        String now = now();
        int id = ++lastId;
        JsonArray pictures = new JsonArray();
        if (p(r, "pictureUrl") != null) {
            for (JsonElement e : JsonParser.parseString(p(r, "pictureUrl")).getAsJsonArray()) {
                JsonObject pic = new JsonObject();
                pic.addProperty("id", ++lastId);
                pic.addProperty("deliveryId", id);
                pic.addProperty("pic", s(e.getAsJsonObject(), "url"));
                pic.addProperty("createTime", now);
                pic.addProperty("updateTime", now);
                pictures.add(pic);
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("collectorId", l(r.user, "id"));
        t.addProperty("bsId", l(shop, "id"));
        t.addProperty("marketId", l(shop, "marketId"));
        t.addProperty("delStatus", 1);
        t.addProperty("createTime", now);
        t.addProperty("updateTime", now);
        t.addProperty("nos", String.join(",", nos));
        t.addProperty("num", nos.size());
        t.addProperty("signUrl", p(r, "signUrl"));
        t.addProperty("remark", p(r, "remark"));
        t.add("deliveryPicDOS", pictures);
        table("transports").add(t);
        return ok();
    }

    /** StatisChildBean of orders: count and money of the received ones, paid (payStatus "1") and not paid. */
    private static JsonObject sums(List<JsonObject> rows) {
        BigDecimal paid = BigDecimal.ZERO, unpaid = BigDecimal.ZERO;
        int unpaidCount = 0;
        for (JsonObject o : rows) {
            if ("1".equals(s(o, "payStatus"))) {
                paid = paid.add(priceOf(o));
            } else {
                unpaid = unpaid.add(priceOf(o));
                unpaidCount++;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("allMoney", money(paid.add(unpaid)));
        bean.addProperty("receiveCount", String.valueOf(rows.size()));
        bean.addProperty("receiveMoney", money(paid));
        bean.addProperty("notReceiveCount", String.valueOf(unpaidCount));
        bean.addProperty("notReceiveMoney", money(unpaid));
        return bean;
    }

    /** First day (yyyy-MM-dd) of the period: 0 today, 1 this week (from Monday), 2 this month, 3 all. */
    private static String periodStart(int period) {
        Calendar c = Calendar.getInstance();
        if (period == 3) return "";
        if (period == 1) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (period == 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static String receivedDay(JsonObject o) {
        return or(s(o, "receiveTime"), or(s(o, "orderTime"), "")).substring(0, 10);
    }

    private JsonObject receivingStatistics(Req r) {
        JsonObject bean = new JsonObject();
        String[] names = {"today", "week", "month", "all"};
        for (int period = 0; period < 4; period++) {
            String start = periodStart(period);
            bean.add(names[period], sums(myOrders(r, o -> received(o) && receivedDay(o).compareTo(start) >= 0)));
        }
        return ok(bean);
    }

    /** Period by `type` (0 day, 1 week, 2 month, 3 all) or by startTime/endTime (yyyy-MM-dd), company by `code`. */
    private JsonObject receivingStatisticsDetail(Req r) {
        String code = p(r, "code"), type = p(r, "type");
        String start = type != null ? periodStart(Integer.parseInt(type)) : or(p(r, "startTime"), "");
        String end = or(p(r, "endTime"), "9999-12-31");
        List<JsonObject> rows = myOrders(r, o -> received(o) && receivedDay(o).compareTo(start.substring(0, Math.min(10, start.length()))) >= 0
                && receivedDay(o).compareTo(end.substring(0, Math.min(10, end.length()))) <= 0 && (code == null || code.equals(s(o, "deliveryNo"))));
        JsonObject bean = sums(rows);
        bean.remove("notReceiveCount");
        bean.add("orderVOS", groups(rows));
        return ok(bean);
    }

    // ---------------------------------------------------------------- envelope and helpers

    static JsonObject env(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e;
    }

    static JsonObject ok() {
        return env(200, "操作成功");
    }

    static JsonObject ok(JsonElement result) {
        JsonObject e = ok();
        e.add("result", result);
        return e;
    }

    /** BasePageResult: {page: {current, pages, records}}. */
    static JsonObject page(List<JsonObject> rows, int current, int size) {
        if (current < 1 || size < 1) throw new Refused(400, "分页参数不正确");
        JsonArray records = new JsonArray();
        for (int k = (current - 1) * size; k < Math.min(rows.size(), current * size); k++) {
            records.add(rows.get(k));
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("pages", (rows.size() + size - 1) / size);
        page.add("records", records);
        JsonObject e = ok();
        e.add("page", page);
        return e;
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray list(JsonArray in, Predicate<JsonObject> which, Function<JsonObject, JsonObject> bean) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (which.test(e.getAsJsonObject())) out.add(bean.apply(e.getAsJsonObject()));
        }
        return out;
    }

    private static boolean contains(String keyword, String... values) {
        for (String value : values) {
            if (value != null && value.contains(keyword)) return true;
        }
        return false;
    }

    /** A request parameter, null when absent or empty. */
    private static String p(Req r, String key) {
        String value = r.params.get(key);
        return value == null || value.isEmpty() ? null : value;
    }

    private static String need(Req r, String key) {
        String value = p(r, key);
        if (value == null) throw new Refused(400, "缺少参数: " + key);
        return value;
    }

    private static String or(String value, String fallback) {
        return value == null ? fallback : value;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        String value = s(o, key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static long l(JsonObject o, String key) {
        String value = s(o, key);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static final Pattern RELATIVE_TIME = Pattern.compile("@(-?\\d+) (\\d\\d:\\d\\d:\\d\\d)");

    /** Seed times "@-N HH:mm:ss" become that time N days before today. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : e.getAsJsonObject().entrySet()) {
                member.setValue(resolveTimes(member.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int k = 0; k < array.size(); k++) {
                array.set(k, resolveTimes(array.get(k)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()) + " " + m.group(2));
            }
        }
        return e;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
