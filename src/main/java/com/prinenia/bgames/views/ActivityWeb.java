/*
 * Shows a bundled local HTML page in a WebView and passes the stored service, campaign and
 * referring-link values plus device details as query parameters. Each navigation the WebView hands
 * to shouldOverrideUrlLoading records that URL's "result" parameter. When a page whose URL
 * contains "Thankyou.html" finishes after a recorded result of "SUCCESS", the user is marked
 * premium, the URL is saved, and the page is reopened in an external browser before the activity
 * closes. The back key moves through WebView history before finishing.
 */
package com.prinenia.bgames.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.Logcat;
import com.prinenia.bgames.objects.Utility;

public class ActivityWeb extends AppCompatActivity {

    public static final String TAG = "ActivityWeb";
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webview = findViewById(R.id.webview);
        // This client is replaced further down by the one that tracks results.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // The values are appended as stored, with no encoding added here; the referring link was
        // already stored URL-encoded. gpsAdid can be empty on a first launch because the ad ID is
        // looked up asynchronously on the main thread.
        webview.loadUrl("file:///android_asset/index.html?"
                + "serviceid=" + Utility.getServiceID(ActivityWeb.this)
                + "&packageName=" + Utility.getPackageName(ActivityWeb.this)
                + "&osVersion=" + Utility.getOsVersion() + "&model=" + Utility.getModel()
                + "&deviceId=" + Utility.getDeviceIdFromDevice(ActivityWeb.this)
                + "&gpsAdid=" + Utility.getGPSADID(ActivityWeb.this)
                + "&IDCampaign=" + Utility.getCampaignId(ActivityWeb.this)
                + "&referringLink=" + Utility.getReferringLink(ActivityWeb.this)
        );

        // The same URL is built again for the log line.
        String surl = "file:///android_asset/index.html?"
                + "serviceid=" + Utility.getServiceID(ActivityWeb.this)
                + "&packageName=" + Utility.getPackageName(ActivityWeb.this)
                + "&osVersion=" + Utility.getOsVersion() + "&model=" + Utility.getModel()
                + "&deviceId=" + Utility.getDeviceIdFromDevice(ActivityWeb.this)
                + "&gpsAdid=" + Utility.getGPSADID(ActivityWeb.this)
                + "&IDCampaign=" + Utility.getCampaignId(ActivityWeb.this)
                + "&referringLink=" + Utility.getReferringLink(ActivityWeb.this);

        Logcat.e(TAG, "url: " + surl);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            // Holds the last "result" query parameter seen, shared by both callbacks; each
            // overridden navigation replaces it, and it becomes null when that URL has no such
            // parameter.
            String result = "";

            @Override
            public void onPageFinished(WebView view, String url) {
                Logcat.e(TAG, "onPageFinished url: " + url);
                Logcat.e(TAG, "startCGView onPageFinished result in finished rs->" + result);
                // Example: a navigation to ".../Thankyou.html?result=success" sets result to
                // "success"; when that page finishes, the case-insensitive check passes and the
                // premium flag is set before leaving.
                if (result != null && result.equalsIgnoreCase("SUCCESS") && url.contains("Thankyou.html")) {
                    Utility.setPremiumUser(ActivityWeb.this, true);
                    Logcat.e(TAG, "startCGView userStatus: premium");
                    Utility.setThankYouURL(ActivityWeb.this, url);

                    OpenPortalInExternalBrowser(url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logcat.e(TAG, "shouldOverrideUrlLoading url: " + url);
                Uri uri = Uri.parse(url);
                result = uri.getQueryParameter("result");
                Logcat.e(TAG, "result res->" + result);
                // Returning the default lets the WebView load the URL itself; this callback only
                // records the parameter.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down: it steps back in page history when possible, otherwise it
        // closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the URL in a new task with no history, first aimed at one specific browser package; if
     * starting that fails, the package is cleared so any handler may open it. The activity
     * finishes afterward.
     */
    private void OpenPortalInExternalBrowser(String url){
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                         Intent.FLAG_ACTIVITY_NEW_TASK |
                         Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                         Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            launchBrowser.setPackage("com.android.chrome");
            startActivity(launchBrowser);
        } catch (Exception e) {
            launchBrowser.setPackage(null);
            startActivity(launchBrowser);
        }
        finish();
    }
}
