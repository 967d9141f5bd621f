/*
 * Shows a two-column grid of games for one category. The category int comes from the fragment
 * arguments set by getNewInstance and picks which bundled JSON asset to read. When a network is
 * available, GetGames loads that asset off the main thread behind a progress dialog, appends the
 * "Array" entries to contentData and binds a new ContentAdapter; otherwise an offline message
 * replaces the grid.
 */
package com.prinenia.bgames.views;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.ContentAdapter;
import com.prinenia.bgames.objects.ContentData;
import com.prinenia.bgames.objects.DrawerMenu;
import com.prinenia.bgames.objects.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamesFragment extends Fragment {

    public static final String tag     = "GamesFragment";

    private View                mView;
    private Context             mVGContext;
    private RecyclerView        mRecyclerViewFreeList;
    private LinearLayout        mLayoutError;
    private TextView            mTextViewError;
    public ContentAdapter                    mAdapter;
    private GridLayoutManager   mLayoutManager;

    /**
     * Category used when no arguments are given; readExtra maps it to an asset name.
     */
    private int             mType = DrawerMenu.SPORTS;
    private Dialog          dialog;

    /**
     * Accumulates parsed items; GetGames appends instead of replacing, so each run adds to what is
     * already here.
     */
    private ArrayList<ContentData>      contentData = new ArrayList<>();
    /**
     * Kept only when mType matches none of the five categories checked in readExtra.
     */
    private String                      mTypeValue = "cooking.json";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView                           = inflater.inflate(R.layout.fragment_games, container, false);
        mVGContext                      = getActivity();

        readExtra();
        initGamesList();

        return mView;
    }

    /**
     * Must run before initGamesList, which starts the load using mTypeValue. Example: arguments
     * with Type equal to DrawerMenu.PUZZLE select "gb_puzzle.json", and an unrecognised value
     * leaves the default asset name.
     */
    public void readExtra() {
        if (getArguments() != null) {
            mType = getArguments().getInt("Type");
        }

        if(mType == DrawerMenu.JUMP_AND_RUN){
            mTypeValue = "gb_jump_and_run.json";
        }else if(mType == DrawerMenu.PUZZLE){
            mTypeValue = "gb_puzzle.json";
        }else  if(mType == DrawerMenu.ARCADE){
            mTypeValue = "gb_arcade.json";
        }else if(mType == DrawerMenu.SPORTS){
            mTypeValue = "gb_sports.json";
        }else  if(mType == DrawerMenu.ACTION){
            mTypeValue = "gb_action.json";
        }
    }


    /**
     * Stores the category under the "Type" key that readExtra reads back; fragment arguments are
     * kept when the fragment is recreated.
     */
    public static GamesFragment getNewInstance(int type) {
        GamesFragment fragment = new GamesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initGamesList() {
        Log.e(tag,"initGamesList:");
        mLayoutError                    = mView.findViewById(R.id.layout_error);
        mRecyclerViewFreeList           = mView.findViewById(R.id.list_free);
        mLayoutManager                  = new GridLayoutManager(mVGContext,2);
        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);
        mTextViewError                  = mView.findViewById(R.id.textview_message);

        // Loading starts only when a network is available; otherwise the error layout is shown,
        // the grid is hidden and nothing is loaded.
        if(Utility.isNetworkAvailable(mVGContext)){
            new GetGames().execute();
        }else{
            mTextViewError.setText(R.string.no_internet);
            mLayoutError.setVisibility(View.VISIBLE);
            mRecyclerViewFreeList.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh adapter over the whole of contentData; it runs after every GetGames
     * completion, including one that parsed nothing, which shows an empty grid.
     */
    private void loadList(){
        mAdapter = new ContentAdapter(contentData, mVGContext);
        mRecyclerViewFreeList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        Log.e(tag,"size:"+contentData.size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class GetGames extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the fragment field so onPostExecute can dismiss it.
            dialog                  = Utility.createDialog(mVGContext);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject jsonGames    = null;
            try {
                Log.e(tag,"doInBackground:"+mTypeValue);
                // Runs on a worker thread; a missing or malformed asset yields null, which
                // onPostExecute treats as no data.
                jsonGames           = Utility.loadJSONFromAsset(mVGContext,mTypeValue);
            } catch (Exception e) {
            }
            return jsonGames;
        }


        @Override
        protected void onPostExecute(JSONObject jsonGames) {

            super.onPostExecute(jsonGames);

            try {
                // toString() throws on a null result, so in that case the exception is logged
                // instead of the content.
                Log.e(tag,"jsonGames:"+jsonGames.toString());
            }catch (Exception e){
                Log.e(tag,"onPostExecute:"+e.toString());
            }

            try{
                // Only a present, non-null "Array" is parsed; if parsing throws, the error is
                // swallowed and contentData stays unchanged.
                if (jsonGames != null && jsonGames.has("Array") && !jsonGames.isNull("Array")) {
                    JSONArray     mJSONArray = jsonGames.getJSONArray("Array");

                    contentData.addAll(ContentData.getContentList(mJSONArray));
                }
            }catch (Exception e){
            }

            // The dialog is dismissed before the list is bound, and removeDialog also tolerates a
            // dialog that is no longer showing.
            if (dialog != null) {
                Utility.removeDialog(dialog);
            }
            loadList();
        }
    }
}
