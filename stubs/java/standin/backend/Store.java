/*
 * Stands in for the app's backend server: the in-memory state (users, tokens, SMS codes, friends,
 * friend and location requests, location records, orders) behind BackendServer's /webapi/ paths.
 * Config, products and free cities come from backend-data.json. All methods are synchronized.
 */
package standin.backend;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {
    /** A refused call: becomes the failed envelope {code, message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static final long DAY = 24L * 3600 * 1000;

    private final Map<String, Object> data;
    final Map<String, String> resultMap = new ConcurrentHashMap<>();
    final Map<String, Object> userConfig = new ConcurrentHashMap<>();
    private final Map<String, String> users = new HashMap<>();      // username -> password
    private final Map<String, String> tokens = new HashMap<>();     // token -> username
    private final Map<String, String> smsCodes = new HashMap<>();   // phone -> code
    final List<Map<String, Object>> friendRequests = new ArrayList<>();
    final List<Map<String, Object>> friends = new ArrayList<>();    // one row per side
    final List<Map<String, Object>> locationRequests = new ArrayList<>();
    final List<Map<String, Object>> locationReplies = new ArrayList<>();
    final List<Map<String, Object>> records = new ArrayList<>();    // sorted by createTime
    final List<Map<String, Object>> orders = new ArrayList<>();
    private long nextId = 1;
    private long nextOrderId = 202400001L;
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(Map<String, Object> data) {
        this.data = data;
        ((Map<String, Object>) data.get("resultMap")).forEach((k, v) -> resultMap.put(k, String.valueOf(v)));
        userConfig.putAll((Map<String, Object>) data.get("userConfig"));
    }

    // ---- user ----

    synchronized String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void addUser(String username, String password) {
        if (empty(username) || empty(password)) throw new Fail(500, "请输入手机号和密码");
        if (users.containsKey(username)) throw new Fail(500, "该手机号已注册");
        users.put(username, password);
    }

    synchronized Object sendCode(String phone) {
        if (empty(phone)) throw new Fail(500, "请输入手机号");
        if (users.containsKey(phone)) throw new Fail(500, "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is printed to standard output and appended to the outbox file instead of being
        // sent as a text message, so a test reads it from there or through smsCode.
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        try {
            Files.write(BackendServer.SMS_OUTBOX, (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[backend] " + BackendServer.SMS_OUTBOX + " not written: " + e);
        }
        return new LinkedHashMap<>();
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized Object register(String username, String password, String isVerification, String code) {
        if ("1".equals(isVerification)) {
            String sent = smsCodes.get(username);
            if (empty(code) || !code.equals(sent)) throw new Fail(500, "验证码错误");
        }
        addUser(username, password);
        smsCodes.remove(username);
        return new LinkedHashMap<>();
    }

    synchronized Object login(String username, String password) {
        if (empty(username) || empty(password)) throw new Fail(500, "请输入账号和密码");
        if (!password.equals(users.get(username))) throw new Fail(500, "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        Map<String, Object> userVo = map("token", token, "username", username,
                "config", new LinkedHashMap<>(userConfig), "map", data.get("map"));
        long expire = 0;
        for (Map<String, Object> o : orders) {
            if (username.equals(o.get("username")) && Integer.valueOf(2).equals(o.get("status"))) {
                long days = ((Number) product((String) o.get("productId")).get("days")).longValue();
                expire = Math.max(expire, (Long) o.get("paidTime") + days * DAY);
            }
        }
        if (expire > 0) userVo.put("productFeature", map("expireTime", expire));
        return map("userVo", userVo);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    // ---- config ----

    synchronized Object findConfig() {
        return map("resultMap", new LinkedHashMap<>(resultMap));
    }

    synchronized Object findConfigAddress(String city) {
        boolean free = false;
        for (Object c : (List<?>) data.get("freeCities")) {
            free |= city != null && city.contains(String.valueOf(c));
        }
        return map("configAddress", map("isCharge", free ? "0" : "1"));
    }

    // ---- friends ----

    private boolean areFriends(String user, String other) {
        return find(friends, r -> user.equals(r.get("username")) && other.equals(r.get("friendUsername"))) != null;
    }

    synchronized Object checkSendFriendRequest(String user, String friendUsername) {
        int check = friendUsername == null || !users.containsKey(friendUsername) ? 0 : areFriends(user, friendUsername) ? 1 : 2;
        return map("check", check);
    }

    synchronized void sendFriendRequest(String user, String to) {
        if (to == null || !users.containsKey(to)) throw new Fail(500, "该用户未注册");
        if (to.equals(user)) throw new Fail(500, "不能添加自己为好友");
        if (areFriends(user, to)) throw new Fail(500, "对方已经是您的好友");
        Map<String, Object> pending = find(friendRequests,
                r -> user.equals(r.get("fromUsername")) && to.equals(r.get("toUsername")) && "0".equals(r.get("status")));
        if (pending != null) {
            pending.put("updateTime", now());
        } else {
            friendRequests.add(map("id", nextId++, "fromUsername", user, "toUsername", to, "status", "0",
                    "createTime", now(), "updateTime", now()));
        }
    }

    synchronized Object queryFriendRequest(String toUsername, String pageNum, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : friendRequests) {
            if (toUsername.equals(r.get("toUsername")) && "0".equals(r.get("status"))) {
                list.add(0, map("id", r.get("id"), "fromUsername", r.get("fromUsername"), "updateTime", r.get("updateTime")));
            }
        }
        return map("pageInfo", page(list, pageNum, pageSize));
    }

    synchronized void dealFriendRequest(String user, String requestId, String agree) {
        Map<String, Object> r = find(friendRequests, x -> String.valueOf(x.get("id")).equals(requestId)
                && user.equals(x.get("toUsername")) && "0".equals(x.get("status")));
        if (r == null) throw new Fail(500, "好友请求不存在或已处理");
        boolean yes = "true".equals(agree);
        r.put("status", yes ? "1" : "2");
        r.put("updateTime", now());
        String from = (String) r.get("fromUsername");
        if (yes && !areFriends(user, from)) {
            friends.add(map("id", nextId++, "username", user, "friendUsername", from, "friendType", "",
                    "friendRequestId", r.get("id"), "createTime", now()));
            friends.add(map("id", nextId++, "username", from, "friendUsername", user, "friendType", "",
                    "friendRequestId", r.get("id"), "createTime", now()));
        }
    }

    synchronized Object queryFriend(String username, String friendType, String pageNum, String pageSize) {
        boolean all = empty(friendType) || "0".equals(friendType);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : friends) {
            if (username.equals(r.get("username")) && (all || friendType.equals(r.get("friendType")))) {
                Map<String, Object> last = latestRecord((String) r.get("friendUsername"));
                list.add(map("id", String.valueOf(r.get("id")), "friendUsername", r.get("friendUsername"),
                        "friendType", r.get("friendType"), "friendRequestId", String.valueOf(r.get("friendRequestId")),
                        "locationRecord", last == null ? new LinkedHashMap<>() : recordJson(last)));
            }
        }
        return map("pageInfo", page(list, pageNum, pageSize));
    }

    synchronized Object updateFriend(String user, String id, String friendType) {
        if (friendType == null || !friendType.matches("[1-4]")) throw new Fail(500, "好友类型错误");
        Map<String, Object> r = find(friends, x -> String.valueOf(x.get("id")).equals(id) && user.equals(x.get("username")));
        if (r == null) throw new Fail(500, "好友不存在");
        r.put("friendType", friendType);
        return map("friendId", map("id", id, "friendType", friendType));
    }

    synchronized void deleteFriend(String user, String friendId, String friendRequestId) {
        Map<String, Object> r = find(friends, x -> String.valueOf(x.get("id")).equals(friendId)
                && user.equals(x.get("username")) && String.valueOf(x.get("friendRequestId")).equals(friendRequestId));
        if (r == null) throw new Fail(500, "好友不存在");
        Object other = r.get("friendUsername");
        friends.removeIf(x -> x == r || (other.equals(x.get("username")) && user.equals(x.get("friendUsername"))));
    }

    synchronized void requestFriendLocation(String user, String friend) {
        if (friend == null || !areFriends(user, friend)) throw new Fail(500, "对方不是您的好友");
        locationRequests.add(map("id", nextId++, "fromUsername", user, "toUsername", friend, "createTime", now()));
    }

    synchronized void dealFriendLocationRequest(String user, String friend, String agreement) {
        if (friend == null || !areFriends(user, friend)) throw new Fail(500, "对方不是您的好友");
        if (!"0".equals(agreement) && !"1".equals(agreement)) throw new Fail(500, "参数错误");
        locationReplies.add(map("id", nextId++, "fromUsername", user, "toUsername", friend,
                "agreement", agreement, "createTime", now()));
    }

    // ---- location ----

    synchronized Object addLocationRecord(String user, String lon, String lat, String address, String createTime) {
        try {
            Double.parseDouble(lon);
            Double.parseDouble(lat);
        } catch (RuntimeException e) {
            throw new Fail(500, "位置信息错误");
        }
        int i = records.size();
        while (i > 0 && ((String) records.get(i - 1).get("createTime")).compareTo(createTime) > 0) i--;
        records.add(i, map("id", nextId++, "username", user, "lon", lon, "lat", lat,
                "address", address == null ? "" : address, "createTime", createTime));
        return new LinkedHashMap<>();
    }

    private Map<String, Object> latestRecord(String username) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (username.equals(records.get(i).get("username"))) return records.get(i);
        }
        return null;
    }

    private static Map<String, Object> recordJson(Map<String, Object> r) {
        return map("address", r.get("address"), "lat", r.get("lat"), "lon", r.get("lon"), "createTime", r.get("createTime"));
    }

    /** Records of username within [start, end] (either may be empty), newest first; only for self or a friend. */
    private List<Map<String, Object>> recordsOf(String user, String username, String start, String end) {
        if (!username.equals(user) && !areFriends(user, username)) throw new Fail(500, "无权查看该用户的位置");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records) {
            String t = (String) r.get("createTime");
            if (username.equals(r.get("username")) && (empty(start) || t.compareTo(start) >= 0)
                    && (empty(end) || t.compareTo(end) <= 0)) {
                list.add(0, r);
            }
        }
        return list;
    }

    synchronized Object findRecentLocationRecord(String user, String username) {
        List<Map<String, Object>> list = recordsOf(user, username, null, null);
        if (list.isEmpty()) throw new Fail(500, "暂无位置信息");
        return map("locationRecord", recordJson(list.get(0)));
    }

    synchronized Object queryFriendLocationRecord(String user, String username, String start, String end) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : recordsOf(user, username, start, end)) list.add(recordJson(r));
        return map("list", list);
    }

    synchronized Object queryUserLocationRecord(String user, String username, String start, String end,
                                                String pageNum, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : recordsOf(user, username, start, end)) {
            Map<String, Object> j = recordJson(r);
            j.put("updateTime", r.get("createTime"));
            list.add(j);
        }
        return map("pageInfo", page(list, pageNum, pageSize));
    }

    // ---- products and orders ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> product(String id) {
        return find((List<Map<String, Object>>) data.get("products"), p -> String.valueOf(p.get("id")).equals(id));
    }

    @SuppressWarnings("unchecked")
    synchronized Object queryProduct() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) data.get("products")) {
            list.add(map("id", p.get("id"), "productName", p.get("productName"), "price", p.get("price"),
                    "productDesc", p.get("productDesc")));
        }
        return map("list", list);
    }

    synchronized Object createOrder(String user, String payType, String productId, String phone, String payDesc) {
        Map<String, Object> p = product(productId);
        if (p == null) throw new Fail(500, "商品不存在");
        boolean wechat = "1".equals(payType);
        if (!wechat && !"0".equals(payType)) throw new Fail(500, "支付方式错误");
        if (!"1".equals(String.valueOf(userConfig.get(wechat ? "isWchat" : "isAlipay")))) {
            throw new Fail(500, "暂不支持该支付方式");
        }
        long id = nextOrderId++;
        orders.add(map("id", id, "username", user, "productId", productId, "productName", p.get("productName"),
                "price", p.get("price"), "payType", payType, "phone", phone, "payDesc", payDesc,
                "status", 1, "createTime", now()));
        String key = String.valueOf(data.get("signKey"));
        String paymentData;
        if (wechat) {
            // The prepayid is made up locally from the order id and random hex; with WeChat Pay it
            // is issued by WeChat's unified-order API instead.
            Map<String, Object> req = new TreeMap<>(map("appid", userConfig.get("wxAppid"),
                    "partnerid", data.get("wxPartnerId"), "prepayid", "wx" + id + hex(8), "package", "Sign=WXPay",
                    "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            req.put("sign", md5(join(req) + "&key=" + key));
            paymentData = new GsonBuilder().disableHtmlEscaping().create().toJson(req);
        } else {
            Map<String, Object> req = new TreeMap<>(map("app_id", data.get("alipayAppId"),
                    "method", "alipay.trade.app.pay", "charset", "utf-8", "out_trade_no", String.valueOf(id),
                    "total_amount", String.valueOf(p.get("price")), "subject", p.get("productName"), "timestamp", now()));
            // This Alipay order string is signed with an uppercase MD5 of the sorted pairs plus a
            // shared key, and it carries no sign_type. Alipay's app-pay order strings are signed
            // with RSA or RSA2 using the merchant's private key.
            req.put("sign", md5(join(req) + "&key=" + key));
            StringBuilder sb = new StringBuilder();
            req.forEach((k, v) -> {
                try {
                    sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            });
            paymentData = sb.toString();
        }
        return map("orderVo", map("id", String.valueOf(id), "paymentData", paymentData));
    }

    synchronized Object orderStatus(String user, String orderId) {
        Map<String, Object> o = find(orders, x -> String.valueOf(x.get("id")).equals(orderId) && user.equals(x.get("username")));
        if (o == null) throw new Fail(500, "订单不存在");
        return map("order", map("id", String.valueOf(o.get("id")), "status", o.get("status")));
    }

    synchronized void setOrderStatus(long orderId, int status) {
        Map<String, Object> o = find(orders, x -> x.get("id").equals(orderId));
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.put("status", status);
        if (status == 2 && !o.containsKey("paidTime")) o.put("paidTime", System.currentTimeMillis());
    }

    // ---- helpers ----

    /** Snapshot copy of one of the lists, for tests. */
    synchronized List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
        return out;
    }

    /** pageNum <= 1 is the first page; pageSize defaults to 20. */
    private static Map<String, Object> page(List<Map<String, Object>> all, String pageNum, String pageSize) {
        int num = Math.max(1, toInt(pageNum, 1));
        int size = toInt(pageSize, 20);
        if (size <= 0) size = 20;
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        return map("pageNum", num, "pageSize", size, "total", all.size(),
                "list", new ArrayList<>(all.subList(from, to)), "hasNextPage", to < all.size());
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        for (Map<String, Object> m : list) if (p.test(m)) return m;
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String join(Map<String, Object> sorted) {
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
