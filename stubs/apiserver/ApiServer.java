// Stand-in for the app's API server, whose host can't be reached here: the twelve endpoints of ApiService on
// the JDK's HttpServer, over the users, activities, orders, conferences and latest version in api-data.json.
// SMS codes are printed to this server's log, where the SMS gateway would deliver them.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, String> codeByMobileAndEvent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts on the loopback address; port 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening at " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer = route(exchange.getRequestURI().getPath(), params, exchange.getRequestHeaders().getFirst("token"));
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject route(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/api/sms/send": return sendCode(p.get("mobile"), p.get("event"));
            case "/api/account/index/mobilelogin": return codeLogin(p.get("mobile"), p.get("event"), p.get("captcha"));
            case "/api/account/index/login": return passwordLogin(p.get("username"), p.get("password"));
            case "/api/account/index/resetpwd":
                return resetPassword(p.get("mobile"), p.get("captcha"), p.get("password"), p.get("confirm_password"));
            case "/api/version/update": return versionUpdate(p.get("versionCode"));
            default: break;
        }
        JsonObject user = token == null ? null : find("users", "id", userIdByToken.get(token));
        if (user == null) {
            return answer("0", "登录已失效，请重新登录", null);
        }
        String userId = user.get("id").getAsString();
        switch (path) {
            case "/api/homepage/center/publish":
                return page(select("activities", a -> a.get("host").getAsString().equals(userId)
                        && a.get("tag").getAsString().equals(p.get("tag"))), p);
            case "/api/homepage/center/list":
                return page(select("activities", a -> contains(a.getAsJsonArray("members"), userId)
                        && a.get("tag").getAsString().equals(p.get("tag"))), p);
            case "/api/homepage/order/list":
                return page(select("orders", o -> o.get("user").getAsString().equals(userId)
                        && o.get("state").getAsString().equals(p.get("state"))), p);
            case "/api/homepage/collect/list":
                return page(select("activities", a -> contains(user.getAsJsonArray("collects"), a.get("id").getAsString())), p);
            case "/api/homepage/follow/list":
                return page(select("users", u -> contains(user.getAsJsonArray("follows"), u.get("id").getAsString())), p);
            case "/api/homepage/follow/operate": return follow(user, p.get("uid"), p.get("ftype"));
            case "/api/conference/config": return conference(p.get("conf_id"));
            default: return null;
        }
    }

    private JsonObject sendCode(String mobile, String event) {
        if (isEmpty(mobile) || isEmpty(event)) {
            return answer("0", "手机号和事件不能为空", null);
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codeByMobileAndEvent.put(mobile + "/" + event, code);
        System.out.println("[sms] code " + code + " for " + mobile + " (" + event + ")");
        return answer("1", "验证码已发送", null);
    }

    /** A code is good once, for the mobile and event it was sent with. */
    private boolean takeCode(String mobile, String event, String code) {
        String key = mobile + "/" + event;
        if (code == null || !code.equals(codeByMobileAndEvent.get(key))) {
            return false;
        }
        codeByMobileAndEvent.remove(key);
        return true;
    }

    private JsonObject codeLogin(String mobile, String event, String captcha) {
        JsonObject user = find("users", "mobile", mobile);
        if (user == null) {
            return answer("0", "该手机号未注册", null);
        }
        if (!takeCode(mobile, event, captcha)) {
            return answer("0", "验证码错误", null);
        }
        return answer("1", "登录成功", session(user));
    }

    private JsonObject passwordLogin(String mobile, String password) {
        JsonObject user = find("users", "mobile", mobile);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return answer("0", "账号或密码错误", null);
        }
        return answer("1", "登录成功", session(user));
    }

    private JsonObject session(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        userIdByToken.put(token.toString(), user.get("id").getAsString());
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"nickname", "mobile", "avatar"}) {
            bean.add(key, user.get(key));
        }
        bean.addProperty("token", token.toString());
        return bean;
    }

    private JsonObject resetPassword(String mobile, String captcha, String password, String again) {
        JsonObject user = find("users", "mobile", mobile);
        if (user == null) {
            return answer("0", "该手机号未注册", null);
        }
        if (isEmpty(password) || !password.equals(again)) {
            return answer("0", "两次输入的密码不一致", null);
        }
        if (!takeCode(mobile, "resetpwd", captcha)) {
            return answer("0", "验证码错误", null);
        }
        user.addProperty("password", password);
        return answer("1", "密码已重置", null);
    }

    private JsonObject versionUpdate(String versionCode) {
        JsonObject latest = data.getAsJsonObject("version");
        int current;
        try {
            current = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            return answer("0", "版本号无效", null);
        }
        return current < latest.get("versionCode").getAsInt()
                ? answer("1", "发现新版本 " + latest.get("versionName").getAsString(), null)
                : answer("1", "已是最新版本", null);
    }

    private JsonObject follow(JsonObject user, String uid, String ftype) {
        JsonArray follows = user.getAsJsonArray("follows");
        if (find("users", "id", uid) == null || uid.equals(user.get("id").getAsString())) {
            return answer("0", "用户不存在", null);
        }
        if ("1".equals(ftype)) {
            if (!contains(follows, uid)) {
                follows.add(uid);
            }
            return answer("1", "关注成功", null);
        }
        if ("2".equals(ftype)) {
            for (int i = follows.size() - 1; i >= 0; i--) {
                if (follows.get(i).getAsString().equals(uid)) {
                    follows.remove(i);
                }
            }
            return answer("1", "已取消关注", null);
        }
        return answer("0", "未知操作", null);
    }

    private JsonObject conference(String confId) {
        JsonElement conf = confId == null ? null : data.getAsJsonObject("conferences").get(confId);
        return conf == null ? answer("0", "会议不存在", null) : answer("1", "获取成功", conf);
    }

    /** One page of rows: per_page is the 1-based page, limit its size; total counts all rows. */
    private JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("per_page", "1")));
        int limit = Math.max(1, Integer.parseInt(p.getOrDefault("limit", "10")));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", rows.size());
        body.add("rows", pageRows);
        return answer("1", "获取成功", body);
    }

    /** The rows of a list that match, without the passwords of users. */
    private List<JsonObject> select(String list, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject row = element.getAsJsonObject();
            if (match.test(row)) {
                JsonObject copy = row.deepCopy();
                copy.remove("password");
                if (copy.has("mobile")) {
                    copy.add("uid", copy.get("id"));
                }
                rows.add(copy);
            }
        }
        return rows;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject answer(String code, String msg, JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", body);
        return answer;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
