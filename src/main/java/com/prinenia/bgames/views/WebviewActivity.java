/*
 * Shows the page named by the "link" extra in a full-screen WebView, with a loading dialog on the
 * first page and an error layout when no network is found. onCreate reads the extra, then
 * initVGPlusWebView configures the WebView and either loads the link or shows the error layout.
 * The nested client keeps navigation inside the WebView. Through the shared started flag and
 * dialog field, it shows the dialog once and removes it shortly after a page finishes. Back walks
 * the WebView history before closing the activity.
 */
package com.prinenia.bgames.views;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.Logcat;
import com.prinenia.bgames.objects.Utility;

public class WebviewActivity extends AppCompatActivity {
    public static final String tag = "WebviewActivity";
    private WebView VGwebView;
    private String link;
    private Dialog dialog;
    private LinearLayout mLayoutError;
    /**
     * True until the first onPageStarted shows the dialog, then false for the activity's life, so
     * the dialog appears at most once.
     */
    private boolean started = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null when the extra is missing or holds null.
        link = null;
        setContentView(R.layout.activity_webview);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }


        readExtra();
        initVGPlusWebView();
    }

    private void readExtra() {
        if (getIntent().hasExtra("link")) {
            if (getIntent().getExtras().getString("link") != null) {
                link = getIntent().getExtras().getString("link");
                try {
                    // Full screen is only requested when a link was supplied.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } catch (Exception e) {

                }
            }
        }
    }

    public void initVGPlusWebView() {
        VGwebView = findViewById(R.id.webview_portal);
        mLayoutError = findViewById(R.id.layout_error);


        // Cookies, JavaScript and DOM storage are enabled for the page's scripts; wide viewport
        // with overview mode fits the page width to the screen.
        CookieManager.getInstance().setAcceptCookie(true);
        VGwebView.getSettings().setJavaScriptEnabled(true);
        VGwebView.getSettings().setUseWideViewPort(true);
        VGwebView.getSettings().setLoadWithOverviewMode(true);
        VGwebView.getSettings().setDomStorageEnabled(true);
        VGwebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        VGwebView.setWebChromeClient(new WebChromeClient());


        // Offline, nothing is loaded, the WebView is hidden behind the error layout, and the
        // custom client is never attached.
        if (Utility.isNetworkAvailable(this)) {
            mLayoutError.setVisibility(View.GONE);
            VGwebView.setVisibility(View.VISIBLE);

            VGwebView.loadUrl(link);

            VGwebView.setWebViewClient(new VGWebViewController());
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
            VGwebView.setVisibility(View.GONE);
        }
    }

    public class VGWebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every link in this same WebView and returning true keeps navigation out of
            // an external browser.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (started) {
                dialog = Utility.createDialog(WebviewActivity.this);
                dialog.show();
                started = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only removes the dialog once onPageStarted has created it, because started turns
            // false only after the dialog is shown.
            if (!started) {
                try {
                    // Delays closing the dialog off the UI thread: time goes 0, 100, 200, 300, 400
                    // with one sleep per step, and the loop breaks at 400, so about 400 ms.
                    java.lang.Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                int time = 0;
                                while (true) {

                                    if (time > 300) {
                                        break;
                                    }

                                    sleep(100);
                                    time += 100;
                                }

                            } catch (InterruptedException e) {
                                // do nothing
                            } finally {
                                // Runs even if the sleep is interrupted; the dialog is removed on
                                // the UI thread through runOnUiThread.
                                try {
                                    WebviewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Utility.removeDialog(dialog);


                                        }
                                    });
                                } catch (Exception e) {
                                    // skip it
                                }
                            }
                        }
                    };
                    thread.start();
                } catch (Exception e) {
                    // If the thread cannot be started, the dialog is removed at once.
                    Utility.removeDialog(dialog);
                    Logcat.e(tag, e.getMessage());
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the WebView.
        VGwebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VGwebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes one page back in the WebView history, or finishes the activity when there is
        // none; the key is consumed either way.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    if (VGwebView.canGoBack())
                        VGwebView.goBack();
                    else {

                        finish();

                    }

                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loads a blank page to stop the current content before the WebView is destroyed.
        VGwebView.loadUrl("about:blank");
        VGwebView.destroy();
    }
}
