/*
 * Static helpers for screens: network checks, the chosen country and push endpoint kept in
 * EncryptedPreferences, dates and relative ages through DateLogger, screen size and dp conversion,
 * view measuring, asset fonts and word capitalization. No state is held here; each preference call
 * builds a new EncryptedPreferences over the same private preferences file.
 */
package com.belsadex.newscommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the country, the network, the screen and dates.
 */
public class AppUtils {
    private static final String COUNTRY_TYPE_KEY = "country_type";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * False when the connectivity service is absent, when no network is active, or when the active
     * one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getCountryType(Context context) {
        // Empty string when no country has been saved.
        return new EncryptedPreferences(context).getString(COUNTRY_TYPE_KEY, "");
    }

    public static void setCountryType(Context context, String country) {
        // commit() writes synchronously and blocks the calling thread until the value is stored.
        new EncryptedPreferences(context).newEditor().putString(COUNTRY_TYPE_KEY, country).commit();
    }

    public static String getSnsEndPoint(Context context) {
        return new EncryptedPreferences(context).getString(AppConstants.snsEndPointKey, "");
    }

    public static String getCurrentDate() {
        // Uses the device's default time zone, unlike getTimeAgo, which reads article dates as
        // UTC.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Relative time of an article date such as "2020-01-02T03:04:05Z"; null when it can't be read.
     */
    public static String getTimeAgo(String articleDate) {
        Date date = DateLogger.parseDate(articleDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        if (date == null) {
            return null;
        }
        // Age in whole seconds: a date 7200 s old gives 2 hours ago; a future date gives a
        // negative age, which formatTimeAgo reports as just now.
        return DateLogger.formatTimeAgo((System.currentTimeMillis() - date.getTime()) / 1000);
    }

    public static int getColor2(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not an activity's; 16 dp at density 2.0 gives 32 px,
        // and 3 dp at 1.5 rounds 4.5 up to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void measureView(View view) {
        // Width capped at the screen width and height unlimited, so getMeasuredHeight afterwards
        // gives the height the view wants at that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public static void setFont(Context context, TextView textView, String assetFont) {
        // Builds a new Typeface on every call; the file must sit under assets/fonts, and a missing
        // file makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + assetFont));
    }

    public static String capitalizeWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Splits on single spaces: "hELLO  world" gives "hELLO", "" and "world", and becomes
        // "Hello  World" with both spaces kept; trailing spaces are dropped because split discards
        // trailing empty pieces.
        for (String word : text.split(" ")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            if (!word.isEmpty()) {
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.US));
            }
        }
        return builder.toString();
    }
}
