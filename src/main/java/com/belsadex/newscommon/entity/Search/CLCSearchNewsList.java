/*
 * Turns a search response into CLCNewsItem objects held in two lists, a RealmList and an
 * ArrayList, that share the same item instances. parseSearchJson reads the "searchresults" array
 * and handles two shapes. In one, entries wrap news items under an "article" array; in the other,
 * the array holds news items directly and goes to parseDirectJsonResponse. Both paths build items
 * with a Gson that ignores fields declared by RealmObject and set each item's section name through
 * getSectionName. Both lists are replaced only when parsing produced items.
 */
package com.belsadex.newscommon.entity.Search;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLCSearchNewsList implements ILCDataModel {
    /**
     * Created empty in the constructor and replaced, not appended to, on each successful parse, so
     * a failed or empty parse leaves the previous items in place.
     */
    private ArrayList<CLCNewsItem> mNewsItems;
    private RealmList<CLCNewsItem> mResponseList;

    public CLCSearchNewsList() {
        mNewsItems = new ArrayList<CLCNewsItem>();
    }

    public RealmList<CLCNewsItem> getmResponseList() {
        return mResponseList;
    }

    public void setmResponseList(RealmList<CLCNewsItem> mResponseList) {
        this.mResponseList = mResponseList;
    }

    public ArrayList<CLCNewsItem> getNewsItems() {
        return mNewsItems;
    }

    public void setmNewsItems(ArrayList<CLCNewsItem> mNewsItems) {
        this.mNewsItems = mNewsItems;
    }

    /**
     * Throws JSONException if the text is not a JSON object, if "searchresults" is missing or not
     * an array, or if an entry is not an object. Example:
     * {"searchresults":[{"article":[a,b]},{"article":[c]}]} leaves both lists holding a, b and c
     * in that order.
     */
    public void parseSearchJson(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONArray arrayResponse = jsonObject.getJSONArray("searchresults");
        boolean isArticleExists = false;
        if (arrayResponse != null && arrayResponse.length() > 0) {
            RealmList<CLCNewsItem> newsItemList = new RealmList<>();
            ArrayList<CLCNewsItem> newsItemList1 = new ArrayList<>();
            for (int i = 0; i < arrayResponse.length(); i++) {
                JSONObject jsonObjectIn = arrayResponse.getJSONObject(i);
                if (jsonObjectIn != null) {
                    String jsonChildData = null;
                    if (jsonObjectIn.has("article")) {
                        JSONArray jsonArray = jsonObjectIn.getJSONArray("article");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            isArticleExists = true;
                            jsonChildData = jsonArray.toString();
                        }
                        // An entry whose "article" array is empty ends the whole parse here, and
                        // items gathered from earlier entries are not stored.
                        if (TextUtils.isEmpty(jsonChildData)) {
                            return;
                        }
                        // Define the type for Gson conversion
                        Type type = new TypeToken<RealmList<CLCNewsItem>>() {
                        }.getType();
                        // Create Gson Builder that skips RealmObject fields
                        GsonBuilder mGsonBuider = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                                // Matches only fields whose declaring class is RealmObject itself;
                                // fields declared in CLCNewsItem are still read from the JSON.
                                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> aClass) {
                                return false;
                            }
                        });
                        Gson mGson = mGsonBuider.create();
                        RealmList<CLCNewsItem> newsItems = mGson.fromJson(jsonChildData, type);
                        // Returning here also discards items from earlier entries and leaves both
                        // lists as they were.
                        if (newsItems == null || newsItems.size() == 0) {
                            return;
                        }
                        Iterator<CLCNewsItem> iterator = newsItems.iterator();
                        while (iterator.hasNext()) {
                            CLCNewsItem item = iterator.next();
                            item.setSectionName(getSectionName(item));
                            newsItemList.add(item);
                            newsItemList1.add(item);
                        }
                    } else {
                        // The first entry without an "article" key switches to the flat shape. The
                        // whole array, earlier wrapper entries included, is parsed as news items,
                        // and clearing the flag keeps the code below from overwriting what
                        // parseDirectJsonResponse stored.
                        isArticleExists = false;
                        parseDirectJsonResponse(arrayResponse.toString());
                        break;
                    }
                }
            }
            if (isArticleExists) {
                setmResponseList(newsItemList);
                setmNewsItems(newsItemList1);
            }
        }
    }

    /**
     * Parses a JSON array of news items directly; a null or empty result returns without touching
     * the stored lists.
     */
    private void parseDirectJsonResponse(String jsonResponse) {
        RealmList<CLCNewsItem> newsItemList = new RealmList<>();
        ArrayList<CLCNewsItem> newsItemList1 = new ArrayList<>();
        // Define the type for Gson conversion
        Type type = new TypeToken<RealmList<CLCNewsItem>>() {
        }.getType();
        // Create Gson Builder that skips RealmObject fields
        GsonBuilder mGsonBuider = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        });
        Gson mGson = mGsonBuider.create();
        RealmList<CLCNewsItem> newsItems = mGson.fromJson(jsonResponse, type);
        if (newsItems == null || newsItems.size() == 0) {
            return;
        }
        Iterator<CLCNewsItem> iterator = newsItems.iterator();
        while (iterator.hasNext()) {
            CLCNewsItem item = iterator.next();
            item.setSectionName(getSectionName(item));
            newsItemList.add(item);
            newsItemList1.add(item);
        }
        setmResponseList(newsItemList);
        setmNewsItems(newsItemList1);
    }

    /**
     * Picks the label from the last section, based on the list size. Three sections give the third
     * entry's child, two give the second entry's parent, and one gives the first entry's root.
     * Example: size 2 gives position 1, so the result is get(1).getParent(). A null item, null or
     * empty sections, or more than three sections give null.
     */
    public static String getSectionName(CLCNewsItem item) {
        String sectionName = null;
        if (item != null) {
            if (item.getSections() != null && item.getSections().size() != 0) {
                int position = item.getSections().size() - 1;
                if (position == 2) {
                    sectionName = item.getSections().get(2).getChild();
                } else if (position == 1) {
                    sectionName = item.getSections().get(1).getParent();
                } else if (position == 0) {
                    sectionName = item.getSections().get(0).getRoot();
                }
            }
        }
        return sectionName;
    }

}
