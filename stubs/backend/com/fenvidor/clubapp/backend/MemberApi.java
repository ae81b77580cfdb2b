package com.fenvidor.clubapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.fenvidor.clubapp.backend.BackendServer.json;
import static com.fenvidor.clubapp.backend.BackendServer.num;
import static com.fenvidor.clubapp.backend.BackendServer.obj;
import static com.fenvidor.clubapp.backend.BackendServer.s;

/**
 * The backend stand-in's member side: member lists, search, profiles, groups, celebrations,
 * committee, and businesses with their products.
 */
class MemberApi {
    private static final int PAGE = 10;
    private final BackendServer db;

    MemberApi(BackendServer db) {
        this.db = db;
        Map<String, BackendServer.Route> r = db.routes;
        r.put("all_members_list", p -> members(m -> blank(p.get("type")) || s(m, "bbmPin").equalsIgnoreCase(p.get("type"))));
        r.put("all_hof_list", p -> members(m -> true));
        r.put("members_limit_list", p -> { // limit: the page number, from 1
            List<JsonObject> all = members(m -> true);
            int from = Math.min(Math.max(0, num(String.valueOf(p.get("limit"))) - 1) * PAGE, all.size());
            return all.subList(from, Math.min(from + PAGE, all.size()));
        });
        r.put("khmembers", p -> members(m -> blank(p.get("extra_column1")) || s(m, "extra_column1").equals(p.get("extra_column1"))));
        r.put("member_detail", this::memberDetail);
        r.put("member_group", p -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            db.rows("members").forEach(m -> counts.merge(s(m, "bbmPin"), 1, Integer::sum));
            JsonArray group = new JsonArray();
            counts.forEach((pin, n) -> group.add(obj("bbm_pin", pin, "count", String.valueOf(n))));
            return obj("group", group);
        });
        r.put("search", this::search);
        r.put("professional_category", p -> db.t("professional_categories"));
        r.put("bday_aniv", p -> celebrations(String.valueOf(p.get("type")).toLowerCase().startsWith("a"), num(String.valueOf(p.get("month")))));
        r.put("birth_day", p -> celebrations(false, db.today.getMonthValue()));
        r.put("anniversary", p -> obj("past_month", monthName(db.today.minusMonths(1)), "cur_month", monthName(db.today),
                "future_month", monthName(db.today.plusMonths(1)), "past_aday", anniversaries(db.today.minusMonths(1)),
                "present_aday", anniversaries(db.today), "future_aday", anniversaries(db.today.plusMonths(1))));
        r.put("bod", p -> db.rows("committees").stream().map(this::committee).collect(Collectors.toList()));
        r.put("business_detail", p -> {
            JsonObject b = db.find("businesses", "id", p.get("id"));
            return b == null ? new JsonObject() : db.business(b);
        });
        r.put("business_list", p -> obj("business", db.where("businesses", "mid", p.get("mid")).stream().map(db::business)
                .sorted(Comparator.comparing(b -> !s(b, "primary_business").equals("1"))).collect(Collectors.toList())));
        r.put("add_business", p -> saveBusiness(p, true));
        r.put("update_business", p -> saveBusiness(p, false));
        r.put("product_detail", p -> {
            JsonObject product = db.find("products", "id", p.get("id"));
            return product == null ? new JsonObject() : product;
        });
        r.put("product_list", p -> db.where("products", "bid", p.get("id")));
    }

    private static boolean blank(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private List<JsonObject> members(java.util.function.Predicate<JsonObject> keep) {
        return db.rows("members").stream().filter(keep).sorted(Comparator.comparing(m -> s(m, "name")))
                .map(db::memberOut).collect(Collectors.toList());
    }

    private Object memberDetail(Map<String, String> p) {
        JsonObject m = db.member(p.get("id"));
        if (m == null) return new JsonObject();
        JsonObject spouse = m.has("spouse") ? m.getAsJsonObject("spouse").deepCopy() : null;
        if (spouse != null) spouse.remove("password");
        return obj("member", db.memberOut(m), "spouse", spouse, "children", m.has("children") ? m.get("children") : new JsonArray(),
                "business_details", db.memberOut(m).get("business_details"));
    }

    /** Empty or absent params don't filter; family "1" also matches the spouse's and children's names and mobiles. */
    private Object search(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim().toLowerCase(), phone = p.getOrDefault("phone", "").trim();
        String blood = p.getOrDefault("blood", ""), business = p.getOrDefault("business", ""), city = p.getOrDefault("city", "");
        String category = p.getOrDefault("category", ""), sub = p.getOrDefault("sub_category", "");
        boolean family = "1".equals(p.get("family"));
        List<JsonObject> hits = db.rows("members").stream().filter(m -> {
            List<JsonObject> people = new ArrayList<>();
            people.add(m);
            if (family && m.has("spouse")) people.add(m.getAsJsonObject("spouse"));
            if (family && m.has("children")) m.getAsJsonArray("children").forEach(c -> people.add(c.getAsJsonObject()));
            List<JsonObject> businesses = db.where("businesses", "mid", s(m, "id"));
            return people.stream().anyMatch(x -> s(x, "name").toLowerCase().contains(name))
                    && people.stream().anyMatch(x -> s(x, "mobile").contains(phone))
                    && (blood.isEmpty() || s(m, "bloodGroup").equalsIgnoreCase(blood))
                    && (business.isEmpty() || s(m, "business").equalsIgnoreCase(business))
                    && (city.isEmpty() || Stream.of("res_add3", "res_city", "off_add3", "off_city").anyMatch(k -> s(m, k).equalsIgnoreCase(city)))
                    && (category.isEmpty() || businesses.stream().anyMatch(b -> s(b, "comp_category").trim().equalsIgnoreCase(category.trim())))
                    && (sub.isEmpty() || businesses.stream().anyMatch(b -> s(b, "comp_subcategory").equalsIgnoreCase(sub)));
        }).map(db::memberOut).collect(Collectors.toList());
        return obj("search_results", hits);
    }

    /** {year, month, day} of a "yyyy-M-d" date, or null. */
    private static int[] ymd(String date) {
        String[] parts = date.split("[- ]");
        return parts.length < 3 || num(parts[1]) == 0 ? null : new int[]{num(parts[0]), num(parts[1]), num(parts[2])};
    }

    private static String monthName(LocalDate d) {
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private Object celebrations(boolean anniversary, int month) {
        TreeMap<Integer, JsonArray> days = new TreeMap<>();
        for (JsonObject m : db.rows("members")) {
            JsonObject sp = m.has("spouse") ? m.getAsJsonObject("spouse") : null;
            if (anniversary) {
                String name = s(m, "name") + (sp == null ? "" : " & " + s(sp, "name"));
                celebrate(days, month, s(m, "dom"), name, s(m, "mobile"), s(m, "image"), "Wedding Anniversary");
            } else {
                celebrate(days, month, s(m, "dob"), s(m, "name"), s(m, "mobile"), s(m, "image"), "Birthday");
                if (sp != null) celebrate(days, month, s(sp, "dob"), s(sp, "name"), s(sp, "mobile"), s(sp, "image"), "Birthday (spouse of " + s(m, "name") + ")");
            }
        }
        JsonArray out = new JsonArray();
        days.forEach((day, members) -> out.add(obj("date", String.format("%02d %s", day,
                Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH)), "members", members)));
        return obj("celebration", out);
    }

    private static void celebrate(TreeMap<Integer, JsonArray> days, int month, String date, String name, String mobile, String image, String type) {
        int[] d = ymd(date);
        if (d != null && d[1] == month) days.computeIfAbsent(d[2], k -> new JsonArray())
                .add(obj("mem_name", name, "mem_mobile", mobile, "image", image, "_type", type));
    }

    private List<JsonObject> anniversaries(LocalDate month) {
        return db.rows("members").stream().filter(m -> {
            int[] d = ymd(s(m, "dom"));
            return d != null && d[1] == month.getMonthValue();
        }).sorted(Comparator.comparingInt(m -> ymd(s(m, "dom"))[2])).map(m -> {
            JsonObject sp = m.has("spouse") ? m.getAsJsonObject("spouse") : new JsonObject();
            return obj("mem_name", s(m, "name"), "mem_mobile", s(m, "mobile"), "photo", s(m, "image"), "dom", s(m, "dom"),
                    "sp_name", s(sp, "name"), "sp_mobile", s(sp, "mobile"), "sp_photo", s(sp, "image"));
        }).collect(Collectors.toList());
    }

    /** A committee whose seats carry the member (or spouse) holding them, as the app's Member, with the seat's post. */
    private JsonObject committee(JsonObject c) {
        JsonArray seats = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("members")) {
            JsonObject given = e.getAsJsonObject(), m = db.member(s(given, "mid"));
            JsonObject seat = m == null ? new JsonObject() : s(given, "mem_type").equals("spouse") ? db.spouseOut(m) : db.memberOut(m);
            if (m != null) seat.addProperty("membername", s(seat, "name"));
            given.entrySet().forEach(en -> seat.add(en.getKey(), en.getValue()));
            seats.add(seat);
        }
        return obj("name", s(c, "name"), "members", seats);
    }

    /** add_business / update_business: businessdetails (JSON), logo and visiting_card (base64). */
    private Object saveBusiness(Map<String, String> p, boolean add) {
        JsonObject d = json(p.get("businessdetails"));
        JsonObject b = add ? obj("id", db.nextId("businesses"), "primary_business", "0", "visiting_card", "", "image", "")
                : db.find("businesses", "id", s(d, "id"));
        if (b == null || db.member(s(d, "mid")) == null) return obj("status", 0, "message", "Business or member not found");
        // The app shows comp_linkedin in its Instagram field and sends that field back as comp_instagram.
        String[] renamed = {"comp_address", "comp_add1", "content", "comp_content", "facebook", "comp_facebook", "linkedin", "comp_linkedin",
                "comp_instagram", "comp_linkedin"};
        d.entrySet().forEach(e -> b.add(e.getKey(), e.getValue()));
        for (int i = 0; i < renamed.length; i += 2) if (d.has(renamed[i])) b.addProperty(renamed[i + 1], s(d, renamed[i]));
        String logo = db.upload(p.get("logo"), "logo"), card = db.upload(p.get("visiting_card"), "card");
        if (!logo.isEmpty()) b.addProperty("image", logo);
        if (!card.isEmpty()) b.addProperty("visiting_card", card.substring(card.lastIndexOf('/') + 1));
        if (s(b, "primary_business").equals("1")) db.where("businesses", "mid", s(b, "mid")).stream().filter(o -> o != b)
                .forEach(o -> o.addProperty("primary_business", "0"));
        if (add) db.t("businesses").add(b);
        return obj("status", 1, "message", add ? "Business added" : "Business updated", "id", s(b, "id"));
    }
}
