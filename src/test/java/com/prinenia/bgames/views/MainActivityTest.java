/*
 * Exercises MainActivity's navigation drawer, custom action-bar title, options menu and
 * GamesFragment grid under Robolectric. Background AsyncTasks run inline so each category's
 * entries are in place once start() returns, and idle() advances the drawer's slide by hand. The
 * three parallel arrays give, for each drawer position, the expected title, the feed segment in
 * game links and the DrawerMenu type handed to the fragment. They must stay in drawer order.
 * MainActivity.drawer is a static field that the tests read directly.
 */
package com.prinenia.bgames.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.DrawerMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i in all three arrays describes drawer row i; reordering one without the others breaks
     * every assertShown call.
     */
    private static final String[] TITLES = {"Sports", "Jump & Run", "Puzzle", "Arcade", "Action"};
    private static final String[] FEEDS = {"sports", "jump-and-run", "puzzle", "arcade", "action"};
    private static final int[] TYPES = {DrawerMenu.SPORTS, DrawerMenu.JUMP_AND_RUN, DrawerMenu.PUZZLE,
            DrawerMenu.ARCADE, DrawerMenu.ACTION};

    private MainActivity main;
    private ListView drawerList;

    @Before
    public void runBackgroundTasksInline() {
        // The executor runs each submitted task on the calling thread at once, so feed loading no
        // longer waits on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        drawerList = main.findViewById(R.id.lst_menu_items);
        idle();
    }

    /** Runs the drawer's slide as frames would: Robolectric draws no frames, so computeScroll is called here. */
    private static void idle() {
        // 40 frames of 16 ms give 640 ms of looper time, each followed by one scroller step; the
        // final idle() runs whatever is then due.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            MainActivity.drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String barTitle() {
        // The title lives in a custom TextView set as the action bar's view, so it is read from
        // there rather than from the activity title.
        return ((TextView) main.getSupportActionBar().getCustomView()).getText().toString();
    }

    private void assertShown(int position) {
        GamesFragment shown = (GamesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment in the container must have been given this position's type through its
        // "Type" argument.
        assertEquals(TYPES[position], shown.getArguments().getInt("Type"));
        assertEquals(TITLES[position], barTitle());
        int accent = ContextCompat.getColor(main, R.color.colorAccent);
        int white = ContextCompat.getColor(main, R.color.white);
        for (int i = 0; i < TITLES.length; i++) {
            // Rows are built fresh through the adapter; only the selected row is expected in the
            // accent colour, all others white.
            View row = drawerList.getAdapter().getView(i, null, drawerList);
            TextView title = row.findViewById(R.id.text_title);
            assertEquals(TITLES[i], title.getText().toString());
            assertEquals(i == position ? accent : white, title.getCurrentTextColor());
        }
        // The grid holds the category's own feed; a tap plays the entry's game.
        RecyclerView grid = main.findViewById(R.id.list_free);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).findViewById(R.id.layout_main).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), play.getComponent().getClassName());
        // Position 1, for example, expects a link ending in jump-and-run-2/, because index 1 in
        // the grid is the feed's second entry.
        assertEquals("https://example.com/games/" + FEEDS[position] + "-2/", play.getStringExtra("link"));
    }

    @Test
    public void showsTheFiveCategoriesWithSportsFirstAndShown() {
        start();
        assertEquals(TITLES.length, drawerList.getAdapter().getCount());
        assertShown(0);
    }

    @Test
    public void menuOpensTheTermsAndPrivacyPages() throws Exception {
        start();
        int[] items = {R.id.action_terms, R.id.action_privacy};
        String[] pages = {"terms_of_use.htm", "privacy_policy.htm"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[i], page.getStringExtra("link"));

            // Starts WebviewActivity from the recorded intent to check it loads exactly the link
            // it was given.
            WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
            assertEquals(page.getStringExtra("link"),
                    shadowOf((WebView) web.findViewById(R.id.webview_portal)).getLastLoadedUrl());
            // open throws if the file is not among the app's assets, so this checks the page
            // really ships.
            web.getAssets().open(pages[i]).close();
        }
    }

    @Test
    public void withoutNetworkTheCategoryShowsTheNoInternetMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported, so the category load is expected to show the error layout
        // instead of the grid.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, main.findViewById(R.id.list_free).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.no_internet),
                ((TextView) main.findViewById(R.id.textview_message)).getText().toString());
    }

    @Test
    public void tappingAnEntryShowsItsCategoryAndClosesTheDrawer() {
        start();
        // Going from the last position down means each tap changes the shown category, starting
        // away from Sports at position 0.
        for (int position = TITLES.length - 1; position >= 0; position--) {
            shadowOf(main).clickMenuItem(android.R.id.home);
            idle();
            assertTrue(MainActivity.drawer.isDrawerOpen(drawerList));
            // While the drawer is open the bar shows the app name instead of the category.
            assertEquals("BGames", barTitle());

            // No row view is passed; the position doubles as the row id.
            drawerList.performItemClick(null, position, position);
            idle();
            assertFalse(MainActivity.drawer.isDrawerOpen(drawerList));
            assertShown(position);
        }
    }

    @Test
    public void homeAndBackCloseAnOpenDrawerAndBackThenLeaves() {
        start();
        // Home toggles: the first press opens the drawer, the second closes it.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(MainActivity.drawer.isDrawerOpen(drawerList));

        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        // Back with the drawer open only closes it; the title returns to the current category and
        // the activity stays.
        main.onBackPressed();
        idle();
        assertFalse(MainActivity.drawer.isDrawerOpen(drawerList));
        assertEquals("Sports", barTitle());
        assertFalse(main.isFinishing());

        // With the drawer closed, back leaves the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aHeaderRowReusedForAnEntryLetsTapsReachTheList() {
        start();
        DrawerAdapter adapter = new DrawerAdapter(main, new ArrayList<>(Arrays.asList(
                new DrawerMenu(0, true, "Header", R.drawable.sports),
                new DrawerMenu(DrawerMenu.SPORTS, false, "Sports", R.drawable.sports))));
        View header = adapter.getView(0, null, drawerList);
        // Passing the header's view as convertView makes the adapter reuse it for an entry; a row
        // left clickable would take the tap itself, so ListView item clicks would never fire.
        View entry = adapter.getView(1, header, drawerList);
        assertTrue(entry.isEnabled());
        assertFalse(entry.isClickable());
    }
}
