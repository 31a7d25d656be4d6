package com.bratetra.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.google.gson.Gson;

/**
 * Keeps the reseller and user profiles as JSON in shared preferences. A missing profile loads as
 * an empty one.
 */
public final class ProfileStore {
    private static final String PREFS = "orange_profiles";
    private static final String RESELLER = "reseller";
    private static final String USER = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ResellerProfile loadResellerProfile(Context context) {
        String json = prefs(context).getString(RESELLER, null);
        // Stored text that is not valid JSON makes fromJson throw rather than give an empty
        // profile.
        return json == null ? new ResellerProfile() : new Gson().fromJson(json, ResellerProfile.class);
    }

    public static UserProfile loadUserProfile(Context context) {
        String json = prefs(context).getString(USER, null);
        return json == null ? new UserProfile() : new Gson().fromJson(json, UserProfile.class);
    }

    public static void saveResellerProfile(Context context, ResellerProfile profile) {
        // commit is synchronous, so a later load sees the new value.
        prefs(context).edit().putString(RESELLER, new Gson().toJson(profile)).commit();
    }

    public static void saveUserProfile(Context context, UserProfile profile) {
        prefs(context).edit().putString(USER, new Gson().toJson(profile)).commit();
    }

    /**
     * Wipes both profiles.
     */
    public static void reset(Context context) {
        // The whole "orange_profiles" file is cleared, so any other key kept there is removed too.
        prefs(context).edit().clear().commit();
    }
}
