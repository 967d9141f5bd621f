package com.prinenia.bgames.objects;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the single private SharedPreferences file named by PREFS_SETTINGS; all keys
 * below live in that one file.
 */
public class PreferenceData {

    public static final String PREFS_SETTINGS = "gamesbondPref";

    public static final String KEY_PACKAGE_ID = "packageId";
    public static final String KEY_SERVICE_ID = "serviceID";
    public static final String KEY_THANK_YOU_URL = "thankYouUrl";
    public static final String KEY_IS_PREMIUM = "isPremium";
    public static final String KEY_IS_DEEPLINK_USER = "isDeeplinkUser";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_REFERRING_LINK = "referringLink";
    public static final String KEY_CAMPAIGN_ID= "campaignId";

    /**
     * Function will clear the SharedPreferences
     */
    public static void clearPreference(Context context) {
        // Clearing removes every key listed above, including the premium and deep-link flags.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously and blocks the caller until the disk write finishes; apply
        // would return at once.
        editor.commit();
    }

    /**
     * Function will store String value in SharedPreferences
     */
    public static void setStringPrefs(String key, Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, pref);
        // Storing null removes the key, so a later read gives null again.
        editor.commit();
    }

    /**
     * Function will return String value from SharedPreferences
     */
    public static String getStringPrefs(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Returns null when the key was never stored.
        return prefs.getString(key, null);
    }

    /**
     * Function will store Boolean value in SharedPreferences
     */
    public static void setBooleanPrefs(String key, Context context, Boolean pref) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, pref);
        editor.commit();
    }

    /**
     * Function will return Boolean value from SharedPreferences
     */
    public static boolean getBooleanPrefs(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Missing key reads as false; reading a key stored with another type throws
        // ClassCastException.
        return prefs.getBoolean(key, false);
    }

    /**
     * Function will return Boolean value from SharedPreferences
     * where default = true
     */
    public static boolean getEnableBooleanPrefs(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Same as getBooleanPrefs but a missing key reads as true, for settings on by default.
        return prefs.getBoolean(key, true);
    }

    /**
     * Function will store Long value in SharedPreferences
     */
    public static void setLongPref(String key, Context context, long pref) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, pref);
        editor.commit();
    }

    /**
     * Function will return Long value from SharedPreferences
     */
    public static long getLongPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Function will store Integer value in SharedPreferences
     */
    public static void setIntPref(String key, Context context, int pref) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, pref);
        editor.commit();
    }

    /**
     * Function will return Integer value from SharedPreferences
     */
    public static int getIntPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Missing key reads as 0, which cannot be told apart from a stored 0.
        return prefs.getInt(key, 0);
    }

}
