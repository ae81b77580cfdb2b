package com.fenvidor.clubapp.backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.fenvidor.clubapp.backend.BackendServer.num;
import static com.fenvidor.clubapp.backend.BackendServer.obj;
import static com.fenvidor.clubapp.backend.BackendServer.s;

/**
 * The backend stand-in's event side: events, RSVPs, attendance, tickets paid from the wallet,
 * wallet history, event feedback and team points. A member's wallet balance is the sum of their
 * recharges less the sum of their deductions; a spouse's RSVP is kept under her own id, and her
 * tickets and wallet history are her family's, the member's.
 */
class EventApi {
    private final BackendServer db;

    EventApi(BackendServer db) {
        this.db = db;
        Map<String, BackendServer.Route> r = db.routes;
        r.put("events", p -> BackendServer.sorted(db.t("events"), "eventdate", false));
        r.put("event_feedback_list", p -> BackendServer.sorted(db.t("events"), "eventdate", true).stream()
                .filter(e -> s(e, "eventdate").compareTo(db.today.toString()) < 0).collect(Collectors.toList()));
        r.put("rsvp", p -> {
            if (db.find("events", "id", p.get("event_id")) == null || db.family(p.get("mid")) == null) {
                return obj("message", "Event or member not found");
            }
            db.t("rsvps").remove(mine("rsvps", "event_id", p.get("event_id"), p.get("mid")));
            db.add("rsvps", p);
            return obj("message", "RSVP Submitted!");
        });
        r.put("attendance", p -> {
            JsonObject event = db.find("events", "id", p.get("eventid"));
            if (event == null) return obj("status", 0, "message", "Event not found");
            if (mine("attendance", "eventid", p.get("eventid"), p.get("mid")) != null) {
                return obj("status", 0, "message", "Already attendance added for ");
            }
            db.add("attendance", p);
            return obj("status", 1, "message", "Attendance registered for " + s(event, "name"));
        });
        r.put("event_wallet", this::buyTickets);
        r.put("wallet_history", p -> {
            String mid = s(db.family(p.get("mid")), "id");
            return obj("recharge", db.where("recharges", "mid", mid), "deduction", db.where("deductions", "mid", mid),
                    "hall_booking", db.where("hall_bookings", "mid", mid), "hotel_booking", db.where("hotel_bookings", "mid", mid));
        });
        r.put("feedback", p -> obj("status", 1, "message", "Feedback " + s(db.add("feedback", p), "id") + " received"));
        r.put("teams", p -> db.rows("teams").stream().map(e -> obj("event_name", s(e, "event_name"), "teams",
                BackendServer.sorted(e.getAsJsonArray("teams"), "team_name", false).stream()
                        .sorted(Comparator.comparingInt((JsonObject t) -> num(s(t, "points"))).reversed())
                        .collect(Collectors.toList()))).collect(Collectors.toList()));
    }

    /** The row of this member for this event (key names the event column), or null. */
    private JsonObject mine(String table, String key, String event, String mid) {
        return db.where(table, key, event).stream().filter(o -> s(o, "mid").equals(mid)).findFirst().orElse(null);
    }

    int balance(String mid) {
        return db.where("recharges", "mid", mid).stream().mapToInt(o -> num(s(o, "reachargeamount"))).sum()
                - db.where("deductions", "mid", mid).stream().mapToInt(o -> num(s(o, "deductionamount"))).sum();
    }

    private Object buyTickets(Map<String, String> p) {
        JsonObject event = db.find("events", "id", p.get("event_id"));
        int people = num(p.getOrDefault("no_of_people", "")), total = num(p.getOrDefault("total_amount", ""));
        JsonObject family = db.family(p.get("mid"));
        if (event == null || family == null) return obj("status", 0, "message", "Event or member not found");
        if (people < 1 || total != people * num(s(event, "amount"))) {
            return obj("status", 0, "message", "Total amount must be " + people + " x " + s(event, "amount"));
        }
        int balance = balance(s(family, "id"));
        if (balance < total) return obj("status", 0, "message", "Insufficient wallet balance (" + balance + ")");
        db.t("deductions").add(obj("mid", s(family, "id"), "event_id", p.get("event_id"), "deductionamount", String.valueOf(total),
                "reason", s(event, "name") + " - " + people + " ticket(s)", "deductiondatetime", db.now()));
        return obj("status", 1, "message", people + " ticket(s) booked for " + s(event, "name") + ". Wallet balance: " + (balance - total));
    }
}
