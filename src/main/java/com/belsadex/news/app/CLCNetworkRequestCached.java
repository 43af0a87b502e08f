package com.belsadex.news.app;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A CLCNetworkRequest whose response is always kept in Volley's cache, and which answers from
 * that cache when the network fails.
 */
public class CLCNetworkRequestCached<T> extends CLCNetworkRequest<T> {

    public CLCNetworkRequestCached(String url, Response.Listener<T> listener, Response.ErrorListener errorListener, T model, int method) {
        super(url, listener, errorListener, model, method);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess() && parsed.cacheEntry == null) {
            Cache.Entry entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            return Response.success(parsed.result, entry);
        }
        return parsed;
    }

    @Override
    public void deliverError(VolleyError error) {
        Cache.Entry entry = CLCVolley.getRequestQueue(CLCLilacApplication.getInstance()).getCache().get(getCacheKey());
        T cached = entry == null ? null : parse(entry.data);
        if (cached != null) {
            deliverResponse(cached);
        } else {
            super.deliverError(error);
        }
    }
}
