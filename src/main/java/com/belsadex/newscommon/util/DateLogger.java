package com.belsadex.newscommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logging, layout units, relative times, section colours, small preferences and video ids.
 */
public class DateLogger {
    private static final Map<String, String> sSectionColors = new HashMap<>();
    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|/embed/|youtu\\.be/|/v/)([A-Za-z0-9_-]{6,})");

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The layout unit of the screens: a sixteenth of the screen width, in pixels.
     */
    public static int getGridUnit(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 16;
    }

    /**
     * Reads a date in the given pattern as UTC; null when it can't be read.
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An age in seconds as text, e.g. "5 mins ago", "2 hours ago", "3 days ago".
     */
    public static String formatTimeAgo(long seconds) {
        if (seconds < 60) {
            return "just now";
        } else if (seconds < 3600) {
            return plural(seconds / 60, "min");
        } else if (seconds < 86400) {
            return plural(seconds / 3600, "hour");
        }
        return plural(seconds / 86400, "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    public static void saveSectionColor(String sectionName, String color) {
        sSectionColors.put(sectionName.toLowerCase(Locale.US), color);
    }

    /**
     * The colour of a section: the one saved for it, else the next of the colour codes in turn.
     */
    public static String getSectionColor(String sectionName, String[] colorCodes) {
        if (sectionName == null || colorCodes == null || colorCodes.length == 0) {
            return "";
        }
        String key = sectionName.toLowerCase(Locale.US);
        String color = sSectionColors.get(key);
        if (color == null) {
            color = colorCodes[sSectionColors.size() % colorCodes.length];
            sSectionColors.put(key, color);
        }
        return color;
    }

    public static boolean isValidUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    public static int getIntPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The video id of a YouTube watch, embed or short link; empty when there is none.
     */
    public static String getVideoIdFromUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The last path segment of the link, without its query, as the video id.
     */
    public static String getVideoIdFromUrlAlt(String url) {
        if (url == null || !url.contains("/")) {
            return "";
        }
        String id = url.substring(url.lastIndexOf('/') + 1);
        int query = id.indexOf('?');
        return query >= 0 ? id.substring(0, query) : id;
    }

    /**
     * Frees the drawables of a view tree that is no longer shown.
     */
    public static void clearView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearView(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
