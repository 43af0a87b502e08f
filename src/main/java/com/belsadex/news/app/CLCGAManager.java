package com.belsadex.news.app;

import android.content.Context;

import com.belsadex.newscommon.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics of the screens: screen views, events and user timings, each with its custom
 * dimensions (country, parent and child category, title, author, url). The analytics service
 * itself is not part of this build, so every hit is built from its arguments and logged.
 */
public class CLCGAManager {

    private static final String TAG = "CLCGAManager";

    private static final String HIT_SCREEN_VIEW = "screenview";
    private static final String HIT_EVENT = "event";
    private static final String HIT_TIMING = "timing";

    public static void sendScreenViewWithCountryCD(String pageName, String country) {
        send(newHit(HIT_SCREEN_VIEW, pageName, country));
    }

    public static void sendScreenViewWithCountryAuthorCD(String pageName, String country, String author) {
        Map<String, String> hit = newHit(HIT_SCREEN_VIEW, pageName, country);
        hit.put("author", author);
        send(hit);
    }

    public static void sendScreenViewWithUrlCD(String pageName, String country, String url) {
        Map<String, String> hit = newHit(HIT_SCREEN_VIEW, pageName, country);
        hit.put("url", url);
        send(hit);
    }

    public static void sendScreenViewWithParentChildCD(String pageName, String country, String parent, String child) {
        Map<String, String> hit = newHit(HIT_SCREEN_VIEW, pageName, country);
        putParentChild(hit, parent, child);
        send(hit);
    }

    public static void sendScreenViewWithCD(String pageName, String country, String parent, String child, String title) {
        Map<String, String> hit = newHit(HIT_SCREEN_VIEW, pageName, country);
        putParentChild(hit, parent, child);
        hit.put("title", title);
        send(hit);
    }

    public static void sendEventWithCD(String pageName, String category, String action, String label, String country) {
        send(newEvent(pageName, category, action, label, country));
    }

    public static void sendEventWithCD(String pageName, String action, String title, String country, String parent,
                                       String child) {
        Map<String, String> hit = newHit(HIT_EVENT, pageName, country);
        hit.put("action", action);
        hit.put("title", title);
        putParentChild(hit, parent, child);
        send(hit);
    }

    public static void sendEventWithCD(String pageName, String action, String category, String label, String country,
                                       String parent, String child) {
        Map<String, String> hit = newEvent(pageName, category, action, label, country);
        putParentChild(hit, parent, child);
        send(hit);
    }

    public static void sendEventWithCDShare(String pageName, String category, String action, String app, String title,
                                            String country) {
        Map<String, String> hit = newEvent(pageName, category, action, app, country);
        hit.put("title", title);
        send(hit);
    }

    public static void sendNotificationEventFromTray(String pageName, String category, String action, String label,
                                                     String country, String urlType, String url, String parent,
                                                     String mediaType, String message, Context context) {
        Map<String, String> hit = newEvent(pageName, category, action, label, country);
        hit.put("urlType", urlType);
        hit.put("url", url);
        hit.put("parent", parent);
        hit.put("mediaType", mediaType);
        hit.put("message", message);
        send(hit);
    }

    public static void sendUserTimingEvent(String pageName, String name, String country, long timeInMillis) {
        Map<String, String> hit = newHit(HIT_TIMING, pageName, country);
        hit.put("name", name);
        hit.put("time", String.valueOf(timeInMillis));
        send(hit);
    }

    public static void sendUserTimingEvent(String pageName, String country, String parent, String child,
                                           long timeInMillis) {
        Map<String, String> hit = newHit(HIT_TIMING, pageName, country);
        putParentChild(hit, parent, child);
        hit.put("time", String.valueOf(timeInMillis));
        send(hit);
    }

    public static void sendUserTimingEvent(String pageName, String title, String country, String parent, String child,
                                           long timeInMillis) {
        Map<String, String> hit = newHit(HIT_TIMING, pageName, country);
        hit.put("title", title);
        putParentChild(hit, parent, child);
        hit.put("time", String.valueOf(timeInMillis));
        send(hit);
    }

    private static Map<String, String> newHit(String hitType, String pageName, String country) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("hit", hitType);
        hit.put("screen", pageName);
        hit.put("country", country);
        return hit;
    }

    private static Map<String, String> newEvent(String pageName, String category, String action, String label,
                                                String country) {
        Map<String, String> hit = newHit(HIT_EVENT, pageName, country);
        hit.put("category", category);
        hit.put("action", action);
        hit.put("label", label);
        return hit;
    }

    private static void putParentChild(Map<String, String> hit, String parent, String child) {
        hit.put("parent", parent);
        hit.put("child", child);
    }

    private static void send(Map<String, String> hit) {
        AppUtils.log(TAG, hit.toString());
    }
}
