/*
 * Checks the launch path. SplashSceenActivity shows its version text, starts MainActivity after a
 * delay and finishes; the intent it recorded then starts MainActivity with five drawer entries and
 * a GamesFragment in its container. A second test checks that back during the delay finishes the
 * splash with no later launch.
 */
package com.prinenia.bgames.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prinenia.bgames.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityAfterTheDelayAndFinishes() {
        SplashSceenActivity splash = Robolectric.setupActivity(SplashSceenActivity.class);
        assertEquals("Version: 1.0",
                ((TextView) splash.findViewById(R.id.textview_version)).getText().toString());

        // 3500 ms of looper time is enough for the delayed launch the test expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Reuses the recorded intent, so MainActivity starts just as the splash would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, ((ListView) main.findViewById(R.id.lst_menu_items)).getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GamesFragment);
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        SplashSceenActivity splash = Robolectric.setupActivity(SplashSceenActivity.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());

        // The delay comes due within these 3500 ms, yet nothing may be launched after back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
