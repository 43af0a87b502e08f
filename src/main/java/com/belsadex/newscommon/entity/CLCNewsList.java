/*
 * Wraps a list of CLCNewsItem results. setResponse stores the Realm list and appends its items to
 * mNewsItems. parseJson then rereads the raw JSON array and writes a section name onto the item at
 * the same index, so setResponse must come first.
 */
package com.belsadex.newscommon.entity;

import android.text.TextUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLCNewsList implements ILCDataModel {

    private ArrayList<CLCNewsItem> mNewsItems;

    private RealmList<CLCNewsItem> mResponseList;

    public CLCNewsList() {
        this.mNewsItems = new ArrayList<CLCNewsItem>();
    }

    public ArrayList<CLCNewsItem> getNewsItems() {
        return mNewsItems;
    }

    public RealmList<CLCNewsItem> getResponseList()
    {
        return mResponseList;
    }


    /**
     * Replaces mResponseList but appends to mNewsItems; for example, two calls with 3 and then 2
     * items leave getResponseList at 2 items and getNewsItems at 5.
     */
    public void setResponse(RealmList<CLCNewsItem> response) {
        this.mResponseList = response;
        setList();
    }

    /**
     * A null or empty response adds nothing and leaves earlier items in place.
     */
    private void setList() {
        if (mResponseList != null && mResponseList.size() > 0) {
            mNewsItems.addAll(mResponseList);
        }
    }

    public void parseJson(String newsResponse) throws JSONException {
        JSONObject newsObject;
        JSONArray newsList = new JSONArray(newsResponse);
        if (newsList != null) {
            for (int i = 0; i < newsList.length(); i++) {
                newsObject = newsList.getJSONObject(i);
                // The JSON object at index i is paired with entry i of mResponseList, so the array
                // has to line up with the list given to setResponse.
                CLCNewsItem newsItem = mResponseList.get(i);
                // isNull is true both for a missing key and for an explicit JSON null, so such
                // articles keep their current section name.
                if (!newsObject.isNull("section")) {
                    JSONArray section = newsObject.getJSONArray("section");
                    if (section != null && section.length() > 0) {
                        // Walk the sections from the last one and take the value of the first non-empty key found
                        sectionLoop:
                        for (int j = section.length(); j > 0; j--) {
                            JSONObject sectionObj = section.getJSONObject(j - 1);
                            if (sectionObj != null && sectionObj.length() != 0) {
                                Iterator<String> iterator = sectionObj.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        if (!TextUtils.isEmpty(key)) {
                                            String value = sectionObj.getString(key);
                                            if (newsItem != null && !TextUtils.isEmpty(value)) {
                                                newsItem.setSectionName(value);
                                            }
                                            // The search stops at the first non-empty key even
                                            // when its value is empty, so earlier sections are not
                                            // tried: [{"a":"World"},{"b":"Sports"}] gives
                                            // "Sports", while [{"a":"World"},{"b":""}] sets
                                            // nothing.
                                            break sectionLoop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
