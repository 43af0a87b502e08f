/*
 * Builds the list of CLCSearchVideos from a video search response. Entries of "searchresults" that
 * carry a "video" array are gathered into one list. The first entry that lacks that key makes
 * parseJsonResponse decode the whole array as videos instead. The field is set only when something
 * was decoded, so it is null until then and otherwise keeps its last value.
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

public class CLCSearchVideoList implements ILCDataModel {

    private ArrayList<CLCSearchVideos> searchVideosList;

    public CLCSearchVideoList() {
    }

    public ArrayList<CLCSearchVideos> getSearchVideosList() {
        return searchVideosList;
    }

    public void setSearchVideosList(ArrayList<CLCSearchVideos> searchVideosList) {
        this.searchVideosList = searchVideosList;
    }

    /**
     * Results follow the order of the entries and then the order of videos inside each entry; for
     * example, [{"video":[v1]},{"video":[v2,v3]}] stores v1, v2, v3. JSONException comes from a
     * non-object response, a missing or non-array "searchresults", or a non-object entry.
     */
    public void parseSearchJson(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONArray arrayResponse = jsonObject.getJSONArray("searchresults");
        boolean isArticleExists = false;
        if (arrayResponse != null && arrayResponse.length() > 0) {
            ArrayList<CLCSearchVideos> videoItemsList = new ArrayList<>();
            for (int i = 0; i < arrayResponse.length(); i++) {
                JSONObject jsonObjectIn = arrayResponse.getJSONObject(i);
                if (jsonObjectIn != null) {
                    String jsonChildData = null;
                    if (jsonObjectIn.has("video")) {
                        JSONArray jsonArray = jsonObjectIn.getJSONArray("video");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            isArticleExists = true;
                            jsonChildData = jsonArray.toString();
                        }
                        // An entry with an empty "video" array is skipped.
                        if (TextUtils.isEmpty(jsonChildData)) {
                            continue;
                        }
                        Type videoListType = new TypeToken<ArrayList<CLCSearchVideos>>() {
                        }.getType();
                        ArrayList<CLCSearchVideos> videoItemsList1 = new Gson().fromJson(jsonChildData, videoListType);
                        if (videoItemsList1 == null || videoItemsList1.size() == 0) {
                            // Leaves the stored list untouched and drops videos gathered from
                            // previous entries.
                            return;
                        }
                        videoItemsList.addAll(videoItemsList1);
                    } else {
                        // Resetting the flag matters, because without it the check below would
                        // replace what parseJsonResponse just stored with the partial list
                        // collected before this entry.
                        isArticleExists = false;
                        parseJsonResponse(arrayResponse.toString());
                        break;
                    }
                }
            }
            if (isArticleExists) {
                setSearchVideosList(videoItemsList);
            }
        }
    }

    /**
     * Takes the searchresults array as text; an empty decode returns early, so an earlier list is
     * not cleared.
     */
    private void parseJsonResponse(String jsonResponse) {
        ArrayList<CLCSearchVideos> videoItemsList = new ArrayList<>();
        Type videosListType = new TypeToken<ArrayList<CLCSearchVideos>>() {
        }.getType();
        ArrayList<CLCSearchVideos> videoItemsList1 = new Gson().fromJson(jsonResponse, videosListType);
        if (videoItemsList1 == null || videoItemsList1.size() == 0) {
            return;
        }
        videoItemsList.addAll(videoItemsList1);
        setSearchVideosList(videoItemsList);
    }
}
