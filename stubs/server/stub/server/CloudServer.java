/*
 * Stand-in for the cloud server the app calls (tests and the start only, not part of the app).
 * JDK HttpsServer on 127.0.0.1 (its key and certificate: stubs/server/cloud-server.p12, which the
 * test JVM trusts) + Gson, state in memory: accounts and tokens, SMS and captcha codes
 * (printed on the console, kept for tests), readings and the charts computed from them, drugs,
 * plans, records, archives, alarms, devices, follows, messages (also published to the user's
 * RabbitMQ queue "patient.msg.<userId>" when a broker runs on 127.0.0.1), avatars, version + APK.
 * Answers every POST ".../api/<path>" of ApiRetrofitService in the {code,msg,data} envelope.
 * Start: CloudServer.start(port[, versionCode, versionName, apk]) or main [port [code name apk]].
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.MessageProperties;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves the API over HTTPS with all state in memory. One synchronized handler answers GETs with
 * avatars, captcha images or the APK. For a POST under /api/ it parses the body into a Req (JSON
 * or multipart) and calls post, which handles login, tokens, SMS codes and registration. post
 * hands other paths to authed once the Access-Token header matches an unexpired token. Results go
 * out in a code/msg/data envelope; an ApiError gives the code, 404 becomes HTTP 404, and other
 * runtime errors give code 1. Ids come from the shared counter seq. A reachable local RabbitMQ
 * broker gets new accounts' queues purged and messages published.
 */
public final class CloudServer {
    public static final String QUEUE_PREFIX = "patient.msg.";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();
    static final long ACCESS_TTL = 2 * 3600_000L, REFRESH_TTL = 30 * 86400_000L, CODE_TTL = 300_000L;
    static final int ATTENTION_MSG = 13, MG = 0;
    static final Period[] PERIODS = {
            new Period(1, "凌晨", "00:00", "05:00", 3.9f, 7.8f, 0),
            new Period(2, "空腹", "05:00", "08:00", 4.4f, 7.0f, 0),
            new Period(3, "早餐后", "08:00", "10:30", 4.4f, 10.0f, 1),
            new Period(4, "午餐前", "10:30", "12:00", 4.4f, 7.0f, 0),
            new Period(5, "午餐后", "12:00", "16:00", 4.4f, 10.0f, 1),
            new Period(6, "晚餐前", "16:00", "18:00", 4.4f, 7.0f, 0),
            new Period(7, "晚餐后", "18:00", "21:00", 4.4f, 10.0f, 1),
            new Period(8, "睡前", "21:00", "24:00", 4.4f, 8.0f, 0)};
    static final Drug[] DRUGS = {
            new Drug(1, "阿卡波糖", "50mg", "片", "拜唐苹"), new Drug(2, "二甲双胍", "0.5g", "片", "格华止"),
            new Drug(3, "格列美脲", "2mg", "片", "亚莫利"), new Drug(4, "格列齐特", "30mg", "片", "达美康"),
            new Drug(5, "西格列汀", "100mg", "片", "捷诺维"), new Drug(6, "达格列净", "10mg", "片", "安达唐"),
            new Drug(7, "门冬胰岛素", "100U/ml", "单位", "诺和锐"), new Drug(8, "甘精胰岛素", "100U/ml", "单位", "来得时"),
            new Drug(9, "利拉鲁肽", "6mg/ml", "mg", "诺和力"), new Drug(10, "瑞格列奈", "1mg", "片", "诺和龙"),
            new Drug(11, "吡格列酮", "15mg", "片", "艾可拓"), new Drug(12, "罗格列酮", "4mg", "片", "文迪雅"),
            new Drug(13, "格列吡嗪", "5mg", "片", "瑞易宁"), new Drug(14, "格列本脲", "2.5mg", "片", "优降糖"),
            new Drug(15, "沙格列汀", "5mg", "片", "安立泽"), new Drug(16, "利格列汀", "5mg", "片", "欧唐宁"),
            new Drug(17, "恩格列净", "10mg", "片", "欧唐静"), new Drug(18, "那格列奈", "120mg", "片", "唐力"),
            new Drug(19, "地特胰岛素", "100U/ml", "单位", "诺和平"), new Drug(20, "赖脯胰岛素", "100U/ml", "单位", "优泌乐"),
            new Drug(21, "度拉糖肽", "1.5mg/0.5ml", "mg", "度易达"), new Drug(22, "伏格列波糖", "0.2mg", "片", "倍欣")};

    private final HttpsServer http;
    private int versionCode;
    private String versionName;
    private Path apk;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Reading> readings = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<DrugRecord> records = new ArrayList<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> plans = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>(), captchas = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int seq;
    /** User ids differ between stand-ins running at once, as their queues on the one broker must. */
    private final int userBase = 100000 * (1 + random.nextInt(9000));
    private Connection broker;
    private final Map<String, Headers> lastHeaders = new HashMap<>();

    private CloudServer(int port, int versionCode, String versionName, Path apk) throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apk = apk;
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cloud-server.example"), port), 0);
        try (java.io.InputStream store = Files.newInputStream(Path.of("stubs/server/cloud-server.p12"))) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(store, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            http.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + http.getAddress());
    }

    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port, 1, "1.0", null);
    }

    public static CloudServer start(int port, int versionCode, String versionName, Path apk) throws IOException {
        return new CloudServer(port, versionCode, versionName, apk);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        if (args.length > 3) start(port, Integer.parseInt(args[1]), args[2], Path.of(args[3]));
        else start(port);
    }

    public synchronized void stop() {
        http.stop(0);
        try {
            if (broker != null) broker.close();
        } catch (IOException | RuntimeException e) {
            log("broker close: " + e);
        }
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String captchaCode(String clientId) {
        return captchas.get(clientId);
    }

    /** An account made on the care side (as register does, without the codes); returns its user id. */
    public synchronized String createUser(String phone, String password, String name) {
        User u = new User();
        u.id = ++seq;
        u.userId = String.valueOf(userBase + u.id);
        u.phone = phone;
        u.password = password;
        u.name = name;
        users.put(u.userId, u);
        publish(null, u.userId);
        return u.userId;
    }

    /** A meter known to the server (what the factory registered): bind finds it by SN. */
    public synchronized void registerDevice(String sn, String mac, String productName) {
        Device d = new Device();
        d.id = ++seq;
        d.sn = sn;
        d.mac = mac;
        d.name = d.productName = productName;
        devices.put(sn, d);
    }

    /** Makes the user's access token (and, if asked, the refresh token) stale. */
    public synchronized void expireTokens(String phone, boolean refreshToo) {
        User u = byPhone(phone);
        u.accessExp = 0;
        if (refreshToo) u.refreshExp = 0;
    }

    /** A message from the care side (system 0, measure reminder 7, doctor guide 10); returns its id. */
    public synchronized int createMessage(String phone, int notifyType, String from, String content) {
        Msg m = newMsg(byPhone(phone), notifyType, content);
        m.name = from;
        publish(m, m.owner);
        return m.id;
    }

    /** Test hook: the account's readings, oldest first, each "measureTime value timeType unusual". */
    public synchronized List<String> readings(String phone) {
        String userId = byPhone(phone).userId;
        return readings.stream().filter(x -> x.userId.equals(userId)).sorted(Comparator.comparing((Reading x) -> x.measureTime))
                .map(x -> x.measureTime + " " + x.value + " " + x.timeType + " " + x.unusual).collect(Collectors.toList());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int api = path.indexOf("/api/");
        String name = api < 0 ? path : path.substring(api + 5);
        lastHeaders.put(name, ex.getRequestHeaders());
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, name);
                return;
            }
            if (api < 0) throw new ApiError(404, "no such path");
            calls.merge(name, 1, Integer::sum);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req r = new Req(ex.getRequestHeaders(), body, type != null && type.startsWith("multipart/") ? type : null);
            reply(ex, 0, "success", GSON.toJsonTree(post(name, r)));
        } catch (ApiError e) {
            if (e.code == 404) send(ex, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            else reply(ex, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            log(name + " failed: " + e);
            reply(ex, 1, "请求参数错误", null);
        }
    }

    private void get(HttpExchange ex, String path, String name) throws IOException {
        String file = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/logo/") && avatars.containsKey(file)) {
            send(ex, 200, file.endsWith(".png") ? "image/png" : "image/jpeg", avatars.get(file));
        } else if (name.equals("outpatient/sms/register/graphic/get.png")) {
            String client = query(ex.getRequestURI().getRawQuery()).get("Client-Id");
            send(ex, 200, "image/png", captcha(client));
        } else if (apk != null && name.equals("apk/" + apk.getFileName())) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
        } else {
            throw new ApiError(404, "no such file");
        }
    }

    private Object post(String name, Req r) {
        JsonObject o = r.o();
        Headers h = r.headers;
        switch (name) {
            case "login": {
                User u = byPhoneOrNull(s(o, "hisId"));
                if (u == null || !u.password.equals(s(o, "password"))) throw new ApiError(1, "账号或密码错误");
                u.accessToken = UUID.randomUUID().toString();
                u.refreshToken = UUID.randomUUID().toString();
                u.accessExp = System.currentTimeMillis() + ACCESS_TTL;
                u.refreshExp = System.currentTimeMillis() + REFRESH_TTL;
                return me(u);
            }
            case "getToken": {
                User u = byRefresh(h);
                u.accessToken = UUID.randomUUID().toString();
                u.accessExp = System.currentTimeMillis() + ACCESS_TTL;
                return u.accessToken;
            }
            case "logout": {
                User u = byAccess(h);
                byRefresh(h);
                u.accessToken = u.refreshToken = null;
                return "已退出";
            }
            case "outpatient/sms/register/get": {
                String phone = need(o, "phone"), pic = s(o, "picCode"), client = h.getFirst("Client-Id");
                String drawn = client == null ? null : captchas.get(client);
                if (drawn == null || !drawn.equalsIgnoreCase(pic)) throw new ApiError(1, "图形验证码错误");
                captchas.remove(client);
                if (byPhoneOrNull(phone) != null) throw new ApiError(1, "该手机号已注册");
                return issue("register", phone);
            }
            case "outpatient/register": {
                String phone = need(o, "loginPhone");
                if (byPhoneOrNull(phone) != null) throw new ApiError(1, "该手机号已注册");
                checkCode("register", phone, s(o, "smsCode"));
                User u = new User();
                u.id = ++seq;
                u.userId = String.valueOf(userBase + u.id);
                u.phone = phone;
                u.password = need(o, "password");
                u.invitationCode = s(o, "invitationCode");
                users.put(u.userId, u);
                publish(null, u.userId);
                return "注册成功";
            }
            case "outpatient/sms/find/password/get":
                byPhone(need(o, "phone"));
                return issue("find", s(o, "phone"));
            case "outpatient/password/update": {
                User u = byPhone(need(o, "loginPhone"));
                checkCode("find", u.phone, s(o, "smsCode"));
                u.password = need(o, "password");
                u.accessToken = u.refreshToken = null;
                return "密码已重置";
            }
            default:
                return authed(name, r, o, byAccess(h));
        }
    }

    private Object authed(String name, Req r, JsonObject o, User me) {
        switch (name) {
            case "user/infomation":
                return me(me);
            case "outpatient/sms/update/phone/get":
                if (byPhoneOrNull(need(o, "phone")) != null) throw new ApiError(1, "该手机号已注册");
                return issue("phone", s(o, "phone"));
            case "outpatient/updateInfo":
                if (o.has("loginPhone")) {
                    String phone = need(o, "loginPhone");
                    if (byPhoneOrNull(phone) != null) throw new ApiError(1, "该手机号已注册");
                    checkCode("phone", phone, s(o, "smsCode"));
                    me.phone = phone;
                }
                if (o.has("gender")) me.gender = i(o, "gender");
                if (o.has("birthday")) me.birthday = s(o, "birthday");
                if (o.has("invitationCode")) me.invitationCode = s(o, "invitationCode");
                if (o.has("name")) me.name = s(o, "name");
                return "修改成功";
            case "outpatient/password/modify":
                if (!me.password.equals(s(o, "oldPassword"))) throw new ApiError(1, "原密码错误");
                me.password = need(o, "newPassword");
                return "修改成功";
            case "outpatient/uploadAvatar": {
                Part p = r.parts.values().stream().filter(x -> x.file != null).findFirst()
                        .orElseThrow(() -> new ApiError(1, "缺少头像文件"));
                String ext = p.file.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                String file = me.userId + "-" + (++seq) + ext;
                avatars.put(file, p.data);
                me.logo = "/logo/" + file;
                JsonObject a = new JsonObject();
                a.addProperty("logoPath", me.logo);
                return a;
            }
            case "system/logs/android/uploadErrorLogs":
                r.parts.forEach((k, p) -> log("error log from " + me.userId + ": " + k + " (" + p.data.length + " bytes)"));
                return "上传成功";
            case "system/getVersion": {
                JsonObject v = new JsonObject();
                v.addProperty("version", versionCode);
                v.addProperty("versionName", versionName);
                v.addProperty("des", "版本 " + versionName);
                if (apk != null) {
                    v.addProperty("url", "apk/" + apk.getFileName());
                    v.addProperty("name", apk.getFileName().toString());
                }
                v.addProperty("appName", "血糖云");
                v.addProperty("forceUpdate", 0);
                v.addProperty("createTime", System.currentTimeMillis());
                return v;
            }
            case "system/time/info":
                if (o.has("userId") && !users.containsKey(s(o, "userId"))) throw new ApiError(1, "用户不存在");
                return PERIODS;
            case "glu/add":
                readings.add(reading(me, new Reading(), o));
                return "保存成功";
            case "glu/uploadGluRecords":
                for (JsonElement e : r.json.getAsJsonArray()) {
                    Reading n = reading(me, new Reading(), e.getAsJsonObject());
                    if (readings.stream().noneMatch(x -> x.userId.equals(me.userId) && n.deviceNo != null
                            && n.deviceNo.equals(x.deviceNo) && n.measureTime.regionMatches(0, x.measureTime, 0, 16)
                            && n.value != null && n.value.equals(x.value))) readings.add(n); // history times carry minutes only
                }
                return "上传成功";
            case "glu/update":
                reading(me, mine(readings, me, i(o, "id")), o);
                return "修改成功";
            case "glu/delete":
                readings.remove(mine(readings, me, i(o, "id")));
                return "删除成功";
            case "glu/report":
                return range(me.userId, o, false).stream().sorted(Comparator.comparing((Reading x) -> x.measureTime).reversed())
                        .collect(Collectors.toList());
            case "glu/index":
            case "glu/getTrendChart": {
                JsonObject t = new JsonObject();
                List<Reading> list = range(me.userId, o, true);
                t.add("tableInfo", stats(list, byName(s(o, "timeType"))));
                t.add("list", GSON.toJsonTree(list));
                return t;
            }
            case "glu/getPieChart":
                return stats(range(me.userId, o, true), byName(s(o, "timeType")));
            case "outpatient/getMyArchives": {
                JsonObject a = new JsonObject();
                a.addProperty("type", me.archType);
                a.addProperty("time", me.archTime);
                a.addProperty("height", me.height);
                a.addProperty("weight", me.weight);
                JsonArray targets = new JsonArray();
                for (Period p : PERIODS) {
                    JsonObject t = new JsonObject();
                    t.addProperty("timeName", p.name);
                    t.addProperty("targetValueUp", p.valueUp);
                    t.addProperty("targetValueDown", p.valueDown);
                    targets.add(t);
                }
                a.add("userArchives", targets);
                return a;
            }
            case "outpatient/saveMyArchives":
                me.archType = i(o, "type");
                me.archTime = s(o, "time");
                me.height = i(o, "height");
                me.weight = i(o, "weight");
                return "保存成功";
            case "drug/list": {
                String key = s(o, "keyword");
                List<Drug> found = new ArrayList<>();
                for (Drug d : DRUGS)
                    if (key == null || d.name.contains(key) || d.businessName.contains(key)) found.add(d);
                return page(found, o, 0);
            }
            case "drug/plan/add": {
                List<JsonObject> plan = new ArrayList<>();
                for (JsonElement e : r.json.getAsJsonArray()) {
                    JsonObject p = GSON.toJsonTree(drug(i(e.getAsJsonObject(), "drugId"))).getAsJsonObject();
                    e.getAsJsonObject().entrySet().forEach(x -> p.add(x.getKey(), x.getValue()));
                    plan.add(p);
                }
                plans.put(me.userId, plan);
                return "保存成功";
            }
            case "drug/plan/list":
                return plans.getOrDefault(me.userId, List.of());
            case "drug/record/add": {
                DrugRecord d = record(new DrugRecord(), o);
                d.id = ++seq;
                d.owner = me.userId;
                records.add(d);
                return "保存成功";
            }
            case "drug/record/update":
                record(mine(records, me, i(o, "id")), o);
                return "修改成功";
            case "drug/record/delete":
                records.remove(mine(records, me, i(o, "id")));
                return "删除成功";
            case "drug/record/list": {
                String from = bound(s(o, "startTime"), false), to = bound(s(o, "endTime"), true);
                Map<String, List<DrugRecord>> days = new LinkedHashMap<>();
                records.stream().filter(d -> d.owner.equals(me.userId) && d.measureTime.compareTo(from) >= 0
                                && d.measureTime.compareTo(to) <= 0)
                        .sorted(Comparator.comparing((DrugRecord d) -> d.measureTime).reversed())
                        .forEach(d -> days.computeIfAbsent(d.measureDay, k -> new ArrayList<>()).add(d));
                JsonArray out = new JsonArray();
                days.forEach((day, list) -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("day", day);
                    c.add("dayList", GSON.toJsonTree(list));
                    out.add(c);
                });
                return out;
            }
            case "alarm/addAlarm": {
                Alarm a = new Alarm();
                a.id = ++seq;
                a.owner = a.userId = me.userId;
                a.status = i(o, "status");
                a.type = i(o, "type");
                a.alarmTime = o.get("alarmTime").getAsLong();
                alarms.add(a);
                return a;
            }
            case "alarm/modifyAlarm": {
                Alarm a = mine(alarms, me, i(o, "id"));
                a.status = i(o, "status");
                if (o.has("type")) a.type = i(o, "type");
                if (o.has("alarmTime")) a.alarmTime = o.get("alarmTime").getAsLong();
                return "修改成功";
            }
            case "alarm/deleteAlarm":
                alarms.remove(mine(alarms, me, i(o, "id")));
                return "删除成功";
            case "alarm/getAlarmList":
                return page(alarmsOf(me), o, 0);
            case "device/binded":
                return deviceOf(me);
            case "device/bind": {
                Device d = devices.get(need(o, "sn"));
                if (d == null) throw new ApiError(1, "设备不存在");
                if (d.userId != null && !d.userId.equals(me.userId)) throw new ApiError(1, "设备已被其他用户绑定");
                Device old = deviceOf(me);
                if (old != null) old.userId = null;
                d.userId = me.userId;
                d.userNum = 1;
                d.useStatus = 1;
                d.bindTime = LocalDateTime.now().format(TIME);
                return d;
            }
            case "device/unbind": {
                Device d = deviceOf(me);
                if (d == null || d.id != i(o, "id")) throw new ApiError(1, "设备未绑定");
                d.userId = null;
                d.useStatus = 0;
                return "解绑成功";
            }
            case "attention/search": {
                String key = need(o, "keyword");
                User u = users.values().stream().filter(x -> key.equals(x.phone) || key.equals(x.userId)).findFirst()
                        .filter(x -> x != me).orElseThrow(() -> new ApiError(1, "未找到该用户"));
                return other(u, me);
            }
            case "attention/add": {
                User to = users.get(need(o, "toUserId"));
                if (to == null || to == me) throw new ApiError(1, "用户不存在");
                if (following(me).contains(to.userId)) throw new ApiError(1, "已关注该用户");
                Msg m = newMsg(to, ATTENTION_MSG, (me.name == null ? me.phone : me.name) + " 请求关注您");
                m.name = me.name;
                m.phone = me.phone;
                m.logo = me.logo;
                m.patientId = me.userId;
                publish(m, m.owner);
                return "已发送关注请求";
            }
            case "attention/solve": {
                Msg m = mine(msgs, me, i(o, "msgRecordId"));
                int status = i(o, "status");
                if (m.notifyType != ATTENTION_MSG || m.status != 0 || (status != 1 && status != 2))
                    throw new ApiError(1, "该请求已处理");
                m.status = status;
                m.isRead = 1;
                if (status == 1 && users.containsKey(m.patientId)) following(users.get(m.patientId)).add(me.userId);
                return "处理成功";
            }
            case "attention/list": {
                boolean iCare = i(o, "type") == 1;
                return users.values().stream().filter(u -> iCare ? following(me).contains(u.userId)
                        : following(u).contains(me.userId)).map(u -> other(u, me)).collect(Collectors.toList());
            }
            case "attention/delete": {
                String to = need(o, "toUserId");
                if (!following(me).remove(to) && (!users.containsKey(to) || !following(users.get(to)).remove(me.userId)))
                    throw new ApiError(1, "未关注该用户");
                return "已取消关注";
            }
            case "attention/glu": {
                String who = need(o, "userId");
                if (!who.equals(me.userId) && !following(me).contains(who)) throw new ApiError(1, "未关注该用户");
                return page(readings.stream().filter(x -> x.userId.equals(who))
                        .sorted(Comparator.comparing((Reading x) -> x.measureTime).reversed()).collect(Collectors.toList()), o, 0);
            }
            case "meassage/list": {
                Integer type = i(o, "notifyType"), read = i(o, "isRead");
                List<Msg> all = msgs.stream().filter(m -> m.owner.equals(me.userId) && (type == null || m.notifyType == type))
                        .sorted(Comparator.comparingInt((Msg m) -> m.id).reversed()).collect(Collectors.toList());
                int unread = (int) all.stream().filter(m -> m.isRead == 0).count();
                return page(all.stream().filter(m -> read == null || m.isRead == read).collect(Collectors.toList()), o, unread);
            }
            case "meassage/update/read":
                selected(me, o).forEach(m -> m.isRead = 1);
                return "操作成功";
            case "meassage/delete":
                msgs.removeAll(selected(me, o));
                return "删除成功";
            default:
                throw new ApiError(404, "no such path");
        }
    }

    // ---- accounts

    private User byAccess(Headers h) {
        String t = h.getFirst("Access-Token");
        for (User u : users.values())
            if (t != null && t.equals(u.accessToken) && System.currentTimeMillis() < u.accessExp) return u;
        throw new ApiError(1000, "登录已过期");
    }

    private User byRefresh(Headers h) {
        String t = h.getFirst("Refresh-Token");
        for (User u : users.values())
            if (t != null && t.equals(u.refreshToken) && System.currentTimeMillis() < u.refreshExp) return u;
        throw new ApiError(1001, "登录已失效，请重新登录");
    }

    private User byPhoneOrNull(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        User u = byPhoneOrNull(phone);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        return u;
    }

    private JsonObject me(User u) {
        JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
        j.addProperty("accessToken", u.accessToken);
        j.addProperty("refreshToken", u.refreshToken);
        j.add("alarmList", GSON.toJsonTree(alarmsOf(u)));
        j.add("devInfo", GSON.toJsonTree(deviceOf(u)));
        return j;
    }

    private JsonObject other(User u, User me) {
        JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
        j.addProperty("isAttention", following(me).contains(u.userId) ? 1 : 0);
        return j;
    }

    private Set<String> following(User u) {
        return follows.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
    }

    private String issue(String purpose, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        lastSms.put(phone, code);
        log("SMS to " + phone + " (" + purpose + "): " + code);
        return "验证码已发送";
    }

    private void checkCode(String purpose, String phone, String given) {
        String[] c = codes.get(purpose + ":" + phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || given == null
                || !c[0].equals(given.replaceAll("\\.0$", ""))) throw new ApiError(1, "短信验证码错误");
        codes.remove(purpose + ":" + phone);
    }

    private byte[] captcha(String client) throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        for (int k = 0; k < 6; k++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int k = 0; k < 4; k++) {
            char c = chars.charAt(random.nextInt(chars.length()));
            code.append(c);
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            g.rotate((random.nextInt(31) - 15) * Math.PI / 180, 14 + k * 22, 20);
            g.drawString(String.valueOf(c), 5 + k * 22, 30);
            g.setTransform(new java.awt.geom.AffineTransform());
        }
        g.dispose();
        if (client != null) captchas.put(client, code.toString());
        log("captcha for " + client + ": " + code);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- readings

    private Reading reading(User me, Reading r, JsonObject o) {
        if (r.owner == null) {
            r.id = ++seq;
            r.owner = r.userId = me.userId;
        }
        r.measureTime = time(need(o, "measureTime"));
        r.method = i(o, "method");
        r.unusual = i(o, "unusual");
        r.value = f(o, "value");
        r.valueUnit = o.has("valueUnit") ? i(o, "valueUnit") : 1;
        if (r.value == null && (r.unusual == 3 || r.unusual == 4)) { // a sign reading: the limit the app flags it against
            r.value = r.unusual == 4 ? (r.valueUnit == MG ? 599f : 33.3f) : (r.valueUnit == MG ? 11f : 0.6f);
        }
        if (o.has("deviceNo")) r.deviceNo = s(o, "deviceNo");
        Period p = byName(s(o, "timeType"));
        if (p == null) p = at(r.measureTime.substring(11, 16));
        r.timeType = r.timeSlot = p.name;
        r.targetMinValue = p.valueDown;
        r.targetMaxValue = p.valueUp;
        if (r.value != null && r.unusual <= 2) {
            float mmol = mmol(r);
            r.unusual = mmol < p.valueDown ? 0 : mmol > p.valueUp ? 2 : 1;
        }
        return r;
    }

    private List<Reading> range(String userId, JsonObject o, boolean ascending) {
        String from = bound(s(o, "startTime"), false), to = bound(s(o, "endTime"), true);
        Period p = byName(s(o, "timeType"));
        return readings.stream().filter(x -> x.userId.equals(userId) && x.measureTime.compareTo(from) >= 0
                        && x.measureTime.compareTo(to) <= 0 && (p == null || p.name.equals(x.timeType)))
                .sorted(Comparator.comparing((Reading x) -> x.measureTime)).collect(Collectors.toList());
    }

    private static JsonObject stats(List<Reading> list, Period p) {
        int low = 0, normal = 0, high = 0, n = 0;
        float sum = 0, min = 0, max = 0;
        for (Reading r : list) {
            if (r.unusual == 0 || r.unusual == 3) low++;
            else if (r.unusual == 1) normal++;
            else high++;
            if (r.value == null) continue;
            float v = mmol(r);
            min = n == 0 ? v : Math.min(min, v);
            max = n == 0 ? v : Math.max(max, v);
            sum += v;
            n++;
        }
        JsonObject s = new JsonObject();
        s.addProperty("lowCount", low);
        s.addProperty("normalCount", normal);
        s.addProperty("highCount", high);
        s.addProperty("totalCount", list.size());
        s.addProperty("averageValue", n == 0 ? 0 : Math.round(sum / n * 10) / 10f);
        s.addProperty("minValue", min);
        s.addProperty("maxValue", max);
        float down = Float.MAX_VALUE, up = 0;
        for (Period q : PERIODS) {
            down = Math.min(down, q.valueDown);
            up = Math.max(up, q.valueUp);
        }
        s.addProperty("targetMinValue", p == null ? down : p.valueDown);
        s.addProperty("targetMaxValue", p == null ? up : p.valueUp);
        return s;
    }

    private static float mmol(Reading r) {
        return r.valueUnit == MG ? r.value / 18f : r.value;
    }

    private static Period byName(String name) {
        for (Period p : PERIODS) if (p.name.equals(name)) return p;
        return null;
    }

    private static Period at(String hhmm) {
        for (Period p : PERIODS) if (hhmm.compareTo(p.startTime) >= 0 && hhmm.compareTo(p.endTime) < 0) return p;
        return PERIODS[PERIODS.length - 1];
    }

    // ---- drugs, alarms, devices, messages

    private static Drug drug(Integer id) {
        for (Drug d : DRUGS) if (id != null && d.id == id) return d;
        throw new ApiError(1, "药品不存在");
    }

    private static DrugRecord record(DrugRecord d, JsonObject o) {
        Drug drug = drug(i(o, "drugId"));
        d.drugId = drug.id;
        d.name = drug.name;
        d.doseUnit = drug.doseUnit;
        d.dose = need(o, "dose");
        d.comment = s(o, "comment");
        d.measureTime = time(need(o, "measureTime"));
        d.measureDay = d.measureTime.substring(0, 10);
        return d;
    }

    private List<Alarm> alarmsOf(User u) {
        return alarms.stream().filter(a -> a.owner.equals(u.userId)).collect(Collectors.toList());
    }

    private Device deviceOf(User u) {
        return devices.values().stream().filter(d -> u.userId.equals(d.userId)).findFirst().orElse(null);
    }

    private Msg newMsg(User to, int notifyType, String content) {
        Msg m = new Msg();
        m.id = ++seq;
        m.owner = to.userId;
        m.notifyType = notifyType;
        m.content = content;
        m.createTime = LocalDateTime.now().format(TIME);
        msgs.add(m);
        return m;
    }

    private List<Msg> selected(User me, JsonObject o) {
        List<Integer> ids = new ArrayList<>();
        if (o.has("ids")) o.getAsJsonArray("ids").forEach(e -> ids.add(e.getAsInt()));
        if (o.has("id")) ids.add(i(o, "id"));
        Integer type = i(o, "notifyType");
        return msgs.stream().filter(m -> m.owner.equals(me.userId)
                && (type != null ? m.notifyType == type : ids.contains(m.id))).collect(Collectors.toList());
    }

    /** Publishes m to its owner's queue; m == null empties the queue (a new account). */
    private void publish(Msg m, String userId) {
        try {
            if (broker == null || !broker.isOpen()) {
                ConnectionFactory f = new ConnectionFactory();
                f.setHost("127.0.0.1");
                f.setConnectionTimeout(2000);
                broker = f.newConnection();
            }
            try (Channel ch = broker.createChannel()) {
                String queue = QUEUE_PREFIX + userId;
                ch.queueDeclare(queue, true, false, false, null);
                if (m == null) ch.queuePurge(queue);
                else ch.basicPublish("", queue, MessageProperties.PERSISTENT_TEXT_PLAIN, GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | TimeoutException e) {
            log("broker not reachable (queue of " + userId + "): " + e);
        }
    }

    // ---- helpers

    private static <T extends Row> T mine(List<T> list, User me, Integer id) {
        for (T t : list) if (me.userId.equals(t.owner) && id != null && id == t.id) return t;
        throw new ApiError(1, "记录不存在");
    }

    private static JsonObject page(List<?> all, JsonObject o, int int1) {
        Integer no = i(o, "pageNo"), size = i(o, "pageSize");
        int pageNo = no == null || no < 1 ? 1 : no, pageSize = size == null || size < 1 ? Math.max(all.size(), 1) : size;
        List<?> lists = all.subList(Math.min((pageNo - 1) * pageSize, all.size()), Math.min(pageNo * pageSize, all.size()));
        JsonObject p = new JsonObject();
        p.addProperty("pageNo", pageNo);
        p.addProperty("count", lists.size());
        p.addProperty("pageSize", pageSize);
        p.addProperty("totalCount", all.size());
        p.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        p.addProperty("int1", int1);
        p.add("lists", GSON.toJsonTree(lists));
        return p;
    }

    private static String time(String v) {
        String t = v.length() == 16 ? v + ":00" : v.substring(0, Math.min(19, v.length()));
        return LocalDateTime.parse(t, TIME).format(TIME);
    }

    private static String bound(String v, boolean end) {
        if (v == null || v.isEmpty()) return end ? "\uffff" : "";
        if (v.length() == 10) return v + (end ? " 23:59:59" : " 00:00:00");
        return v.length() == 16 ? v + (end ? ":59" : ":00") : v.substring(0, Math.min(19, v.length()));
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) throw new ApiError(1, "缺少参数 " + k);
        return v;
    }

    private static Integer i(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? null : (int) Double.parseDouble(v);
    }

    private static Float f(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? null : Float.parseFloat(v);
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static void log(String s) {
        System.out.println("[cloud-server] " + s);
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: headers, the JSON body (object or array) or the multipart parts. */
    static final class Req {
        static final Pattern ATTR = Pattern.compile("\\b(name|filename)=\"([^\"]*)\"");
        final Headers headers;
        final JsonElement json;
        final Map<String, Part> parts = new LinkedHashMap<>();

        Req(Headers headers, byte[] body, String multipart) {
            this.headers = headers;
            if (multipart == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                return;
            }
            json = new JsonObject();
            String boundary = "--" + multipart.substring(multipart.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(Pattern.quote(boundary))) {
                int head = chunk.indexOf("\r\n\r\n");
                if (head < 0) continue;
                Map<String, String> attrs = new HashMap<>();
                Matcher m = ATTR.matcher(chunk.substring(0, head));
                while (m.find()) attrs.put(m.group(1), m.group(2));
                byte[] data = chunk.substring(head + 4, Math.max(head + 4, chunk.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(attrs.get("name"), new Part(attrs.get("filename"), data));
            }
        }

        JsonObject o() {
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    record Part(String file, byte[] data) {
    }

    static final class User {
        int id;
        String userId, phone, name, birthday, logo, invitationCode;
        int gender;
        transient String password, accessToken, refreshToken, archTime;
        transient long accessExp, refreshExp;
        transient int archType, height, weight;
    }

    static final class Period {
        final int id, priority, mealTimeType;
        final String name, timeScope, startTime, endTime;
        final float valueDown, valueUp;

        Period(int id, String name, String startTime, String endTime, float valueDown, float valueUp, int mealTimeType) {
            this.id = this.priority = id;
            this.name = name;
            this.timeScope = startTime + "-" + endTime;
            this.startTime = startTime;
            this.endTime = endTime;
            this.valueDown = valueDown;
            this.valueUp = valueUp;
            this.mealTimeType = mealTimeType;
        }
    }

    /** A stored row: its id and the userId of the account it belongs to. */
    static class Row {
        int id;
        transient String owner;
    }

    static final class Reading extends Row {
        Float value;
        int valueUnit, unusual, method;
        String timeType, timeSlot, deviceNo, userId, measureTime;
        float targetMinValue, targetMaxValue;
    }

    static final class Drug {
        final int id;
        final String name, shortStrength, doseUnit, businessName, tagName;

        Drug(int id, String name, String shortStrength, String doseUnit, String businessName) {
            this.id = id;
            this.name = this.tagName = name;
            this.shortStrength = shortStrength;
            this.doseUnit = doseUnit;
            this.businessName = businessName;
        }
    }

    static final class DrugRecord extends Row {
        int drugId;
        String name, dose, doseUnit, comment, measureTime;
        transient String measureDay; // the day is given once, by the day's group in drug/record/list
    }

    static final class Alarm extends Row {
        int status, type;
        String userId;
        long alarmTime;
    }

    static final class Device {
        int id, hosId, userNum, useStatus;
        String name, productName, mac, sn, logo, userId, bindTime;
    }

    static final class Msg extends Row {
        int notifyType, isRead, status;
        String content, doctorId, name, logo, phone, patientId, timeType, startTime, endTime, createTime;
    }

    // ---- test hooks for the meter tests

    private final Map<String, Integer> calls = new HashMap<>();

    /** How many POSTs came on an API path, e.g. "glu/uploadGluRecords". */
    public synchronized int calls(String name) {
        return calls.getOrDefault(name, 0);
    }

    /** The user's readings as the server holds them: a JSON array. */
    public synchronized String readingsOf(String phone) {
        String userId = byPhone(phone).userId;
        return GSON.toJson(readings.stream().filter(x -> x.userId.equals(userId)).collect(Collectors.toList()));
    }

    /** Binds a registered meter to the user's account, as device/bind does. */
    public synchronized void bindDevice(String phone, String sn) {
        JsonObject o = new JsonObject();
        o.addProperty("sn", sn);
        authed("device/bind", null, o, byPhone(phone));
    }

    /** Test hook: the version getVersion answers from now on, and the APK it names. */
    public synchronized void setVersion(int versionCode, String versionName, Path apk) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apk = apk;
    }

    /** Test hook: the headers of the last request on a path (the part after ".../api/"). */
    public synchronized Headers lastHeaders(String path) {
        return lastHeaders.get(path);
    }
}
