package com.belsadex.news.app;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

/**
 * A request whose JSON body is read by Gson into the class of the given model.
 */
public class CLCNetworkRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    private final T mModel;

    public CLCNetworkRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener, T model, int method) {
        super(method, url, errorListener);
        mListener = listener;
        mModel = model;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = parse(response.data);
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    protected T parse(byte[] data) {
        return (T) new Gson().fromJson(new String(data), mModel.getClass());
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
