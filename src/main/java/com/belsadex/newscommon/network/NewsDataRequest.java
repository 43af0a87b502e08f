/*
 * Wraps a Volley GET request whose JSON body becomes an ILCDataModel, and the caller's model
 * instance chooses how it is parsed. The constructors store the target model, the URL and optional
 * headers. Volley then calls parseNetworkResponse, which turns error status codes and server
 * "failure" payloads into CLCVolleyError codes. Otherwise it picks a parse path from the model's
 * runtime class and either fills that model or returns a new object built by Gson. Results reach
 * the listener through deliverResponse and notifyListener, errors reach the error listener, and
 * the gson field is shared across these steps and replaced by most typed branches.
 */
package com.belsadex.newscommon.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsadex.newscommon.entity.CLCIllegalCodeError;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCNotificationList;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhoto;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotosList;
import com.belsadex.newscommon.entity.Search.CLCPhotoSearchResults;
import com.belsadex.newscommon.entity.Search.CLCSearchNewsList;
import com.belsadex.newscommon.entity.Search.CLCSearchPhotos;
import com.belsadex.newscommon.entity.Search.CLCSearchPhotosList;
import com.belsadex.newscommon.entity.Search.CLCSearchVideoList;
import com.belsadex.newscommon.entity.Search.CLCSearchVideos;
import com.belsadex.newscommon.entity.Search.CLCVideosSearchResults;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoList;
import com.belsadex.newscommon.model.Counties;
import com.belsadex.newscommon.model.VideosOfTheDay;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Extends the raw Request type, so deliverResponse receives a plain Object and has to cast it
 * back.
 */
public class NewsDataRequest extends Request {
    private final Response.Listener<ILCDataModel> listener;
    private String requestBody;
    /**
     * Its runtime class selects the parse branch, and for most list types this same instance is
     * filled in place and returned as the result.
     */
    private ILCDataModel model;
    /**
     * Kept so that each CLCVolleyError can report the URL that failed.
     */
    private String url;
    /**
     * Starts as a plain Gson for the failure-payload probe; typed branches overwrite it with an
     * instance that skips RealmObject fields, and that instance stays in use for any later parse
     * on this object, including the error handler.
     */
    private Gson gson = new Gson();
    private GsonBuilder gsonBuilder;
    /**
     * When non-null, getHeaders returns this map instead of Volley's default headers.
     */
    private Map<String, String> headers;


    private String logTag = NewsDataRequest.class.getName();

    @Override
    protected void deliverResponse(Object o) {
        // Casts back the value that parseNetworkResponse wrapped in the success Response.
        notifyListener((ILCDataModel) o);
    }

    public NewsDataRequest(String url, Response.Listener<ILCDataModel> listener,
                           Response.ErrorListener errorListener, ILCDataModel ilcDataModel) {
        // Both constructors issue a GET, and getBody yields nothing unless requestBody is set.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.model = ilcDataModel;
        this.url = url;
        // Only this constructor logs the URL.
        DateLogger.log(logTag, "Request Url: " + url);
    }

    public NewsDataRequest(String url, Response.Listener<ILCDataModel> listener,
                           Response.ErrorListener errorListener, ILCDataModel ilcDataModel, Map<String, String> headers) {
        // Headers passed here replace Volley's defaults in getHeaders.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.model = ilcDataModel;
        this.headers = headers;
        this.url = url;

    }

    protected void notifyListener(ILCDataModel response) {
        // Reached only through deliverResponse, that is, after parseNetworkResponse returned a
        // success Response.
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The passed policy is ignored: 60 s timeout, one retry, no backoff growth
        retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0F);
        // Volley's Request constructor itself calls setRetryPolicy, so this fixed policy applies
        // from construction and replaces any later policy as well.
        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    protected Response<ILCDataModel> parseNetworkResponse(NetworkResponse response) {
        Response responseModel = null;
        // No charset is passed, so the bytes are decoded with the platform default charset.
        String json = new String(response.data);
        int responseCode = response.statusCode;
        DateLogger.log(logTag, "json Response String: " + json + " statusCode:" + response.statusCode);
        // 403 is folded into 401, so both produce the error code string "401".
        if (responseCode == 403) {
            responseCode = 401;
        }
        try {
            // The listed codes jump to the ResponseException handler, which builds a
            // CLCVolleyError named after the mapped status, for example 503 gives "503"; any other
            // code falls through to body parsing.
            switch (responseCode) {
                case 401:
                case 410:
                    throw new ResponseException(json);
                case 499:
                case 502:
                case 503:
                case 504:
                    throw new ResponseException(json);
            }

            // An empty or whitespace-only body throws IllegalStateException, which the last catch
            // reports as "parsing_error".
            if (!TextUtils.isEmpty(json) && json.trim().length() != 0) {

                try {

                    // Every non-empty body is first probed as an error envelope; when its result
                    // is "failure" in any letter case, a "failure_error" is returned with the
                    // server's alert title and message if present. If the probe fails, the body is
                    // parsed normally.
                    CLCIllegalCodeError clcIllegalCodeError = gson.fromJson(json, CLCIllegalCodeError.class);
                    if (clcIllegalCodeError != null && clcIllegalCodeError.getStatusError() != null && clcIllegalCodeError.getStatusError().getmResult() != null && clcIllegalCodeError.getStatusError().getmResult().equalsIgnoreCase("failure")) {
                        CLCVolleyError volleyError = new CLCVolleyError("failure_error");
                        volleyError.setUrl(url);
                        if (clcIllegalCodeError != null && clcIllegalCodeError.getStatusError() != null && clcIllegalCodeError.getStatusError().getmMessage() != null) {
                            volleyError.setAlertMessage(clcIllegalCodeError.getStatusError().getmMessage().getMessage());
                            volleyError.setmAlertTitle(clcIllegalCodeError.getStatusError().getmMessage().getTitle());
                        }
                        return Response.error(volleyError);
                    }

                } catch (Exception ex) {
                    // Not an error payload; parse it as a regular response below
                }


                // Branches are tested in order against the model's runtime class, so a subclass
                // takes the first branch it matches.
                if (model instanceof CLCNewsList) {

                    // The TypeToken keeps the generic element type, so Gson builds CLCNewsItem
                    // elements from a top-level JSON array.
                    Type type = new com.google.gson.reflect.TypeToken<RealmList<CLCNewsItem>>() {
                    }.getType();
                    // Fields whose declared type is RealmObject are skipped so Gson does not try to build
                    // them from JSON.
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    // If Gson returns null, for example for the body "null", the model is still
                    // returned as a success, just unfilled.
                    RealmList<CLCNewsItem> listCLCNewsItems = gson.fromJson(json, type);
                    if (listCLCNewsItems != null) {
                        CLCNewsList clcNewsList = (CLCNewsList) model;
                        clcNewsList.setResponse(listCLCNewsItems);
                        // After the item list is set, the news list also reads the raw JSON
                        // itself.
                        clcNewsList.parseJson(json);
                        responseModel = Response.success(clcNewsList, getCacheEntry());

                    } else {
                        responseModel = Response.success(model, getCacheEntry());
                    }

                } else if (model instanceof CLCSearchNewsList) {
                    CLCSearchNewsList clcSearchNewsList = (CLCSearchNewsList) model;
                    // Search models read the raw JSON themselves instead of going through Gson
                    // here.
                    clcSearchNewsList.parseSearchJson(json);
                    responseModel = Response.success(clcSearchNewsList, getCacheEntry());

                } else if (model instanceof CLCSearchPhotosList) {

                    CLCSearchPhotosList clcSearchPhotoList = (CLCSearchPhotosList) model;
                    clcSearchPhotoList.parseSearchJson(json);
                    responseModel = Response.success(clcSearchPhotoList, getCacheEntry());

                } else if (model instanceof CLCSearchNewsList) {

                    CLCSearchNewsList clcSearchNewsList = (CLCSearchNewsList) model;
                    clcSearchNewsList.parseSearchJson(json);
                    responseModel = Response.success(clcSearchNewsList, getCacheEntry());

                } else if (model instanceof CLCNotificationList) {

                    CLCNotificationList clcNotificationList = (CLCNotificationList) model;
                    clcNotificationList.parseJson(json);
                    responseModel = Response.success(clcNotificationList, getCacheEntry());
                } else if (model instanceof CLCSearchVideoList) {

                    CLCSearchVideoList clcSearchVideoList = (CLCSearchVideoList) model;
                    clcSearchVideoList.parseSearchJson(json);
                    responseModel = Response.success(clcSearchVideoList, getCacheEntry());
                } else if (model instanceof CLCPhotosList) {

                    // Same pattern as the news branch, but the photo list gets only the parsed
                    // items and no raw-JSON pass.
                    Type type = new com.google.gson.reflect.TypeToken<RealmList<CLCPhoto>>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    RealmList<CLCPhoto> listCLCPhotoItems = gson.fromJson(json, type);
                    if (listCLCPhotoItems != null) {
                        CLCPhotosList clcPhotosList = (CLCPhotosList) model;
                        clcPhotosList.setResponse(listCLCPhotoItems);
                        responseModel = Response.success(clcPhotosList, getCacheEntry());

                    } else {
                        responseModel = Response.success(model, getCacheEntry());
                    }
                } else if (model instanceof CLCVideoList) {

                    // Video list parsing mirrors the photo branch, with CLCVideoData elements.
                    Type type = new com.google.gson.reflect.TypeToken<RealmList<CLCVideoData>>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    RealmList<CLCVideoData> listCLCVideoItems = gson.fromJson(json, type);
                    if (listCLCVideoItems != null) {
                        CLCVideoList clcVideoList = (CLCVideoList) model;
                        clcVideoList.setResponse(listCLCVideoItems);
                        responseModel = Response.success(clcVideoList, getCacheEntry());

                    } else {
                        responseModel = Response.success(model, getCacheEntry());
                    }
                } else if (model instanceof VideosOfTheDay) {

                    // Expects a JSON array of VideosOfTheDay; only the first element's video list
                    // is copied into the caller's model.
                    Type type = new com.google.gson.reflect.TypeToken<ArrayList<VideosOfTheDay>>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    ArrayList<VideosOfTheDay> listVideosOfTheDay = gson.fromJson(json, type);
                    if (listVideosOfTheDay != null) {

                        VideosOfTheDay videosOfTheDay = ((VideosOfTheDay) model);
                        if (videosOfTheDay != null) {
                            // The copy happens only for a non-empty video list; an empty JSON
                            // array makes get(0) throw, and the outer catch reports that as
                            // "parsing_error".
                            if (listVideosOfTheDay.get(0) != null && listVideosOfTheDay.get(0).getVideo() != null && !listVideosOfTheDay.get(0).getVideo().isEmpty()) {
                                videosOfTheDay.setResponse(listVideosOfTheDay.get(0).getVideo());
                            }
                        }
                        responseModel = Response.success(videosOfTheDay, getCacheEntry());
                    } else
                        responseModel = Response.success(listVideosOfTheDay, getCacheEntry());
                } else if (model instanceof Counties) {

                    // Unlike the list branches, the result here is a new Counties object built by
                    // Gson, not the caller's model.
                    Type type = new com.google.gson.reflect.TypeToken<Counties>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    Counties counties = gson.fromJson(json, type);
                    if (counties != null) {
                        responseModel = Response.success(counties, getCacheEntry());
                    } else
                        responseModel = Response.success(counties, getCacheEntry());
                } else if (model instanceof CLCPhotoSearchResults) {
                    // The parsed array of search photos is handed to the caller's results model,
                    // which is returned filled.
                    Type type = new com.google.gson.reflect.TypeToken<ArrayList<CLCSearchPhotos>>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    ArrayList<CLCSearchPhotos> listCLCPhotoItems = gson.fromJson(json, type);
                    if (listCLCPhotoItems != null) {
                        CLCPhotoSearchResults clcPhotosList = (CLCPhotoSearchResults) model;
                        clcPhotosList.setSearchPhotos(listCLCPhotoItems);
                        responseModel = Response.success(clcPhotosList, getCacheEntry());

                    } else {
                        responseModel = Response.success(model, getCacheEntry());
                    }
                } else if (model instanceof CLCVideosSearchResults) {
                    // Same as the photo search branch, with search video elements stored on the
                    // caller's model.
                    Type type = new com.google.gson.reflect.TypeToken<ArrayList<CLCSearchVideos>>() {
                    }.getType();
                    gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaredClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    gson = gsonBuilder.create();
                    ArrayList<CLCSearchVideos> listCLCVideoItems = gson.fromJson(json, type);
                    if (listCLCVideoItems != null) {
                        CLCVideosSearchResults clcVideosList = (CLCVideosSearchResults) model;
                        clcVideosList.setSearchVideosArrayList(listCLCVideoItems);
                        responseModel = Response.success(clcVideosList, getCacheEntry());

                    } else {
                        responseModel = Response.success(model, getCacheEntry());
                    }
                } else {
                    // Fallback for any other model: a local plain Gson, which shadows the field,
                    // builds a new instance of the model's class, so the caller's instance is left
                    // untouched.
                    Gson gson = new Gson();
                    responseModel = Response.success(gson.fromJson(json, model.getClass()), getCacheEntry());
                }
            } else {
                throw new IllegalStateException();
            }

        } catch (ResponseException e) {
            e.printStackTrace();
            // The error code comes from the mapped status code, not from the exception message;
            // the body is parsed again only to attach alert text.
            CLCVolleyError volleyError = new CLCVolleyError(String.valueOf(responseCode));
            volleyError.setUrl(url);

            CLCIllegalCodeError clcIllegalCodeError = new CLCIllegalCodeError();
            try {
                // Uses the gson field, which is still the plain instance here because status
                // errors are thrown before any typed branch replaces it.
                clcIllegalCodeError = gson.fromJson(json, clcIllegalCodeError.getClass());
                if (clcIllegalCodeError != null && clcIllegalCodeError.getStatusError() != null && clcIllegalCodeError.getStatusError().getmMessage() != null) {
                    volleyError.setAlertMessage(clcIllegalCodeError.getStatusError().getmMessage().getMessage());
                    volleyError.setmAlertTitle(clcIllegalCodeError.getStatusError().getmMessage().getTitle());
                }
            } catch (Exception ex) {
                // A body that is not an error envelope leaves the error without alert text, but it
                // is still returned.
                ex.printStackTrace();
            }
            responseModel = Response.error(volleyError);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception while parsing, such as malformed JSON or a failed cast, becomes
            // "parsing_error" carrying the URL.
            CLCVolleyError volleyError = new CLCVolleyError("parsing_error");
            volleyError.setUrl(url);
            responseModel = Response.error(volleyError);
        }
        return responseModel;
    }

    @Override
    public Map<String, String> getHeaders() {
        // If the default headers throw AuthFailureError, the result stays null.
        Map<String, String> headers = null;
        try {
            if (this.headers != null) {
                headers = this.headers;
            } else
                headers = super.getHeaders();
        } catch (com.android.volley.AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return headers;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        byte[] body = null;
        try {
            // A null requestBody gives a null body, meaning no payload is sent; otherwise the text
            // is encoded as UTF-8.
            body = requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (java.io.UnsupportedEncodingException e) {

        }
        return body;
    }

}
