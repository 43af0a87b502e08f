/*
 * Gathers constants used across the app: the configuration download address and its local file
 * name, publication names, intent extra and preference keys, push payload keys, push application
 * ARNs and radio service actions. Every member is public static final with a literal value, so
 * each is a compile-time constant copied into its callers, which must be recompiled after a
 * change.
 */
package com.belsadex.newscommon.util;

/**
 * Keys, actions and addresses shared by the screens, the push code and the radio service.
 */
public class AppConstants {
    public static final String configUrl = "http://cdn.news.example/config.json";
    public static final String configFileName = "configuration.json";
    /**
     * The four-letter text, not a null reference, for comparing against values that arrive as that
     * word.
     */
    public static final String nullText = "null";

    public static final String dailyNationName = "nation";
    public static final String dailyMonitorName = "monitor";
    public static final String theCitizenName = "citizen";

    public static final String deeplinkExtraKey = "deeplink_extra";
    public static final String fromPushNotificationKey = "from_push_notification";
    public static final String countrySwitchedKey = "is_country_switched";
    public static final String firstLaunchKey = "is_first_launch";
    public static final String streamUrlKey = "stream_url";

    public static final String notificationDataKey = "notification_data";
    /**
     * A different string from the radio notificationAction further down; an intent filter must use
     * the exact text.
     */
    public static final String notificationReceivedAction = "com.belsadex.news.NOTIFICATION_RECEIVED";
    public static final String urlTypeKey = "url_type";
    public static final String typeKey = "type";
    public static final String titleKey = "title";
    public static final String alertType = "alert";
    public static final String messageKey = "message";
    public static final String attachmentKey = "attachment";
    public static final String mediaTypeKey = "media_type";
    public static final String imageType = "image";
    public static final String registrationIdKey = "registration_id";
    /**
     * Also the key AppUtils.getSnsEndPoint reads from EncryptedPreferences, so both sides must
     * keep the same text.
     */
    public static final String snsEndPointKey = "sns_end_point";
    public static final String snsMobileAppArn = "arn:aws:sns:eu-west-1:000000000000:news-mobile-app";
    public static final String snsAndroidAppArn = "arn:aws:sns:eu-west-1:000000000000:news-android-app";

    public static final String playAction = "com.belsadex.news.radio.PLAY";
    public static final String stopAction = "com.belsadex.news.radio.STOP";
    public static final String notificationAction = "com.belsadex.news.radio.NOTIFICATION";
    public static final int notificationRequestCode = 101;
}
