/*
 * Parses a photo search response into a list of CLCPhotoItems. parseSearchJson accepts entries
 * that wrap photos in a "photo" array and collects them across entries. It also accepts a flat
 * array of photo items, which parseJsonResponse decodes on its own, and both paths use a plain
 * Gson. The stored list is replaced only when items were found, so it stays null before the first
 * successful parse.
 */
package com.belsadex.newscommon.entity.Search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsadex.newscommon.entity.ILCDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLCSearchPhotosList implements ILCDataModel {

    private ArrayList<CLCPhotoItems> searchPhotos;

    public CLCSearchPhotosList() {
    }

    public ArrayList<CLCPhotoItems> getSearchPhotos() {
        return searchPhotos;
    }

    public void setSearchPhotos(ArrayList<CLCPhotoItems> searchPhotos) {
        this.searchPhotos = searchPhotos;
    }

    /**
     * Throws JSONException when the text is not an object, when "searchresults" is absent or not
     * an array, or when an entry is not an object. Example: entries with photo arrays of sizes 2,
     * 0 and 1 give a stored list of 3 items, because the empty one is skipped.
     */
    public void parseSearchJson(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONArray arrayResponse = jsonObject.getJSONArray("searchresults");
        boolean isArticleExists = false;
        if (arrayResponse != null && arrayResponse.length() > 0) {
            ArrayList<CLCPhotoItems> photoItemsList = new ArrayList<>();
            for (int i = 0; i < arrayResponse.length(); i++) {
                JSONObject jsonObjectIn = arrayResponse.getJSONObject(i);
                if (jsonObjectIn != null) {
                    String jsonChildData = null;
                    if (jsonObjectIn.has("photo")) {
                        JSONArray jsonArray = jsonObjectIn.getJSONArray("photo");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            isArticleExists = true;
                            jsonChildData = jsonArray.toString();
                        }
                        // An entry with an empty "photo" array is skipped.
                        if (TextUtils.isEmpty(jsonChildData)) {
                            continue;
                        }
                        Type photoListType = new TypeToken<ArrayList<CLCPhotoItems>>() {
                        }.getType();
                        ArrayList<CLCPhotoItems> photoItemsList1 = new Gson().fromJson(jsonChildData, photoListType);
                        if (photoItemsList1 == null || photoItemsList1.size() == 0) {
                            // Returning here leaves searchPhotos unchanged and discards photos
                            // collected from earlier entries.
                            return;
                        }
                        photoItemsList.addAll(photoItemsList1);
                    } else {
                        // An entry without "photo" makes the whole searchresults array, earlier
                        // wrapper entries included, be decoded as photo items. The cleared flag
                        // keeps the collected list from overwriting that result.
                        isArticleExists = false;
                        parseJsonResponse(arrayResponse.toString());
                        break;
                    }
                }
            }
            if (isArticleExists) {
                setSearchPhotos(photoItemsList);
            }
        }
    }

    /**
     * Stores the decoded list only when it has items; otherwise searchPhotos keeps its previous
     * value.
     */
    private void parseJsonResponse(String jsonResponse) {
        ArrayList<CLCPhotoItems> photoItemsList = new ArrayList<>();
        Type photoListType = new TypeToken<ArrayList<CLCPhotoItems>>() {
        }.getType();
        ArrayList<CLCPhotoItems> photoItemsList1 = new Gson().fromJson(jsonResponse, photoListType);
        if (photoItemsList1 == null || photoItemsList1.size() == 0) {
            return;
        }
        photoItemsList.addAll(photoItemsList1);
        setSearchPhotos(photoItemsList);
    }
}
