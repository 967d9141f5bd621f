/*
 * Describes one entry of the navigation drawer: an id, a title, an icon resource and a header
 * flag. It also builds the fixed list of game category entries. Each entry's id is one of the
 * category constants, so the id, not its place in the list, tells the categories apart.
 */
package com.prinenia.bgames.objects;

import android.content.Context;

import com.prinenia.bgames.R;

import java.util.ArrayList;

public class DrawerMenu {

    private int id;
    private String title;

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * A header row shows only its title and takes no taps.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    private boolean isHeader;
    private int iconResource;

    /**
     * Category ids start at 1 and do not follow the order in which getAppUserMenu adds the
     * entries.
     */
    public static final int JUMP_AND_RUN = 1;
    public static final int PUZZLE = 2;
    public static final int ARCADE = 3;
    public static final int SPORTS = 4;
    public static final int ACTION = 5;

    public DrawerMenu(int id, boolean isHeader, String title, int iconResource) {
        this.id = id;
        this.title = title;
        this.isHeader = isHeader;
        this.iconResource = iconResource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResource() {
        return iconResource;
    }

    /**
     * Returns five non-header entries in the order Sports, Jump and Run, Puzzle, Arcade, Action.
     * Position 0 therefore carries id 4 (SPORTS) and position 1 carries id 1 (JUMP_AND_RUN).
     * Titles and icons come from the app's resources. If a lookup throws, the entries added before
     * it are returned.
     */
    public static ArrayList<DrawerMenu> getAppUserMenu(Context context) {
        ArrayList<DrawerMenu> mDrawerMenuData = new ArrayList<>();
        try {
                mDrawerMenuData.add(new DrawerMenu(SPORTS, false, context.getResources().getString(R.string.sports), R.drawable.sports));
                mDrawerMenuData.add(new DrawerMenu(JUMP_AND_RUN, false, context.getResources().getString(R.string.jump_and_run), R.drawable.jump_run));
                mDrawerMenuData.add(new DrawerMenu(PUZZLE, false, context.getResources().getString(R.string.puzzle), R.drawable.puzzle));
                mDrawerMenuData.add(new DrawerMenu(ARCADE, false, context.getResources().getString(R.string.arcade), R.drawable.arcade));
                mDrawerMenuData.add(new DrawerMenu(ACTION, false, context.getResources().getString(R.string.action), R.drawable.action));
        } catch (Exception ignored) {
        }
        return mDrawerMenuData;
    }
}
