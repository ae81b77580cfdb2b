package com.fenvidor.clubapp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Stand-in for the club's backend server, which can't be had: a JDK HTTP server answering
 * /api/&lt;name&gt; from the seed data file (system property backend.seed, default
 * stubs/backend/seed.json), keeping what the app sends in memory, and serving /images/&lt;file&gt; and
 * /images/pdf/&lt;file&gt; as small files made in code. Seed strings "$IMG/f" become image URLs of this
 * server; dates are written relative to today: "@+n" (or "@-n") is n days from today, "~+n" the
 * same kept inside this month, "^+k/d" day d of the month k months from this one; a leading year
 * (e.g. "1975~+2") replaces the year, and text after the token (a time) is kept. This class holds the
 * plumbing and the login side; MemberApi, TradeApi and EventApi hold the other areas.
 */
public class BackendServer {
    static final String OTP = "1234";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern DATE_TOKEN = Pattern.compile("^(\\d{4})?([@~^])([+-]?\\d+)(?:/(\\d+))?(.*)$");
    private static final String[] MEMBER_FIELDS = {"id", "mid", "unique_id", "name", "memberName",
            "image", "blobImage", "email", "mobile", "show_mobile", "show_email", "dob", "dom",
            "bloodGroup", "business", "bus_category", "bbmPin", "post", "extra_column1", "res_add1",
            "res_add2", "res_add3", "res_city", "res_zip", "res_phone", "off_add1", "off_add2",
            "off_add3", "off_city", "off_zip", "off_phone", "facebook", "twitter", "website"};

    interface Route {
        Object handle(Map<String, String> p);
    }

    final Map<String, Route> routes = new HashMap<>();
    final String base;
    final LocalDate today = LocalDate.now();
    private final Map<String, List<Map<String, String>>> log = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JsonObject db;
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        db = resolve(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)),
                StandardCharsets.UTF_8))).getAsJsonObject();
        routes.put("otp_login", this::otpLogin);
        routes.put("verify_otp", p -> loginResponse(person(p.get("mobile")), p.get("mobile")));
        routes.put("login", this::login);
        routes.put("jito_register", this::register);
        routes.put("forgotpassword", this::forgotPassword);
        routes.put("reset_password", this::resetPassword);
        routes.put("gcm_registration", p -> obj("status", 1, "id", add("devices", p).get("id")));
        routes.put("update_profile", this::updateProfile);
        routes.put("request_membership", p -> obj("status", 1, "message",
                "Membership upgrade request " + add("membership_requests", p).get("id").getAsString() + " added"));
        routes.put("advertisement", p -> obj("ad_fullpage", where("ads", "kind", "fullpage"),
                "ad_details", where("ads", "kind", "banner")));
        routes.put("notification_list", p -> sorted(t("notices"), "date", true));
        new MemberApi(this);
        new TradeApi(this);
        new EventApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in running at " + server.base + " (Ctrl+C stops it)");
    }

    /** The params of every request made to /api/endpoint, oldest first. */
    public synchronized List<Map<String, String>> stored(String endpoint) {
        return new ArrayList<>(log.getOrDefault(endpoint, new ArrayList<>()));
    }

    /** A live table of the data (members, businesses, enquiries, rsvps, attendance ...). */
    public synchronized JsonArray table(String name) {
        return t(name);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (this) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            Route route = routes.get(name);
            if (path.startsWith("/images/pdf/")) {
                body = pdf(name);
                type = "application/pdf";
            } else if (path.startsWith("/images/")) {
                body = uploads.containsKey(name) ? uploads.get(name) : png(name);
                type = body[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
            } else if (path.startsWith("/api/") && route != null) {
                log.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
                Object reply;
                try {
                    reply = route.handle(p);
                } catch (RuntimeException e) {
                    code = 500;
                    reply = obj("status", 0, "message", e.toString());
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                body = GSON.toJson(obj("status", 0, "message", "Unknown path " + path)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = DATE_TOKEN.matcher(s);
            if (s.startsWith("$IMG/")) return new JsonPrimitive(base + "/images/" + s.substring(5));
            if (!m.matches()) return e;
            long n = Long.parseLong(m.group(3));
            LocalDate d = today.plusDays(n), month = today.plusMonths(n);
            if (m.group(2).equals("^")) d = month.withDayOfMonth(Math.max(1, Math.min(num(String.valueOf(m.group(4))), month.lengthOfMonth())));
            if (m.group(2).equals("~")) d = d.isBefore(today.withDayOfMonth(1)) ? today.withDayOfMonth(1)
                    : d.getMonth() != today.getMonth() ? today.withDayOfMonth(today.lengthOfMonth()) : d;
            if (m.group(1) != null) d = d.withYear(Integer.parseInt(m.group(1)));
            return new JsonPrimitive(d + m.group(5));
        }
        return e;
    }

    // ---- data helpers shared by the area classes ----

    JsonArray t(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String table) {
        return StreamSupport.stream(t(table).spliterator(), false).map(JsonElement::getAsJsonObject)
                .collect(Collectors.toList());
    }

    List<JsonObject> where(String table, String key, String value) {
        return rows(table).stream().filter(o -> s(o, key).equals(value)).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JsonObject> sorted(JsonArray a, String key, boolean descending) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject)
                .sorted((x, y) -> descending ? s(y, key).compareTo(s(x, key)) : s(x, key).compareTo(s(y, key)))
                .collect(Collectors.toList());
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject json(String text) {
        return text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static int num(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String nextId(String table) {
        return String.valueOf(rows(table).stream().mapToInt(o -> num(s(o, "id"))).max().orElse(0) + 1);
    }

    /** Stores a new row made of the params, JSON-valued params spread into their fields. */
    JsonObject add(String table, Map<String, String> p) {
        JsonObject row = obj("id", nextId(table), "created", now());
        p.forEach((k, v) -> {
            if (v.startsWith("{")) json(v).entrySet().forEach(en -> row.add(en.getKey(), en.getValue()));
            else row.addProperty(k, v);
        });
        t(table).add(row);
        return row;
    }

    String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Keeps an uploaded base64 picture and gives its URL, or "" when none was sent. */
    String upload(String base64, String prefix) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        byte[] bytes = Base64.getMimeDecoder().decode(base64.trim());
        String name = prefix + "_" + (uploads.size() + 1) + (bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        uploads.put(name, bytes);
        return base + "/images/" + name;
    }

    JsonObject member(String id) {
        return find("members", "id", id);
    }

    /** The member whose own or spouse's id this is: the family, whose wallet a spouse shares. */
    JsonObject family(String id) {
        return rows("members").stream().filter(m -> s(m, "id").equals(id)
                || s(m.getAsJsonObject("spouse"), "id").equals(id)).findFirst().orElse(null);
    }

    /** The member whose own or spouse's mobile this is. */
    JsonObject person(String mobile) {
        return rows("members").stream().filter(m -> !s(m, "mobile").isEmpty() && (s(m, "mobile").equals(mobile)
                || s(m.getAsJsonObject("spouse"), "mobile").equals(mobile))).findFirst().orElse(null);
    }

    /** A member as the app's Member: every field a String, with the businesses, no password. */
    JsonObject memberOut(JsonObject m) {
        JsonObject out = new JsonObject();
        for (String f : MEMBER_FIELDS) out.addProperty(f, s(m, f));
        out.addProperty("mid", s(m, "id"));
        out.addProperty("memberName", s(m, "name"));
        JsonArray businesses = new JsonArray();
        where("businesses", "mid", s(m, "id")).forEach(b -> businesses.add(business(b)));
        out.add("business_details", businesses);
        return out;
    }

    /** The spouse of member m as the app's Member; its mid is the member's id. */
    JsonObject spouseOut(JsonObject m) {
        JsonObject sp = m.getAsJsonObject("spouse");
        JsonObject out = memberOut(sp);
        for (String f : new String[]{"dom", "bbmPin", "extra_column1", "res_add1", "res_add2", "res_add3",
                "res_city", "res_zip", "res_phone"}) out.addProperty(f, s(m, f));
        out.addProperty("bloodGroup", s(sp, "bloodgroup"));
        out.addProperty("mid", s(m, "id"));
        out.add("business_details", new JsonArray());
        return out;
    }

    JsonObject business(JsonObject b) {
        JsonObject out = b.deepCopy();
        out.addProperty("visitingCardImage", s(b, "visiting_card").isEmpty() ? "" : base + "/images/" + s(b, "visiting_card"));
        out.add("business_images", GSON.toJsonTree(where("products", "bid", s(b, "id"))));
        return out;
    }

    // ---- login side ----

    private Object otpLogin(Map<String, String> p) {
        return person(p.get("mobile")) == null
                ? obj("status", "0", "otp", "", "response", "This number is not registered")
                : obj("status", "1", "otp", OTP, "response", "OTP sent to " + p.get("mobile"));
    }

    /** The one who signed in is the member of the reply, the partner its spouse. */
    private Object loginResponse(JsonObject m, String mobile) {
        if (m == null) return obj("status", 0, "message", "Mobile number not registered");
        if (self(m, mobile) != m) {
            return obj("status", 1, "message", "Welcome " + s(self(m, mobile), "name"), "member", spouseOut(m),
                    "spouse", memberOut(m));
        }
        return obj("status", 1, "message", "Welcome " + s(m, "name"), "member", memberOut(m),
                "spouse", m.has("spouse") ? spouseOut(m) : null);
    }

    /** The member or spouse record that holds this mobile. */
    private JsonObject self(JsonObject m, String mobile) {
        return m == null || s(m, "mobile").equals(mobile) ? m : m.getAsJsonObject("spouse");
    }

    private Object login(Map<String, String> p) {
        JsonObject m = person(p.get("username"));
        String password = s(self(m, p.get("username")), "password");
        return !password.isEmpty() && password.equals(p.get("password"))
                ? loginResponse(m, p.get("username")) : obj("status", 0, "message", "Invalid username or password");
    }

    private Object register(Map<String, String> p) {
        JsonObject d = json(p.get("detail"));
        String mobile = s(d, "mobile_number"), type = s(d, "member_type");
        if (mobile.isEmpty() || person(mobile) != null) {
            return obj("status", "0", "response", "Mobile number " + mobile + " is already registered");
        }
        JsonObject m = obj("id", nextId("members"), "name", (s(d, "first_name") + " " + s(d, "last_name")).trim(),
                "mobile", mobile, "email", s(d, "email_id"), "res_city", s(d, "city"), "member_type", type, "show_mobile", "1", "show_email", "1",
                "bbmPin", type.isEmpty() ? "free" : type);
        t("members").add(m);
        return obj("status", "1", "response", "Registration successful. Member id " + s(m, "id"));
    }

    /** Sets the temporary password OTP, which the login then asks to replace. */
    private Object forgotPassword(Map<String, String> p) {
        JsonObject m = person(p.get("mobile"));
        if (m == null) return obj("status", 0, "message", "Mobile number not registered");
        self(m, p.get("mobile")).addProperty("password", OTP);
        return obj("status", 1, "message", "Temporary password " + OTP + " sent to " + p.get("mobile"));
    }

    private Object resetPassword(Map<String, String> p) {
        JsonObject m = person(p.get("mobile"));
        if (m == null || p.getOrDefault("password", "").isEmpty()) return obj("status", 0, "message", "Mobile number not registered");
        self(m, p.get("mobile")).addProperty("password", p.get("password"));
        return obj("status", 1, "message", "Password updated");
    }

    private Object updateProfile(Map<String, String> p) {
        JsonObject d = json(p.get("update_details"));
        JsonObject m = member(s(d, "mid"));
        if (m == null) return obj("status", "0", "message", "Member not found");
        boolean spouse = s(d, "membertype").equals("spouse");
        if (spouse && !m.has("spouse")) m.add("spouse", obj("id", s(d, "id"), "mid", s(m, "id")));
        JsonObject target = spouse ? m.getAsJsonObject("spouse") : m;
        String[] keys = {"name", "name", "mem_dob", "dob", "mem_prof", "business", "mem_mail", "email",
                "mobile", "mobile", "mem_blood", spouse ? "bloodgroup" : "bloodGroup", "mem_facebook", "facebook",
                "mem_twitter", "twitter", "mem_website", "website", "show_email", "show_email",
                "show_mobile", "show_mobile", "mem_off1", "off_add1", "mem_off2", "off_add2", "mem_off3", "off_add3",
                "mem_offcity", "off_city", "mem_offzipcode", "off_zip", "mem_offphone", "off_phone"};
        for (int i = 0; i < keys.length; i += 2) if (d.has(keys[i])) target.addProperty(keys[i + 1], s(d, keys[i]));
        String[] home = {"mem_dom", "dom", "mem_res1", "res_add1", "mem_res2", "res_add2", "mem_res3", "res_add3",
                "mem_rescity", "res_city", "mem_reszipcode", "res_zip", "mem_resphone", "res_phone"};
        for (int i = 0; i < home.length; i += 2) if (d.has(home[i])) m.addProperty(home[i + 1], s(d, home[i]));
        if (!spouse && m.has("spouse") && !s(d, "spouse_name").isEmpty()) m.getAsJsonObject("spouse").addProperty("name", s(d, "spouse_name"));
        String image = upload(p.get("image"), "member" + s(target, "id"));
        if (!image.isEmpty()) target.addProperty("image", image);
        return obj("status", "1", "message", "Profile updated");
    }

    // ---- files ----

    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, x < 4 || y < 4 ? 0xFFFFFF : name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf(String name) {
        String text = "BT /F1 14 Tf 20 70 Td (" + name.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
