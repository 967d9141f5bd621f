/*
 * Drives SplashSceenActivity and ActivityWeb through the deep-link flow. Session params handed to
 * the splash decide whether values are stored through Utility and which screen opens next. The
 * subscription page then builds its WebView URL from those stored values, and a SUCCESS billing
 * redirect marks the user premium and sends the thank-you page to a browser. Each step reads what
 * the previous one stored, so tests seed that state through Utility before starting an activity.
 * Logcat.ALLOW_LOG is static and changed by the splash, so it is reset after each test.
 */
package com.prinenia.bgames.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.Logcat;
import com.prinenia.bgames.objects.Utility;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The URL already has a query string, so the splash is expected to append the premium flag
     * with "&", giving THANK_YOU + "&ispremium=true".
     */
    private static final String THANK_YOU = "https://example.com/Thankyou.html?msisdn=1";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLogging() {
        // Static state survives between tests; without this reset a test that turned logging off
        // would leak into the next one.
        Logcat.ALLOW_LOG = true;
    }

    /** Runs the splash as it starts, hands it Branch's session params, and returns what it opens. */
    private Intent splashWith(String params) throws Exception {
        // setupActivity runs create, start and resume, so the params are handed in after the
        // splash is already showing; null runs the flow with no deep link at all.
        SplashSceenActivity splash = Robolectric.setupActivity(SplashSceenActivity.class);
        if (params != null) {
            splash.processDeepLinkParams(new JSONObject(params));
        }
        // The tests expect the splash to have launched its next screen and finished within these
        // 3500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Chrome is missing: only an intent without a package finds a browser. */
    private void onlyAnotherBrowser(String url) {
        // With checking on, an intent that nothing resolves throws instead of being recorded, so
        // the code under test has to fall back to an intent without a package.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registered for the exact VIEW intent with this URL, so the URL the code opens must match
        // it character for character.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void aBScreenLinkStoresItsParamsAndOpensTheSubscriptionPage() throws Exception {
        // "logs":"true" keeps logging on; the "~referring_link" value is expected back in
        // URL-encoded form.
        Intent next = splashWith("{\"OpenPage\":\"BScreenActivity\",\"serviceId\":\"svc7\","
                + "\"campaignId\":\"cmp3\",\"~referring_link\":\"https://bgames.app.link/a?b=c\",\"logs\":\"true\"}");

        assertEquals(ActivityWeb.class.getName(), next.getComponent().getClassName());
        assertTrue(Utility.isDeeplinkUser(app));
        assertEquals("svc7", Utility.getServiceID(app));
        assertEquals("cmp3", Utility.getCampaignId(app));
        // The encoded form of the link: ":" is %3A, "/" is %2F, "?" is %3F and "=" is %3D.
        assertEquals("https%3A%2F%2Fbgames.app.link%2Fa%3Fb%3Dc", Utility.getReferringLink(app));
        assertTrue(Logcat.ALLOW_LOG);

        // A second BScreenActivity link without a "logs" key is expected to switch logging off.
        splashWith("{\"OpenPage\":\"BScreenActivity\"}");
        assertFalse(Logcat.ALLOW_LOG);
    }

    @Test
    public void anotherPageStoresNothingAndOpensTheCatalogue() throws Exception {
        // For any other OpenPage the serviceId is not stored, and "logs":"false" is not applied
        // either, as the asserts below expect.
        Intent next = splashWith("{\"OpenPage\":\"Other\",\"serviceId\":\"svc7\",\"logs\":\"false\"}");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Utility.isDeeplinkUser(app));
        assertNull(Utility.getServiceID(app));
        assertTrue(Logcat.ALLOW_LOG);
    }

    @Test
    public void aPremiumDeepLinkUserGetsTheThankYouPageInTheBrowser() throws Exception {
        // With no params, these stored values alone decide where the splash goes.
        Utility.setDeeplinkUser(app, true);
        Utility.setPremiumUser(app, true);
        Utility.setThankYouURL(app, THANK_YOU);

        Intent chrome = splashWith(null);
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(THANK_YOU + "&ispremium=true", chrome.getDataString());
        // The first attempt targets the com.android.chrome package, which resolves here because
        // activity checking is still off.
        assertEquals("com.android.chrome", chrome.getPackage());

        // A second run re-reads the same preferences; now only the package-less intent with the
        // same URL can resolve.
        onlyAnotherBrowser(THANK_YOU + "&ispremium=true");
        Intent other = splashWith(null);
        assertEquals(THANK_YOU + "&ispremium=true", other.getDataString());
        assertNull(other.getPackage());
    }

    private ActivityWeb subscriptionPage() {
        Utility.setDeeplinkUser(app, true);
        Utility.setServiceID(app, "svc7");
        Utility.setCampaignId(app, "cmp3");
        // Stored encoded, as the splash stores it; getQueryParameter decodes once, so the page is
        // expected to yield the plain link.
        Utility.setReferringLink(app, "https%3A%2F%2Fbgames.app.link%2Fa");
        return Robolectric.setupActivity(ActivityWeb.class);
    }

    @Test
    public void theSubscriptionPageCarriesTheStoredValues() {
        ActivityWeb page = subscriptionPage();
        // The page is expected to load a local asset with each stored value as a query parameter.
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        assertEquals("/android_asset/index.html", loaded.getPath());
        assertEquals("svc7", loaded.getQueryParameter("serviceid"));
        assertEquals("com.prinenia.bgames", loaded.getQueryParameter("packageName"));
        assertEquals(Utility.getOsVersion(), loaded.getQueryParameter("osVersion"));
        assertEquals(Utility.getModel(), loaded.getQueryParameter("model"));
        assertEquals(Utility.getDeviceIdFromDevice(app), loaded.getQueryParameter("deviceId"));
        // gpsAdid is expected to be present with an empty value.
        assertEquals("", loaded.getQueryParameter("gpsAdid"));
        assertEquals("cmp3", loaded.getQueryParameter("IDCampaign"));
        assertEquals("https://bgames.app.link/a", loaded.getQueryParameter("referringLink"));
    }

    @Test
    public void aSuccessfulPaymentMakesThePremiumUserAndOpensTheBrowser() {
        ActivityWeb page = subscriptionPage();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();

        // A redirect without result=SUCCESS, followed by the thank-you page finishing, must leave
        // the user non-premium and the page open.
        client.shouldOverrideUrlLoading(web, "https://billing.example.com/charge?result=FAILED");
        client.onPageFinished(web, THANK_YOU);
        assertFalse(Utility.isPremiumUser(app));
        assertFalse(page.isFinishing());

        // Registered before the successful redirect so that the browser launch can resolve without
        // the com.android.chrome package.
        onlyAnotherBrowser(THANK_YOU);
        // Only after a SUCCESS redirect does the finished thank-you page store the premium flag
        // and URL, launch a browser and finish; unlike the splash route, no ispremium suffix is
        // added here.
        client.shouldOverrideUrlLoading(web, "https://billing.example.com/charge?result=SUCCESS");
        client.onPageFinished(web, THANK_YOU);
        assertTrue(Utility.isPremiumUser(app));
        assertEquals(THANK_YOU, Utility.getThankYouURL(app));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(THANK_YOU, browser.getDataString());
        assertNull(browser.getPackage());
        assertTrue(page.isFinishing());
    }
}
