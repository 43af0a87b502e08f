/*
 * Opens an app screen chosen by a url-type string from a fixed lookup table. loadPage shows an
 * alert dialog when the type is null or empty; otherwise it resolves the type to an activity class
 * name, loads that class reflectively and starts it with the catalog identifier and the url type
 * as extras.
 */
package com.belsadex.news.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belsadex.news.R;
import com.belsadex.news.activity.ALCLiveTv;
import com.belsadex.news.activity.ALCNotificationHub;
import com.belsadex.news.activity.ALCRadio;
import com.belsadex.news.activity.ALCRealmNewsActivity;
import com.belsadex.news.activity.ALCSecondaryHome;
import com.belsadex.news.activity.ALCSettings;
import com.belsadex.news.activity.ALCWebView;
import com.belsadex.newscommon.util.DialogHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CLCActivityNavigation {

    /**
     * Several keys share one activity, such as "favourites", "offlinenews", "newslist" and
     * "newsBeep"; the url-type extra is what tells those screens apart.
     */
    private static final Map<String, String> mActivityUrlsMap;

    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("homepage", ALCSecondaryHome.class.getName());
        aMap.put("radio", ALCRadio.class.getName());
        aMap.put("livetv", ALCLiveTv.class.getName());
        aMap.put("settings", ALCSettings.class.getName());
        aMap.put("videohomepage", ALCSecondaryHome.class.getName());
        aMap.put("photohomepage", ALCSecondaryHome.class.getName());
        aMap.put("favourites", ALCRealmNewsActivity.class.getName());
        aMap.put("offlinenews", ALCRealmNewsActivity.class.getName());
        aMap.put("webpage", ALCWebView.class.getName());
        aMap.put("newslist", ALCRealmNewsActivity.class.getName());
        aMap.put("newsBeep", ALCRealmNewsActivity.class.getName());
        aMap.put("notification_hub", ALCNotificationHub.class.getName());
        // Wrapped read-only after filling, so the table cannot change after class loading.
        mActivityUrlsMap = Collections.unmodifiableMap(aMap);
    }

    public static void loadPage(Activity context, String urlType, String catalogIdentifier, int pageNo,
                                boolean isFromLiveTv) {
        if (TextUtils.isEmpty(urlType))
            DialogHelper.showAlertDialog(context, context.getResources().getString(R.string.sorry),
                    context.getResources().getString(R.string.msg_usr_type_null));
        else {
            // Lookup is case-sensitive; a type not in the table, such as "Radio", starts nothing
            // and shows no message.
            String activityToLaunch = mActivityUrlsMap.get(urlType);
            if (activityToLaunch != null) {
                try {
                    Intent menuIntent = new Intent(context, Class.forName(activityToLaunch));
                    menuIntent.putExtra("catalog_identifier", catalogIdentifier);
                    menuIntent.putExtra("intent_extra_realm_news_url_type", urlType);
                    context.startActivity(menuIntent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }
}
