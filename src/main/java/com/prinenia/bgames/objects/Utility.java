/*
 * Static helpers shared across the app: a connectivity check, a non-cancellable transparent
 * progress dialog, and paired setters and getters that store deep-link, premium, device and
 * package values through PreferenceData under fixed keys. The deep-link parsers read one field
 * from a response JSON, save it when it is non-empty and return it, and return "" when it is
 * absent or an error occurs. Device and package IDs are read from preferences first and fetched
 * from the system only when the stored value is empty, then cached. The advertising ID is obtained
 * by reflection and held in the shared static AdvertisingId.
 */
package com.prinenia.bgames.objects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.Window;

import com.prinenia.bgames.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Utility {
    /**
     * Process-wide cache of the advertising ID; "" means not yet read, and getGPSADID uses that to
     * decide whether to look it up. It is written from background threads as well as the main
     * thread.
     */
    public static String    AdvertisingId   = "";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when a manager exists and the active network is connected or connecting; with
        // no active network (for example in airplane mode) the result is false.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds but does not show a title-less dialog with a transparent window background and the
     * progress layout; callers show it and later pass it to removeDialog. Because it is not
     * cancellable, the back key cannot dismiss it.
     */
    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_progress);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Dismisses only a showing dialog and swallows any exception, so it can be called with null,
     * with an already closed dialog, or after the owning window is gone.
     */
    public static void removeDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static void setDeeplinkUser(Context context, boolean value) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context, value);
    }

    public static boolean isDeeplinkUser(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context);
    }

    public static void setServiceID(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_SERVICE_ID, context, value);
    }

    public static String getServiceID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_SERVICE_ID, context);
    }

    public static void setCampaignId(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_CAMPAIGN_ID, context, value);
    }

    public static String getCampaignId(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_CAMPAIGN_ID, context);
    }

    public static void setThankYouURL(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context, value);
    }

    public static String getThankYouURL(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context);
    }

    public static void setReferringLink(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_REFERRING_LINK, context, value);
    }

    public static String getReferringLink(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_REFERRING_LINK, context);
    }

    public static void setPremiumUser(Context context, boolean value) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context, value);
    }

    public static boolean isPremiumUser(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context);
    }

    public static void setDeviceID(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_DEVICE_ID, context, value);
    }

    public static String getDeviceID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_DEVICE_ID, context);
    }

    public static void setPackageID(Context context, String value) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_PACKAGE_ID, context, value);
    }

    public static String getPackageID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_PACKAGE_ID, context);
    }

    /**
     * Enables Logcat.ALLOW_LOG only when "logs" is present and its string form equals "true"
     * ignoring case, so both a boolean true and the string "TRUE" enable it; a missing key, null
     * data or any exception disables logging.
     */
    public static void setLogs(JSONObject data) {
        try {
            if(data != null && data.has("logs") && data.get("logs").toString().equalsIgnoreCase("true")) {
                Logcat.ALLOW_LOG = true;
            }else{
                Logcat.ALLOW_LOG = false;
            }
        } catch (Exception e) {
            Logcat.ALLOW_LOG = false;
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8 JSON; any
     * failure, such as a missing asset or malformed JSON, is logged and null is returned, so
     * callers must check for null.
     */
    public static JSONObject loadJSONFromAsset(Context context, String assetName) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            JSONObject jObject = new JSONObject(json);
            Logcat.e("tag","json:"+jObject.toString());
            return jObject;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logcat.e("tag","loadJSONFromAsset:"+ex.toString());
            return null;
        }
    }

    /**
     * Returns the raw "~referring_link" value but stores its URL-encoded form, so "a b" is
     * returned as "a b" while preferences hold "a+b". Missing, empty or failing input returns ""
     * and leaves the stored value unchanged.
     */
    public static String getReferringLinkFromDeeplink(JSONObject response, Context context) {
        try {
            if (response == null || !response.has("~referring_link")) {
                return "";
            }

            String ref = response.getString("~referring_link");

            if (ref == null || ref.equalsIgnoreCase("")) return "";
            else {
                // A failure to encode or save is ignored; the raw link is still returned.
                try {
                    setReferringLink(context, URLEncoder.encode(ref, "UTF-8"));
                } catch (Exception e) {
                }
                return ref;
            }
        } catch (Exception e) {
            Logcat.e("getReferringLinkFromDeeplink", "Exception: " + e.toString());
        }

        return "";
    }

    /**
     * Same pattern as the referring link but stores the value unencoded; an empty or missing
     * "serviceId" returns "" without touching the stored ID.
     */
    public static String getServiceIdFromDeeplink(JSONObject response, Context context) {
        try {
            if (response == null || !response.has("serviceId")) {
                return "";
            }

            String serviceId = response.getString("serviceId");

            if (serviceId == null || serviceId.equalsIgnoreCase("")) return "";
            else {
                try {
                    setServiceID(context, serviceId);
                } catch (Exception e) {
                }
                return serviceId;
            }
        } catch (Exception e) {
            Logcat.e("getServiceId", "Exception: " + e.toString());
        }

        return "";
    }

    /**
     * Stores a non-empty "campaignId" as it is and returns it; otherwise returns "" and keeps any
     * value stored earlier.
     */
    public static String getCampaignIdFromDeeplink(JSONObject response, Context context) {
        try {
            if (response == null || !response.has("campaignId")) {
                return "";
            }

            String campaignId = response.getString("campaignId");

            if (campaignId == null || campaignId.equalsIgnoreCase("")) return "";
            else {
                try {
                    setCampaignId(context, campaignId);
                } catch (Exception e) {
                }
                return campaignId;
            }
        } catch (Exception e) {
            Logcat.e("getCampaignIdFromDeeplink", "Exception: " + e.toString());
        }

        return "";
    }

    /**
     * Prefers the stored package ID; only when it is null or empty is the context's package name
     * read and saved, so later calls return the cached value whatever context is passed. A null
     * context with nothing stored gives "".
     */
    public static String getPackageName(Context con) {
        String pack = getPackageID(con);
        if(pack != null && !pack.isEmpty()){
            return pack;
        }else {
            try {
                if (con != null) {
                    pack = con.getPackageName();
                    setPackageID(con, pack);
                    return pack;
                } else {
                    return "";
                }
            } catch (Exception e) {
                Logcat.e("getPackageName error", "" + e.toString());
                return "";
            }
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the stored device ID if there is one; otherwise reads Settings.Secure.ANDROID_ID and
     * caches it only when non-empty, so an empty system value is returned without being stored and
     * is read again on the next call.
     */
    public static String getDeviceIdFromDevice(Context con){
        String deviceId = getDeviceID(con);
        if(deviceId != null && !deviceId.isEmpty()){
            return deviceId;
        }else{
            deviceId = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(deviceId != null && !deviceId.isEmpty()){
                setDeviceID(con, deviceId);
                return deviceId;
            }else{
                return deviceId != null ? deviceId : "";
            }
        }
    }

    /**
     * Uses the cached ID when it is set, otherwise starts a lookup; any exception becomes "".
     */
    public static String getGPSADID(Context con) {
        try {
            if (AdvertisingId.equals("")) {
                return getGoogleAdId(con);
            } else {
                return AdvertisingId;
            }
        }catch (Exception e){
        }
        return "";
    }

    public static String getGoogleAdId(Context con){
        // Off the main thread the lookup may block, so it runs inline, and the result is cached
        // and returned; that result can be null when getPlayAdId fails.
        if(Looper.myLooper() != Looper.getMainLooper()){
            Logcat.e("info", "GoogleAdId being read in the background");
            AdvertisingId = getPlayAdId(con);
            Logcat.e("info", "GoogleAdId read " + AdvertisingId);
            return AdvertisingId;
        }else {

            Logcat.e("info", "GoogleAdId being read in the foreground");
            // On the main thread the lookup moves to an AsyncTask and the method returns the
            // current cache at once, which is "" on a first call, so the real ID is seen only by
            // calls made after the task finishes.
            new AsyncTask<Context, Void, String>() {
                @Override
                protected String doInBackground(Context... params) {
                    String playAdId = getPlayAdId(params[0]);
                    Logcat.e("info", "GoogleAdId read " + playAdId);
                    // The cache is set on the worker thread as well as in onPostExecute, so
                    // background callers see the value before the UI-thread callback runs.
                    AdvertisingId = playAdId;
                    return playAdId;
                }

                @Override
                protected void onPostExecute(String id) {
                    Logcat.e("gpsadid", "id->"+id);
                    AdvertisingId = id;
                }

            }.execute(con);

            return AdvertisingId;
        }
    }

    /**
     * Calls AdvertisingIdClient.getAdvertisingIdInfo(context).getId() by reflection, so there is
     * no compile-time dependency on that library; any Throwable, including the class being absent,
     * yields null.
     */
    public static String getPlayAdId(Context con){
        try {
            return (String) Utility.invokeInstanceMethod(Utility.getAdvertisingInfoObject(con),
                    "getId", null);
        }catch (Throwable e){
            return null;
        }
    }

    private static Object getAdvertisingInfoObject(Context con) throws Exception {
        return invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                "getAdvertisingIdInfo", new Class[] { Context.class }, con);
    }

    public static Object invokeStaticMethod(String clsName, String methodName, Class[] argTypes, Object... args) throws Exception{
        return invokeMethod(Class.forName(clsName), methodName, null, argTypes, args);
    }

    public static Object invokeInstanceMethod(Object obj, String methodName, Class[] argTypes, Object... args) throws Exception{
        return invokeMethod(obj.getClass(), methodName, obj, argTypes, args);
    }

    /**
     * Looks up a public method, including inherited ones, by name and parameter types, then
     * invokes it; obj is null for static methods. Exceptions from the lookup or from the invoked
     * method propagate to the caller.
     */
    public static Object invokeMethod(Class<?> cls, String methodName, Object obj, Class[] argTypes, Object... args) throws Exception{
        Method method = cls.getMethod(methodName, argTypes);
        if(method == null) return null;
        return method.invoke(obj, args);
    }
}
