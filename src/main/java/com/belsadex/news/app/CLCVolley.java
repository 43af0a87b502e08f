package com.belsadex.news.app;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.google.gson.Gson;

/**
 * The app's one Volley request queue, and reads of the responses it has cached.
 */
public class CLCVolley {

    private static RequestQueue sRequestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static void addToRequestQueue(Request<?> request) {
        getRequestQueue(CLCLilacApplication.getInstance()).add(request);
    }

    /**
     * The cached response of the url parsed as the model's class; null when nothing is cached.
     */
    public static ILCDataModel getCachedData(String url, Context context, ILCDataModel model) {
        Cache.Entry entry = getRequestQueue(context).getCache().get(url);
        if (entry == null || entry.data == null) {
            return null;
        }
        return new Gson().fromJson(new String(entry.data), model.getClass());
    }
}
