// Stand-in for the app's server, which can't be had here: a small HTTP server on this machine at
// the address that R.string.str holds. It starts from data.json beside it (settings, task limits,
// seconds and earnings, notifications, the app list and one referral code that exists from the
// start), keeps users and their records in memory and answers each page the app posts to with the
// JSON fields of the model the app parses.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final Path DIR = Paths.get("stubs", "src", "server");

    /** The starting data; tests may change it before the app asks. */
    public final JsonObject data;
    private final HttpServer http;
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 1001;

    static class User {
        String id, name, phone, password, refCode, refFrom;
        double balance;
        Map<String, Integer> done = new HashMap<>();
        int rejected;
        Set<String> packages = new HashSet<>();
        JsonArray history = new JsonArray();
    }

    private StubServer() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8),
                JsonObject.class);
        int port = data.get("port").getAsInt();
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the starting data and no users. */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("Server stand-in listening on " + server.base);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json";
        if (page.endsWith(".png")) {
            body = Files.readAllBytes(DIR.resolve(Paths.get(page).getFileName()));
            type = "image/png";
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = answer(page, form).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private JsonObject answer(String page, Map<String, String> form) {
        switch (page) {
            case "registration.php":
                return register(form);
            case "login.php":
                return login(form);
            case "ads_account.php": {
                JsonObject reply = data.getAsJsonObject("settings").deepCopy();
                reply.addProperty("Success", "true");
                return reply;
            }
            case "application_list.php":
                return list("Data", appList());
        }
        User user = users.get(form.getOrDefault("uid", form.getOrDefault("userid", "")));
        if (user == null) {
            return fail("Unknown user");
        }
        switch (page) {
            case "ads_limit.php":
                return limits(user);
            case "earning_count.php":
                return count(user, form.getOrDefault("status", ""), form.getOrDefault("install", ""));
            case "moredata.php": {
                JsonObject reply = ok("Balance");
                reply.addProperty("current_balance", money(user.balance));
                return reply;
            }
            case "recharge_request.php":
                return recharge(user, form);
            case "recharge_history.php":
                return list("Data", user.history);
            case "notification.php":
                return list("notification", data.getAsJsonArray("notifications"));
            case "my_team.php": {
                JsonArray team = new JsonArray();
                for (User member : users.values()) {
                    if (user.refCode.equals(member.refFrom)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("name", member.name);
                        row.addProperty("contact", member.phone);
                        team.add(row);
                    }
                }
                return list("Data", team);
            }
            default:
                return fail("Unknown page");
        }
    }

    private JsonObject register(Map<String, String> form) {
        String name = form.getOrDefault("txtname", "");
        String phone = form.getOrDefault("txtnumber", "");
        String password = form.getOrDefault("txtpass", "");
        String refFrom = form.getOrDefault("ref_number_from", "");
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            return fail("Name, mobile number and password are required");
        }
        boolean refExists = refFrom.equals(data.get("referral_code").getAsString());
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return fail("Mobile number is already registered");
            }
            refExists |= user.refCode.equals(refFrom);
        }
        if (!refExists) {
            return fail("Referral code does not exist");
        }
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.name = name;
        user.phone = phone;
        user.password = password;
        user.refCode = "REF" + user.id;
        user.refFrom = refFrom;
        users.put(user.id, user);
        return ok("Registration successful, please log in");
    }

    private JsonObject login(Map<String, String> form) {
        for (User user : users.values()) {
            if (user.phone.equals(form.get("usercontact")) && user.password.equals(form.get("userpassword"))) {
                JsonObject reply = ok("Login successful");
                reply.addProperty("UserId", encrypt(user.id, form.getOrDefault("iduu", "")));
                reply.addProperty("Name", user.name);
                reply.addProperty("ref_code", user.refCode);
                return reply;
            }
        }
        return fail("Wrong mobile number or password");
    }

    private JsonObject limits(User user) {
        JsonObject reply = ok("Limits");
        for (String task : new String[]{"video", "click", "install"}) {
            JsonObject rule = data.getAsJsonObject("tasks").getAsJsonObject(task);
            String key = "math_" + task.charAt(0) + "_";
            reply.addProperty(key + "limit", rule.get("limit").getAsString());
            reply.addProperty(key + "second", rule.get("seconds").getAsString());
            reply.addProperty(key + "success", String.valueOf(user.done.getOrDefault(task, 0)));
        }
        reply.addProperty("math_i_fail", String.valueOf(user.rejected));
        return reply;
    }

    /** Counts one task within its limit and adds its earning; an install package counts once. */
    private JsonObject count(User user, String task, String pack) {
        JsonObject rule = data.getAsJsonObject("tasks").getAsJsonObject(task);
        if (rule == null || (task.equals("install") && pack.isEmpty())) {
            return fail("Unknown task");
        }
        int done = user.done.getOrDefault(task, 0);
        if (done + (task.equals("install") ? user.rejected : 0) >= rule.get("limit").getAsInt()) {
            return fail("Today's " + task + " limit is over");
        }
        if (task.equals("install") && !user.packages.add(pack)) {
            user.rejected++;
            return fail("Rejected: " + pack + " was already counted");
        }
        user.done.put(task, done + 1);
        user.balance += rule.get("earning").getAsDouble();
        JsonObject reply = ok("You earned " + money(rule.get("earning").getAsDouble()));
        reply.addProperty("dialog_msg", reply.get("Msg").getAsString());
        reply.addProperty("total_cnt", String.valueOf(done + 1));
        return reply;
    }

    private JsonObject recharge(User user, Map<String, String> form) {
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return fail("Enter a valid amount");
        }
        if (!(amount > 0)) {
            return fail("Enter a valid amount");
        }
        if (amount > user.balance) {
            return fail("Insufficient balance");
        }
        user.balance -= amount;
        JsonObject row = new JsonObject();
        row.addProperty("name", user.name);
        row.addProperty("contact", form.getOrDefault("mobile", user.phone));
        row.addProperty("amount", money(amount));
        row.addProperty("method", form.getOrDefault("method", ""));
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.addProperty("status", "Pending");
        user.history.add(row);
        return ok("Recharge request sent");
    }

    private JsonArray appList() {
        JsonArray apps = data.getAsJsonArray("apps").deepCopy();
        for (JsonElement app : apps) {
            app.getAsJsonObject().addProperty("logo", base + app.getAsJsonObject().get("logo").getAsString());
        }
        return apps;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject reply = ok("List");
        reply.add(key, rows);
        return reply;
    }

    private static JsonObject ok(String message) {
        return reply("true", message);
    }

    /** Failures also carry their message as dialog_msg, which the click and install screens show. */
    private static JsonObject fail(String message) {
        JsonObject reply = reply("false", message);
        reply.addProperty("dialog_msg", message);
        return reply;
    }

    private static JsonObject reply(String success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", success);
        reply.addProperty("Msg", message);
        reply.addProperty("Message", message);
        return reply;
    }

    /** AES/CBC/PKCS5 under SHA-256 of the passphrase, IV MD5 of it, base64: as CryptoUtil opens it. */
    static String encrypt(String text, String passphrase) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            byte[] iv = MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
