/*
 * Keeps the signed-in member's login reply, password and mobile number in one private
 * SharedPreferences file, alongside JSON caches of the member list, the enquiry details and the
 * anniversary details, and hands the downloaded member list to MemberDao. One shared Gson instance
 * turns values into JSON. They are read back through read(), which yields null for any key never
 * written, so callers treat null as "not signed in" or "not cached". Every preference write uses
 * commit(), so a read straight after a store sees the new value.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvidor.android.apps.clubapp.Constants;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stored login and the small caches kept in the "ClubappSharedPreference" preferences.
 */
public class UserUtil {
    private static final String PREFS = "ClubappSharedPreference";
    private static final String LOGGED_IN_USER = "LOGGED_IN_USER";
    private static final String LOGGED_IN_PWD = "LOGGED_IN_PWD";
    private static final String LOGGED_IN_MOBILE = "LOGGED_IN_MOBILE";
    private static final String GCM_REGISTERED = "GCM_REGISTERED";
    private static final String MEMBER_LIST = "MEMBER_LIST";
    private static final String OFFLINE_ACCESS = "OFFLINE_ACCESS";
    private static final String ENQUIRY_DETAILS = "ENQUIRY_DETAILS";
    private static final String ANNIVERSARY_DATE = "ANNIVERSARY_CACHE_DATE";
    private static final String ANNIVERSARY_DETAILS = "ANNIVERSARY_DETAILS";
    private static final Gson gson = new Gson();

    /**
     * Android returns the same cached SharedPreferences instance for a given name within a
     * process, so opening it on every call is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes to disk before it returns; its boolean result is not looked at.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * A missing key gives getString's null, and Gson's fromJson returns null for null input, so
     * the result is null rather than an exception; X is not checked against type.
     */
    private static <X> X read(Context context, String key, Type type) {
        return gson.fromJson(prefs(context).getString(key, null), type);
    }

    /**
     * Both keys go through one editor, so a single commit stores the reply and the password
     * together.
     */
    public static void loginUser(Context context, LoginResponse response, String password) {
        prefs(context).edit().putString(LOGGED_IN_USER, gson.toJson(response))
                .putString(LOGGED_IN_PWD, password).commit();
    }

    public static void loginMobileNumber(Context context, String mobileNumber) {
        put(context, LOGGED_IN_MOBILE, mobileNumber);
    }

    /**
     * Only the three login keys are removed; the member list, enquiry, anniversary and GCM entries
     * stay in the file.
     */
    public static void logoutUser(Context context) {
        prefs(context).edit().remove(LOGGED_IN_USER).remove(LOGGED_IN_PWD).remove(LOGGED_IN_MOBILE).commit();
    }

    /**
     * Only removes GCM_REGISTERED; no method in this class ever sets it.
     */
    public static void gcmCheckRegister(Context context) {
        prefs(context).edit().remove(GCM_REGISTERED).commit();
    }

    private static LoginResponse getLoginResponse(Context context) {
        return read(context, LOGGED_IN_USER, LoginResponse.class);
    }

    /**
     * Null when no login is stored; the same holds for the spouse below.
     */
    public static Member getLoggedInMember(Context context) {
        LoginResponse response = getLoginResponse(context);
        return response == null ? null : response.getMember();
    }

    public static Member getLoggedInMembersSpouse(Context context) {
        LoginResponse response = getLoginResponse(context);
        return response == null ? null : response.getSpouse();
    }

    /**
     * SPOUSE when the one logged in is a spouse, whose mid is the member's id, else MEMBER.
     */
    public static Constants.MemberType getLoggedInMemberType(Context context) {
        // With no stored login the result is MEMBER. Example: id "7" with mid "5" gives SPOUSE,
        // while id "5" with mid "5" gives MEMBER.
        Member member = getLoggedInMember(context);
        return member != null && !member.getId().equals(member.getMid())
                ? Constants.MemberType.SPOUSE : Constants.MemberType.MEMBER;
    }

    /**
     * Keeps the downloaded member list in the offline database.
     */
    public static void storeMemberResponse(Context context, List<Member> members) {
        new MemberDao(context).saveAll(members);
    }

    public static void storeMemberListDetails(Context context, List<Member> members) {
        // Unlike storeMemberResponse, this keeps the whole list as one JSON string in the
        // preferences.
        put(context, MEMBER_LIST, gson.toJson(members));
    }

    public static List<Member> getMemberListDetails(Context context) {
        // The anonymous TypeToken subclass keeps the List<Member> element type that erasure would
        // lose, so Gson builds Member objects rather than maps.
        return read(context, MEMBER_LIST, new TypeToken<List<Member>>() {}.getType());
    }

    public static String getOfflineAccess(Context context) {
        // Read as raw text, not JSON; null while the key has never been written.
        return prefs(context).getString(OFFLINE_ACCESS, null);
    }

    public static String getClubCode(Context context) {
        // Ignores context and returns the fixed code "1".
        return "1";
    }

    public static void storeEnquiryDetails(Context context, EnquiryModel enquiryModel) {
        put(context, ENQUIRY_DETAILS, gson.toJson(enquiryModel));
    }

    public static EnquiryModel getEnquiryDetails(Context context) {
        return read(context, ENQUIRY_DETAILS, EnquiryModel.class);
    }

    public static void storeAnniversaryDetails(Context context, String date, AnniversaryModel anniversaryModel) {
        // The date and the details are committed in one edit, so the cache date belongs to the
        // details stored with it.
        prefs(context).edit().putString(ANNIVERSARY_DATE, date)
                .putString(ANNIVERSARY_DETAILS, gson.toJson(anniversaryModel)).commit();
    }

    /**
     * Null until storeAnniversaryDetails has run.
     */
    public static String getCelebrationAnniversaryCacheDate(Context context) {
        return prefs(context).getString(ANNIVERSARY_DATE, null);
    }

    public static AnniversaryModel getAnniversaryDetails(Context context) {
        return read(context, ANNIVERSARY_DETAILS, AnniversaryModel.class);
    }

    public static String getCurrentDate() {
        // Locale.US gives the yyyy-MM-dd form with ASCII digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
