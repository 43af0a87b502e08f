/*
 * Builds a list of CLCNotificationItem from JSON array text, converting each element with Gson.
 * The list is null until parseJson or setNotificationItems assigns one.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLCNotificationList implements ILCDataModel {

    private ArrayList<CLCNotificationItem> mNotificationItems;

    public CLCNotificationList() {

    }

    public ArrayList<CLCNotificationItem> getNotificationItems() {
        return mNotificationItems;
    }

    public void setNotificationItems(ArrayList<CLCNotificationItem> mNotificationItems) {
        this.mNotificationItems = mNotificationItems;
    }

    public void parseJson(String notificationResponse) throws JSONException
    {
        JSONObject notificationObject;
        JSONArray notificationArray = new JSONArray(notificationResponse);
        // Items collect in a new list that is assigned only after the loop, so an exception on any
        // element leaves the previous list in place. "[]" yields an empty list that replaces the
        // old one rather than adding to it.
        ArrayList<CLCNotificationItem> notificationItems = new ArrayList<>();
        if (notificationArray != null) {
            for (int i = 0; i < notificationArray.length(); i++) {
                notificationObject = notificationArray.getJSONObject(i);
                // Each object is turned back into a string so that Gson can map it to a
                // CLCNotificationItem.
                CLCNotificationItem notificationItem = new Gson().fromJson(notificationObject.toString(), CLCNotificationItem.class);
                notificationItems.add(notificationItem);
            }
        }
        setNotificationItems(notificationItems);
    }
}
