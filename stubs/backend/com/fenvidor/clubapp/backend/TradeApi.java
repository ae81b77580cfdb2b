package com.fenvidor.clubapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.fenvidor.clubapp.backend.BackendServer.json;
import static com.fenvidor.clubapp.backend.BackendServer.obj;
import static com.fenvidor.clubapp.backend.BackendServer.s;

/**
 * The backend stand-in's trade side: enquiries and their conversations, the spouse enquiry with
 * its OTP, jobs, new launches and promotions, and deals. An enquiry row holds its messages; a
 * job's replies go to the enquiry named by the job's enquiry_id, made on the first reply.
 */
class TradeApi {
    private final BackendServer db;

    TradeApi(BackendServer db) {
        this.db = db;
        Map<String, BackendServer.Route> r = db.routes;
        r.put("single_enquiry_add", p -> {
            JsonObject d = json(p.get("enquiry_details"));
            JsonObject q = open(d, s(d, "receiver_id"), s(d, "business_id"));
            return q == null ? obj("status", "0", "message", "Enquiry not sent")
                    : obj("status", "1", "message", "Enquiry sent to " + s(db.member(s(q, "receiver_id")), "name"), "enquiry_id", s(q, "id"));
        });
        r.put("multiple_enquiry_add", p -> {
            JsonObject d = json(p.get("multiple_enquiry_details"));
            long sent = 0;
            for (JsonElement e : d.getAsJsonArray("receiver_details")) {
                if (open(d, s(e.getAsJsonObject(), "receiver_id"), s(e.getAsJsonObject(), "business_id")) != null) sent++;
            }
            return obj("status", sent > 0 ? "1" : "0", "message", "Enquiry sent to " + sent + " businesses");
        });
        r.put("enquiry_update", this::reply);
        r.put("enquiry_success", p -> {
            JsonObject q = db.find("enquiries", "id", p.get("eid"));
            if (q == null) return obj("status", 0, "message", "Enquiry not found");
            q.addProperty("enquiryclosed", p.getOrDefault("enquiryclosed", "1"));
            q.addProperty("closedamount", p.getOrDefault("amount", ""));
            q.addProperty("reason", p.getOrDefault("reason", ""));
            q.addProperty("closedby", p.getOrDefault("mid", ""));
            return obj("status", 1, "message", s(q, "closedamount").isEmpty() ? "Enquiry closed" : "Enquiry closed with amount " + s(q, "closedamount"));
        });
        r.put("enquiry_conversation", p -> {
            JsonObject q = db.find("enquiries", "id", p.get("id"));
            return q == null ? obj("enquiries", new JsonArray()) : thread(q);
        });
        r.put("enquiry_list", p -> obj("from_me", threads(p.get("mid"), p.get("type"), "sender_id"),
                "to_me", threads(p.get("mid"), p.get("type"), "receiver_id")));
        r.put("spouse_enquiry", p -> {
            JsonObject d = json(p.get("spousedata"));
            if (s(d, "mobile").isEmpty() || db.person(s(d, "mobile")) != null) {
                return obj("status", 0, "message", "Mobile number " + s(d, "mobile") + " is already registered", "mobile", s(d, "mobile"));
            }
            JsonObject row = db.add("spouse_enquiries", p);
            row.addProperty("otp", BackendServer.OTP);
            row.addProperty("verified", "0");
            return obj("status", 1, "message", "OTP sent to " + s(d, "mobile"), "mobile", s(d, "mobile"));
        });
        r.put("spouse_entry_otp", p -> {
            List<JsonObject> rows = db.where("spouse_enquiries", "mobile", p.get("mobile"));
            JsonObject row = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            if (row == null || !s(row, "otp").equals(p.get("otp"))) return obj("status", 0, "message", "Invalid OTP");
            row.addProperty("verified", "1");
            return obj("status", 1, "message", "Enquiry for " + s(row, "name") + " submitted");
        });
        r.put("job_enquiry_list", p -> obj("jobs", db.rows("jobs").stream().filter(j -> !s(j, "active").equals("0"))
                .sorted(Comparator.comparingInt(j -> -BackendServer.num(s(j, "id"))))
                .map(j -> withMember(j.deepCopy(), "name", "_member_image")).collect(Collectors.toList())));
        r.put("add_job_enquiry", p -> {
            if (db.member(p.get("mid")) == null) return obj("status", "0", "message", "Member not found");
            JsonObject job = db.add("jobs", p);
            job.addProperty("enquiry_id", "J" + s(job, "id"));
            job.addProperty("active", "1");
            return obj("status", "1", "message", "Job \"" + s(job, "job_title") + "\" posted", "id", s(job, "id"));
        });
        r.put("update_job_enquiry", p -> {
            JsonObject job = db.find("jobs", "id", p.get("id"));
            if (job == null) return obj("status", 0, "message", "Job not found");
            if (!p.getOrDefault("end_date", "").isEmpty()) job.addProperty("end_date", p.get("end_date"));
            job.addProperty("active", p.getOrDefault("active", s(job, "active")));
            return obj("status", 1, "message", "Job updated");
        });
        r.put("new_launch_list", p -> obj("new_lauches", db.rows("new_launches").stream()
                .filter(l -> p.getOrDefault("type", "").isEmpty() || s(l, "type").equals(p.get("type")))
                .map(l -> withMember(l.deepCopy(), "name", "_member_image")).collect(Collectors.toList())));
        r.put("add_new_launch", p -> post("new_launches", p, "_logo", "New launch"));
        r.put("deal_list", p -> db.rows("deals").stream().map(d -> withMember(d.deepCopy(), "member_name", "member_image")).collect(Collectors.toList()));
        r.put("add_deal", p -> post("deals", p, "image", "Deal"));
    }

    /** Opens an enquiry from d's sender with its first message, or null when the receiver is unknown. */
    private JsonObject open(JsonObject d, String receiver, String business) {
        if (db.member(receiver) == null || db.member(s(d, "sender_id")) == null || s(d, "message").isEmpty()) return null;
        JsonObject q = obj("id", db.nextId("enquiries"), "type", "trade", "sender_id", s(d, "sender_id"), "receiver_id", receiver,
                "business_id", business, "enquiryclosed", "0", "closedamount", "", "messages", new JsonArray());
        q.getAsJsonArray("messages").add(obj("sender_id", s(d, "sender_id"), "receiver_id", receiver, "message", s(d, "message"),
                "datetime", s(d, "datetime").isEmpty() ? db.now() : s(d, "datetime")));
        db.t("enquiries").add(q);
        return q;
    }

    private Object reply(Map<String, String> p) {
        JsonObject d = json(p.get("update_enquiry_details"));
        JsonObject q = db.find("enquiries", "id", s(d, "enquiry_id"));
        JsonObject job = db.find("jobs", "enquiry_id", s(d, "enquiry_id"));
        if (q == null && job != null) {
            q = obj("id", s(d, "enquiry_id"), "type", "job", "sender_id", s(d, "sender_id"), "receiver_id", s(job, "mid"),
                    "job_id", s(job, "id"), "enquiryclosed", "0", "closedamount", "", "messages", new JsonArray());
            db.t("enquiries").add(q);
        }
        if (q == null || s(d, "message").isEmpty()) return obj("status", "0", "message", "Enquiry not found");
        if (s(q, "enquiryclosed").equals("1")) return obj("status", "0", "message", "Enquiry is closed");
        q.getAsJsonArray("messages").add(obj("sender_id", s(d, "sender_id"), "receiver_id", s(d, "receiver_id"),
                "message", s(d, "message"), "datetime", s(d, "datetime").isEmpty() ? db.now() : s(d, "datetime")));
        return obj("status", "1", "message", "Reply sent");
    }

    /** An enquiry as the app's EnquiryListDetails: each message with its sender's name and picture. */
    private JsonObject thread(JsonObject q) {
        JsonArray messages = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject(), sender = db.member(s(m, "sender_id"));
            messages.add(obj("enquiry_id", s(q, "id"), "sender_id", s(m, "sender_id"), "receiver_id", s(m, "receiver_id"),
                    "name", s(sender, "name"), "image", s(sender, "image"), "message", s(m, "message"), "datetime", s(m, "datetime")));
        }
        JsonObject business = db.find("businesses", "id", s(q, "business_id")), job = db.find("jobs", "id", s(q, "job_id"));
        return obj("id", s(q, "id"), "type", s(q, "type"), "enquiries", messages,
                "enquiryMessage", messages.size() == 0 ? "" : s(messages.get(0).getAsJsonObject(), "message"),
                "business_name", business != null ? s(business, "name") : s(job, "job_title"),
                "enquiryclosed", s(q, "enquiryclosed"), "closedamount", s(q, "closedamount"));
    }

    private List<JsonObject> threads(String mid, String type, String side) {
        return db.where("enquiries", side, mid).stream()
                .filter(q -> type == null || type.isEmpty() || s(q, "type").equals(type)).map(this::thread)
                .sorted(Comparator.comparing((JsonObject t) -> last(t)).reversed()).collect(Collectors.toList());
    }

    private static String last(JsonObject thread) {
        JsonArray messages = thread.getAsJsonArray("enquiries");
        return messages.size() == 0 ? "" : s(messages.get(messages.size() - 1).getAsJsonObject(), "datetime");
    }

    /** Fills the poster's name, mobile and picture from the member named by mid. */
    private JsonObject withMember(JsonObject row, String nameKey, String imageKey) {
        JsonObject m = db.member(s(row, "mid"));
        if (m != null) {
            row.addProperty(nameKey, s(m, "name"));
            row.addProperty("mobile", s(m, "mobile"));
            row.addProperty(imageKey, s(m, "image"));
        }
        return row;
    }

    /** Stores a member's new launch or deal; a picture given by file name is served from /images. */
    private JsonObject post(String table, Map<String, String> p, String imageKey, String what) {
        if (db.member(p.get("mid")) == null) return obj("status", "0", "message", "Member not found");
        JsonObject row = db.add(table, p);
        String picture = s(row, imageKey);
        row.addProperty(imageKey, picture.isEmpty() || picture.startsWith("http") ? picture : db.base + "/images/" + picture);
        return obj("status", "1", "message", what + " added", "id", s(row, "id"));
    }
}
