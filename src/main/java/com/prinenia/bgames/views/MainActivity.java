/*
 * Hosts a navigation drawer whose list of entries swaps a games fragment into the content
 * container and keeps a centered custom action bar title in step with the choice. onCreate calls
 * setupDrawer, which sets the title and wires an ActionBarDrawerToggle to the drawer layout, then
 * setDrawerMenu fills the list and shows the first entry. Taps on entries and on the home button
 * go through toggleDrawer. navigateToView records the chosen position and title in static fields,
 * and the drawer-closed callback reads that title back. The drawer, list view, adapter and
 * selection are public static fields, reassigned by each instance that runs setupDrawer.
 */
package com.prinenia.bgames.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.DrawerMenu;
import com.prinenia.bgames.objects.Logcat;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private static final String tag = "MainActivity";
    /**
     * Assigned in setupDrawer; onBackPressed and toggleDrawer dereference it, so setupDrawer must
     * have run before either is called.
     */
    public static DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    /**
     * Index into mMenus of the entry last shown; navigateToView sets it before asking the adapter
     * to redraw.
     */
    public static int selectedMenuPosition = 0;
    /**
     * Title of the current section; onDrawerClosed restores it after onDrawerOpened has swapped in
     * the app name, and an empty value falls back to the app name in setActionBarTitle.
     */
    public static String mActionBarTitle = "";

    private Context mContext;
    private ArrayList<DrawerMenu> mMenus;

    public static final int B_CODE = 11;
    public static DrawerAdapter mAdapter;
    public static ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // initialize all components and layouts for ui
        setupDrawer();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void setupDrawer() {

        // App name is shown until a section is picked; the navigateToView(0, false) call at the
        // end of setDrawerMenu replaces it.
        setActionBarTitle(getResources().getString(R.string.app_name), true);
        drawer = findViewById(R.id.drawer_layout);
        // set a custom shadow that overlays the main content when the drawer opens
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The subclass swaps the title on open and close: the app name while the drawer is open,
        // the stored section title once it closes.
        toggle = new ActionBarDrawerToggle(this, /* host Activity */
                drawer, /* DrawerLayout object */
                R.string.navigation_drawer_open, /*
                                                 * "open drawer" description
												 * for accessibility
												 */
                R.string.navigation_drawer_close /*
                                                 * "close drawer" description
												 * for accessibility
												 */
        ) {
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);
            }

            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);
                setActionBarTitle(mActionBarTitle, true);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setActionBarTitle(MainActivity.this.getResources().getString(R.string.app_name), true);
            }
        };

        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // Matches the indicator to the drawer's current open or closed state, after the listener
        // is attached.
        toggle.syncState();
        setDrawerMenu();
    }


    @Override
    public void onBackPressed() {
        // mListView is the drawer's sliding panel, so Back closes an open drawer instead of
        // leaving the activity.
        if (drawer.isDrawerOpen(mListView)) {
            drawer.closeDrawer(mListView);
        } else {
            super.onBackPressed();
        }
    }

    public void setDrawerMenu() {

        mListView = findViewById(R.id.lst_menu_items);
        mMenus = new ArrayList<DrawerMenu>();
        // The list order fixes which entry each position maps to; if the list came back empty, the
        // mMenus.get(0) at startup would throw IndexOutOfBoundsException.
        mMenus.addAll(DrawerMenu.getAppUserMenu(this));// init menu

        mAdapter = new DrawerAdapter(this, mMenus);// init adapter
        mListView.setAdapter(mAdapter);// set the adapter to list view

        /* list on item click listener */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position indexes mMenus directly because the adapter is built from that same
            // list.
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                navigateToView(position, true);
            }
        });

        // Passing false keeps the drawer closed while the first entry is shown at startup.
        navigateToView(0, false);


    }


    /**
     * Flips the drawer state: opens it when closed, closes it when open; any exception is logged,
     * not thrown.
     */
    private void toggleDrawer() {
        try {
            if (!drawer.isDrawerOpen(mListView)) {
                drawer.openDrawer(mListView);
            } else {
                drawer.closeDrawer(mListView);
            }
        } catch (Exception e) {
            Logcat.e("toggleDrawer", "toggleDrawer Exception: " + e.toString());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the app icon toggles the nav drawer
        int id = item.getItemId();

        // Terms and privacy open a bundled HTML asset in WebviewActivity through the "link" extra;
        // home toggles the drawer; returning true marks the item handled, and other ids go to the
        // superclass.
        switch (id) {
            case R.id.action_terms:
                Intent linkIntent = new Intent(this, WebviewActivity.class);
                linkIntent.putExtra("link", "file:///android_asset/terms_of_use.htm");
                startActivity(linkIntent);
                break;

            case R.id.action_privacy:
                Intent linkIntent2 = new Intent(this, WebviewActivity.class);
                linkIntent2.putExtra("link", "file:///android_asset/privacy_policy.htm");
                startActivity(linkIntent2);
                break;

            case android.R.id.home:
                toggleDrawer();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Switches on the entry's id rather than its position, so reordering the menu list does not
     * change what each entry shows. For a tap on an entry whose id is DrawerMenu.PUZZLE, with
     * opendrawer true: the drawer flips, the puzzle title is stored, a GamesFragment for that id
     * replaces the container, and the title is shown. An id matching no case still updates
     * selectedMenuPosition but leaves the fragment and title as they were.
     */
    private void navigateToView(int position, boolean opendrawer) {
        DrawerMenu model = mMenus.get(position);
        // When true, toggleDrawer runs; for a tap made inside the open drawer, that closes it.
        if (opendrawer) {
            // close drawer before setting fragment to be shown
            toggleDrawer();
        }

        selectedMenuPosition = position;
        FragmentManager fm = getSupportFragmentManager();
        switch (model.getId()) {
            case DrawerMenu.JUMP_AND_RUN:
                mActionBarTitle = getResources().getString(R.string.jump_and_run);
                fm.beginTransaction().replace(R.id.container, GamesFragment.getNewInstance(model.getId())).commit();
                setActionBarTitle(getResources().getString(R.string.jump_and_run), true);
                break;

            case DrawerMenu.PUZZLE:
                mActionBarTitle = getResources().getString(R.string.puzzle);
                fm.beginTransaction().replace(R.id.container, GamesFragment.getNewInstance(model.getId())).commit();
                setActionBarTitle(getResources().getString(R.string.puzzle), true);

                break;


            case DrawerMenu.ARCADE:
                mActionBarTitle = getResources().getString(R.string.arcade);
                fm.beginTransaction().replace(R.id.container, GamesFragment.getNewInstance(model.getId())).commit();
                setActionBarTitle(getResources().getString(R.string.arcade), true);

                break;
            case DrawerMenu.SPORTS:
                mActionBarTitle = getResources().getString(R.string.sports);
                fm.beginTransaction().replace(R.id.container, GamesFragment.getNewInstance(model.getId())).commit();
                setActionBarTitle(getResources().getString(R.string.sports), true);

                break;

            case DrawerMenu.ACTION:
                mActionBarTitle = getResources().getString(R.string.action);
                fm.beginTransaction().replace(R.id.container, GamesFragment.getNewInstance(model.getId())).commit();
                setActionBarTitle(getResources().getString(R.string.action), true);

                break;


        }

        // Redraws the list after selectedMenuPosition has changed.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Inflates a fresh custom view on each call and centers the title in it; a null or empty title
     * becomes the app name. Passing false for showNavigation does not turn the home button off; it
     * keeps whatever was set before.
     */
    public void setActionBarTitle(String title, boolean showNavigation) {
        ActionBar ab = getSupportActionBar();
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.app_name);
        }
        // Inflated with a null root because the layout params are passed separately to
        // setCustomView.
        View actionBarView = getLayoutInflater().inflate(R.layout.layout_actionbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView actionBarTextView = actionBarView.findViewById(R.id.actionbar_textview);
        actionBarTextView.setText(title);
        ab.setCustomView(actionBarView, params);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        if (showNavigation) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }


}
