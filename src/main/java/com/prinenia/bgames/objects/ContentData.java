/*
 * Holds one game entry (title, thumbnail URL and content string) read from a JSON object, and
 * turns a JSON array of such objects into a list. getContentList walks the array and hands each
 * element to getContentFromJson. That method copies only keys that are present and not JSON null,
 * so missing fields stay null.
 */
package com.prinenia.bgames.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentData {


    String Title;
    String Thumbnail;
    String Content;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * A null or empty array yields an empty list. If an element is not a JSON object, the loop
     * stops there and the items parsed before it are returned.
     */
    public static ArrayList<ContentData> getContentList(JSONArray jsonArray) {
        ArrayList<ContentData> mDataList = new ArrayList<>();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mDataList.add(getContentFromJson(jsonArray.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                Log.e("GamesList", "Error : " + e.toString());
            }
        }
        return mDataList;
    }
    /**
     * Fields whose keys are absent or null stay null. A JSONException keeps whatever was set
     * before it and still returns the object.
     */
    private static ContentData getContentFromJson(JSONObject json) {

        ContentData data = new ContentData();
        try {
            Log.e("getContentFromJson", "Title : "+json.optString("Title"));
            if (json.has("Title") && !json.isNull("Title"))
                data.setTitle(json.getString("Title"));

            if (json.has("Thumbnail") && !json.isNull("Thumbnail"))
                data.setThumbnail(json.getString("Thumbnail"));

            // Checked after Thumbnail so the large image wins, e.g.
            // {"Thumbnail":"a","Thumbnail_Large":"b"} leaves the thumbnail as "b".
            if (json.has("Thumbnail_Large") && !json.isNull("Thumbnail_Large"))
                data.setThumbnail(json.getString("Thumbnail_Large"));

            if (json.has("Content") && !json.isNull("Content"))
                data.setContent(json.getString("Content"));
        }
        catch (JSONException e) {
            Log.e("Game", "Error : " + e.toString());
        }
        return data;
    }
}
