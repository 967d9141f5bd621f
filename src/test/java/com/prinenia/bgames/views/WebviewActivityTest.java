/*
 * Tests WebviewActivity, which loads the URL from its "link" extra into a WebView with JavaScript
 * and DOM storage on. The shadow WebView records loads but builds no history, so the test pushes
 * entries by hand to model visited pages. Back is then expected to go back while an earlier entry
 * exists and to finish the activity otherwise. Without a network, the error layout replaces the
 * WebView.
 */
package com.prinenia.bgames.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.prinenia.bgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private static final String GAME = "https://example.com/games/sports-1/";

    private static WebviewActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("link", link);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static boolean back(WebviewActivity activity) {
        // The return value reports whether the activity handled the back key itself.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playsTheGameAndBackWalksTheHistoryBeforeClosing() {
        WebviewActivity activity = open(GAME);
        WebView web = activity.findViewById(R.id.webview_portal);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(GAME, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        shadow.pushEntryToHistory(GAME);

        // A link inside the game stays in this WebView.
        String level = GAME + "level2";
        // true means the client handled the link by loading it into this same WebView, so the last
        // loaded URL changes.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, level));
        assertEquals(level, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(level);

        // The first back is expected to call goBack once instead of finishing; the second, with no
        // earlier entry left, finishes the activity.
        assertTrue(back(activity));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertTrue(back(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkShowsTheErrorLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported, so the activity is expected to hide the WebView and show
        // its error layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebviewActivity activity = open(GAME);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_portal).getVisibility());
    }
}
