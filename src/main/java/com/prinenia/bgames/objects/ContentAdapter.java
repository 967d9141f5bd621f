/*
 * Feeds a RecyclerView with one row per ContentData item. Each row shows the item's thumbnail,
 * loaded by Glide. A tap on the row opens WebviewActivity and passes the item's content string as
 * the "link" extra. The adapter keeps the caller's list object itself, so that list's current size
 * gives the row count.
 */
package com.prinenia.bgames.objects;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.prinenia.bgames.R;
import com.prinenia.bgames.views.WebviewActivity;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, not a copy; changes to it show on screen only after
     * the adapter is notified.
     */
    ArrayList<ContentData> mContentData;
    /**
     * Serves both as the owner of the Glide load and as the context that starts the web view
     * activity.
     */
    private Context mContext;

    public ContentAdapter(ArrayList<ContentData> contentList,Context context) {
        this.mContentData = contentList;
        mContext = context;

    }
    @Override
    public ContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_games, parent, false);
        return new ContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentAdapter.ViewHolder holder, final int position) {

        // Any exception while building the URL or starting the load is dropped here, so the row is
        // still bound and clickable, only without a new image.
        try {
            String link = mContentData.get(position).getThumbnail();
            GlideUrl gUrl = new GlideUrl(link);
            Glide.with(mContext).asBitmap().load(gUrl)
                    .into(holder.mImageViewGame);

        }
        catch (Exception e){}

        // The position is captured when the row is bound, so a tap reads whichever item sits at
        // that index in the list at tap time.
        holder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.e("Adapter ","OnClick");
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("link", mContentData.get(position).getContent());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentData.size();
    }

    /**
     * Holds the image view and root layout of one inflated list_item_games row, so binding does
     * not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageViewGame;
        public RelativeLayout mLayoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageViewGame =  itemView.findViewById(R.id.image_game);
            mLayoutMain =  itemView.findViewById(R.id.layout_main);

        }
    }
}
