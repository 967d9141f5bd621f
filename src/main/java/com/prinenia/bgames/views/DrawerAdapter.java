/*
 * List adapter for the navigation drawer: each row shows a DrawerMenu's title and icon, tinted
 * with the accent color when its position equals MainActivity.selectedMenuPosition and white
 * otherwise. Header entries hide the menu part, show their title in a separate type label and are
 * disabled, while entry rows restore the menu part. Inflated rows are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.prinenia.bgames.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.DrawerMenu;
import com.prinenia.bgames.objects.Logcat;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private static final String TAG = "DrawerAdapter";

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Only the reference is stored, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<DrawerMenu>  mMenus;


    public DrawerAdapter(Context context, ArrayList<DrawerMenu> items) {
        this.context    = context;
        this.mMenus     = items;
        mInflater       = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs do not stay stable when the list changes.
        return position;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        TextView textViewItem;
        TextView textViewType;
        ImageView iconItem;
        LinearLayout layoutMain;
        RelativeLayout layoutMenu;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            convertView     = mInflater.inflate(R.layout.list_item_menu, null);
            holder          = new ViewHolder();
            try {
                holder.textViewItem     = convertView.findViewById(R.id.text_title);
                holder.textViewType     = convertView.findViewById(R.id.text_type);
                holder.iconItem         = convertView.findViewById(R.id.image_icon);
                holder.layoutMain       = convertView.findViewById(R.id.layout_drawer);
                holder.layoutMenu       = convertView.findViewById(R.id.relativeData);
            }catch (Exception e){
                Logcat.e(TAG, "getView Exception1 : "+e.toString());
            }

            // The holder is kept as the tag so a recycled convertView skips the lookups in the
            // branch above.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every call because a recycled view still carries the previous
        // row's text, icon and tint; a failure here is ignored and leaves the row partly updated.
        try{
            holder.textViewItem.setText(mMenus.get(position).getTitle() + "");
            holder.iconItem.setImageResource(mMenus.get(position).getIconResource());

            // Example: with selectedMenuPosition 2, only the row at position 2 gets the accent
            // tint, and a view recycled from that row is reset to white.
            if (MainActivity.selectedMenuPosition == position){
                holder.iconItem.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                holder.textViewItem.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }else {
                holder.iconItem.setColorFilter(ContextCompat.getColor(context, R.color.white));
                holder.textViewItem.setTextColor(context.getResources().getColor(R.color.white));
            }
        }catch (Exception e){}

        try{
            // Headers show their title in the type label, hide the menu layout, and are disabled
            // with no click listener so they cannot be selected.
            if(mMenus.get(position).isHeader()){
                holder.layoutMenu.setVisibility(View.GONE);
                holder.textViewType.setVisibility(View.VISIBLE);
                holder.textViewType.setText(mMenus.get(position).getTitle());
                convertView.setEnabled(false);
                convertView.setOnClickListener(null);
            }else {
                holder.layoutMenu.setVisibility(View.VISIBLE);
                holder.textViewType.setVisibility(View.GONE);
                // Undoes a header row's state when its view is reused for an entry.
                convertView.setEnabled(true);
                // The row view itself stays non-clickable so touches reach the list's own
                // item-click handling.
                convertView.setClickable(false);
            }
        }catch (Exception e){
        }

        return convertView;
    }


}
