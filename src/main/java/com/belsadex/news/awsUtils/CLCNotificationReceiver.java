/*
 * Handles a broadcast carrying a Firebase RemoteMessage and opens the app at the pushed content.
 * onReceive copies each non-empty data field into a CLCDeepLinkHomeItem. It then chooses between
 * the main activity and the splash screen, based on ALCMainActivity.inBackground and on whether
 * the message's publication type matches the country stored in EncryptedPreferences.
 * isValidCountryType maps the publication name to a country and leaves it in mDeepLinkCountryType,
 * which the later comparison reads, so it must run first.
 */
package com.belsadex.news.awsUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;

import java.util.Map;

public class CLCNotificationReceiver extends BroadcastReceiver {
    /**
     * Set only as a side effect of isValidCountryType; it holds the country for the most recently
     * recognized publication.
     */
    private String mDeepLinkCountryType;

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteMessage message = intent.getParcelableExtra(AppConstants.notificationDataKey);
        AppUtils.log("tag", "on message recieved" + message.getData());
        String topic = null;
        Map<String, String> pushMessage = message.getData();
        CLCDeepLinkHomeItem deepLinkItem = new CLCDeepLinkHomeItem();
        // Each field is copied only when present and non-empty; otherwise the item keeps its own
        // default.
        if (pushMessage.containsKey("url") && !TextUtils.isEmpty(pushMessage.get("url"))) {
            deepLinkItem.setUrl(pushMessage.get("url"));
        }
        if (pushMessage.containsKey(AppConstants.urlTypeKey) && !TextUtils.isEmpty(pushMessage.get(AppConstants.urlTypeKey))) {
            deepLinkItem.setUrlType(pushMessage.get(AppConstants.urlTypeKey));
        }
        if (pushMessage.containsKey(AppConstants.typeKey) && !TextUtils.isEmpty(pushMessage.get(AppConstants.typeKey))) {
            deepLinkItem.setCountryType(pushMessage.get(AppConstants.typeKey));
        }
        if (pushMessage.containsKey(AppConstants.titleKey) && !TextUtils.isEmpty(pushMessage.get(AppConstants.titleKey))) {
            deepLinkItem.setTitle(pushMessage.get(AppConstants.titleKey));
        }
        if (pushMessage.containsKey("parent") && !TextUtils.isEmpty(pushMessage.get("parent"))) {
            deepLinkItem.setParent(pushMessage.get("parent"));
        }

        if (pushMessage.containsKey("newslink") && !TextUtils.isEmpty(pushMessage.get("newslink"))) {
            deepLinkItem.setNewsLink(pushMessage.get("newslink"));
        }

        // The topic travels as a separate extra, not inside the deep link item.
        if (pushMessage.containsKey("topic") && !TextUtils.isEmpty(pushMessage.get("topic"))) {
            topic = pushMessage.get("topic");
        }
        boolean inBackground = ALCMainActivity.inBackground;
        // When the app is not in background, the main activity is opened directly only if the type
        // is missing or unrecognized, or if the pushed publication belongs to the country already
        // selected.
        if (!inBackground) {
            AppUtils.log("TAG", "IS IN BACKGROUND---");
            // Short-circuiting means isValidCountryType runs only for a non-empty type, so
            // reaching the else branch guarantees mDeepLinkCountryType was just set.
            if (TextUtils.isEmpty(deepLinkItem.getCountryType()) || !isValidCountryType(deepLinkItem.getCountryType())) {
                launchMainActivity(context, deepLinkItem, topic);
            } else {
                String countryType = new EncryptedPreferences(context).getString("country_type", "");
                // Example: a type equal to AppConstants.dailyMonitorName maps to "Uganda". A
                // stored country_type of "uganda" matches case-insensitively and opens the main
                // activity, while "Kenya" or an empty value goes through the splash screen.
                if(TextUtils.isEmpty(countryType) || !countryType.equalsIgnoreCase(mDeepLinkCountryType)){
                    startSplashActivity(context, deepLinkItem, topic);
                 }else{
                    launchMainActivity(context, deepLinkItem, topic);
                 }
            }
        } else {
            // From the background, the splash screen always handles the push, whatever the type.
            startSplashActivity(context, deepLinkItem, topic);
        }

    }

    private void launchMainActivity(Context context, CLCDeepLinkHomeItem deepLinkItem, String topic) {
        Intent pushIntent = new Intent(context, ALCMainActivity.class);
        pushIntent.putExtra(AppConstants.fromPushNotificationKey, true);
        if (!TextUtils.isEmpty(topic)) {
            pushIntent.putExtra("topic", topic);
        }
        pushIntent.putExtra(AppConstants.deeplinkExtraKey, deepLinkItem);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK discards
        // the existing task so the launched activity becomes its root.
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(pushIntent);
    }

    private void startSplashActivity(Context context, CLCDeepLinkHomeItem deepLinkItem, String topic) {
        // Same extras and flags as launchMainActivity; only the target activity differs.
        Intent pushIntent = new Intent(context, ALCSplashScreen.class);
        pushIntent.putExtra(AppConstants.fromPushNotificationKey, true);
        if (!TextUtils.isEmpty(topic)) {
            pushIntent.putExtra("topic", topic);
        }
        pushIntent.putExtra(AppConstants.deeplinkExtraKey, deepLinkItem);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(pushIntent);
        AppUtils.log("TAG", "Start SPLASH---");
    }

    private boolean isValidCountryType(String countryType) {
        // Unrecognized names return false and leave mDeepLinkCountryType at its previous value.
        boolean isValidCountry = false;
        if (countryType.equalsIgnoreCase(AppConstants.dailyNationName)) {
            mDeepLinkCountryType = ("Kenya");
            isValidCountry = true;
        } else if (countryType.equalsIgnoreCase(AppConstants.dailyMonitorName)) {
            mDeepLinkCountryType = ("Uganda");
            isValidCountry = true;
        } else if (countryType.equalsIgnoreCase(AppConstants.theCitizenName)) {
            mDeepLinkCountryType = ("Tanzania");
            isValidCountry = true;
        }
        return isValidCountry;
    }
}
