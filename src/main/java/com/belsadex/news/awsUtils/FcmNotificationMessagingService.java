/*
 * Receives push messages, filters them by the user's day and night notification settings, and
 * posts a system notification for each message that passes. onMessageReceived passes the message
 * to checkNotificationTime, which calls sendNotification; that picks the message text and, for
 * image attachments, loads a bitmap on the main thread before showNotification runs. Below Android
 * O, showNotification builds a notification whose tap fires a broadcast. On Android O and above it
 * delegates to createNotificationForVersionOAndAbove, which reads deep-link fields from the
 * payload and decides whether a tap opens the main activity or the splash screen. The loaded
 * bitmap and the mapped country name are kept in instance fields between these calls.
 */
package com.belsadex.news.awsUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.utils.ImageCacheManager;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;

import java.util.Calendar;
import java.util.Map;

public class FcmNotificationMessagingService extends FirebaseMessagingService {

    /**
     * Used both to create the channel and to build each notification on Android O and above, so
     * the two must stay the same value.
     */
    private static final String CHANNEL_ID = "Nataion_News";
    /**
     * Set by sendNotification or by the image callbacks just before showNotification, and read by
     * both notification builders; null means a plain notification without a big picture.
     */
    Bitmap mBitmap;
    /**
     * Written by isValidCountryType and read straight afterwards in
     * createNotificationForVersionOAndAbove, so it only holds a meaningful value after that call
     * has returned true.
     */
    private String mDeepLinkCountryType;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        checkNotificationTime(remoteMessage);
    }

    /**
     * Checks if time is day or night and sends the notification if the
     * matching setting is enabled.
     *
     * @param remoteMessage
     */
    private void checkNotificationTime(RemoteMessage remoteMessage) {
        // When the day setting has never been saved, the message is shown whatever the hour.
        if (isFirstTime()) {
            sendNotification(remoteMessage);
        } else {
            Calendar calendar = Calendar.getInstance();
            // A value from 0 to 23; for example, 14:30 gives 14.
            int timeIn24Format = calendar.get(Calendar.HOUR_OF_DAY);

            // Day window covers hours 6 through 18 inclusive, so a message at 14:30 is shown when
            // the day setting is on.
            if (isDayNotificationEnabled() && timeIn24Format >= 6 && timeIn24Format <= 18) {
                sendNotification(remoteMessage);
            }

            // Night window wraps past midnight: hours 18 to 23 or 0 to 6, so 22:00 and 03:00 both
            // qualify.
            if (isNightNotificationEnabled()) {
                if (timeIn24Format >= 18) {
                    sendNotification(remoteMessage);
                } else if (timeIn24Format <= 6) {
                    sendNotification(remoteMessage);
                }
            }
        }
    }

    private boolean isFirstTime() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the day key is checked; a stored night setting alone does not end the first-time
        // state.
        return !defaultSharedPreferences.contains("day_notification");
    }

    private boolean isDayNotificationEnabled() {
        // Both settings default to false once the user has any saved preferences.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("day_notification", false);
    }

    private boolean isNightNotificationEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("night_notification", false);
    }

    /**
     * sends the received notification to user
     *
     * @param remoteMessage message recieved
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        String message = "";

        // The alert text takes precedence over the plain message; if neither is present and
        // non-empty, the notification text stays an empty string.
        if (data.containsKey(AppConstants.alertType) && !TextUtils.isEmpty(data.get(AppConstants.alertType))) {
            message = data.get(AppConstants.alertType);
        } else if (data.containsKey(AppConstants.messageKey) && !TextUtils.isEmpty(data.get(AppConstants.messageKey))) {
            message = data.get(AppConstants.messageKey);
        }

        // A picture is fetched only when an attachment URL is present and the media type matches
        // the image type, ignoring case.
        if (data.containsKey(AppConstants.attachmentKey) && !TextUtils.isEmpty(data.get(AppConstants.attachmentKey)) &&
                data.containsKey(AppConstants.mediaTypeKey) && !TextUtils.isEmpty(data.get(AppConstants.mediaTypeKey)) &&
                AppConstants.imageType.equalsIgnoreCase(data.get(AppConstants.mediaTypeKey))) {
            getBigImageBitmap(data.get(AppConstants.attachmentKey), message, remoteMessage);
        } else {
            // The field outlives a single message, so it is cleared here to stop a previous
            // message's image appearing on this one.
            mBitmap = null;
            showNotification(message, remoteMessage);
        }
    }

    private void getBigImageBitmap(final String attachmentKey, final String message, final RemoteMessage remoteMessage) {
        // The image loader works only on the main thread, and messages arrive on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // to get bitmap for image type big image style notification
                ImageLoader imageLoader = ImageCacheManager.INSTANCE.getImageLoader();
                // Passing 0 for both maximum sizes asks Volley for the image at its full size.
                imageLoader.get(attachmentKey, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley can call onResponse at once with no bitmap while the download is
                        // pending; this check skips that call, so the notification is posted only
                        // when the real bitmap arrives.
                        if (response != null && response.getBitmap() != null) {
                            // Stored on the service instance until the next message replaces or clears it.
                            mBitmap = response.getBitmap();
                            showNotification(message, remoteMessage);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed load the notification is still shown, without a picture.
                        mBitmap = null;
                        showNotification(message, remoteMessage);
                    }
                }, 0, 0);
            }
        });
    }

    private void createNotificationForVersionOAndAbove(NotificationManager notificationManager, String message, int notificationTag, RemoteMessage remoteMessage) {
        String topic = null;

        String url = "";
        String type = "";
        String parent = "";
        String mediaType = "";


        // The channel and builder calls below need API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Registering the same channel ID on every message leaves a single channel; Android
            // keeps the importance of a channel that already exists.
            notificationManager.createNotificationChannel(mChannel);

            Map<String, String> data = remoteMessage.getData();
            // Each deep-link field is copied only when its key is present and non-empty; the
            // others keep the item's defaults.
            CLCDeepLinkHomeItem deepLinkItem = new CLCDeepLinkHomeItem();
            if (data.containsKey("url") && !TextUtils.isEmpty(data.get("url"))) {
                url = data.get("url");
                deepLinkItem.setUrl(url);
            }


            if (data.containsKey(AppConstants.urlTypeKey) && !TextUtils.isEmpty(data.get(AppConstants.urlTypeKey))) {
                type = data.get(AppConstants.urlTypeKey);
                deepLinkItem.setUrlType(type);
            }

            if (data.containsKey(AppConstants.typeKey) && !TextUtils.isEmpty(data.get(AppConstants.typeKey))) {
                deepLinkItem.setCountryType(data.get(AppConstants.typeKey));
            }

            if (data.containsKey(AppConstants.titleKey) && !TextUtils.isEmpty(data.get(AppConstants.titleKey))) {
                deepLinkItem.setTitle(data.get(AppConstants.titleKey));
            }

            if (data.containsKey("parent") && !TextUtils.isEmpty(data.get("parent"))) {
                deepLinkItem.setParent(data.get("parent"));
            }

            if (data.containsKey("newslink") && !TextUtils.isEmpty(data.get("newslink"))) {
                // The local variable named parent holds the newslink value, which later goes into
                // the intent extras and the event report; the payload's parent key goes only into
                // the item.
                parent = data.get("newslink");
                deepLinkItem.setNewsLink(parent);
            }

            if (data.containsKey("topic") && !TextUtils.isEmpty(data.get("topic"))) {
                topic = data.get("topic");
            }

            if (data.containsKey(AppConstants.mediaTypeKey) && !TextUtils.isEmpty(data.get(AppConstants.mediaTypeKey))) {
                mediaType = data.get(AppConstants.mediaTypeKey);
            }

            Intent intent;
            // Static flag read from ALCMainActivity; when it is true, the splash screen is always
            // the target.
            boolean isInBackground = ALCMainActivity.inBackground;
            if (isInBackground) {
                intent = startSplashActivity(this, deepLinkItem, topic);
            } else {
                AppUtils.log("TAG", "IS IN BACKGROUND---");
                // isValidCountryType runs only after the non-empty check and sets
                // mDeepLinkCountryType, which the next lines compare. For example, a type equal to
                // AppConstants.dailyMonitorName maps to Uganda; a stored country_type of uganda
                // then opens the main activity, while any other stored value opens the splash
                // screen.
                if (!TextUtils.isEmpty(deepLinkItem.getCountryType()) && isValidCountryType(deepLinkItem.getCountryType())) {
                    EncryptedPreferences mPreferences = new EncryptedPreferences(this);
                    String countryType = mPreferences.getString("country_type", "");
                    if (!TextUtils.isEmpty(countryType) && countryType.equalsIgnoreCase(mDeepLinkCountryType)) {
                        intent = launchMainActivity(this, deepLinkItem, topic);
                    } else {
                        intent = startSplashActivity(this, deepLinkItem, topic);
                    }
                } else {
                    intent = launchMainActivity(this, deepLinkItem, topic);
                }
            }

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your app to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            if (intent != null) {
                // These flat string extras go alongside the deep-link item that the launch helpers
                // already attached.
                intent.putExtra("notification_title", message);
                intent.putExtra("notification_url_type", type);
                intent.putExtra("notification_url", url);
                intent.putExtra("notification_news_link", parent);
                intent.putExtra("notification_media_type", mediaType);
            }

            stackBuilder.addNextIntentWithParentStack(intent);
            // Gets a PendingIntent containing the entire back stack; the notification's own request
            // code keeps each notification's extras apart.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationTag, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification;
            // With a loaded bitmap, the expanded view shows the picture with the message as
            // summary text; otherwise only title and text are set.
            if (mBitmap != null) {
                notification = new Notification.Builder(this, CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_small_notification)
                        .setStyle(new Notification.BigPictureStyle()
                                .setSummaryText(message)
                                .bigPicture(mBitmap))
                        .setContentTitle(getString(R.string.title_nation_news))
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .build();
            } else {
                notification = new Notification.Builder(this, CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(getString(R.string.title_nation_news))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.ic_small_notification).build();
            }


            // Using the same tag as the request code ties the PendingIntent to this notification;
            // a later notification with an equal tag replaces it.
            notificationManager.notify(notificationTag, notification);

            // Reported only on this Android O and above path; the older path in showNotification
            // sends no such event.
            CLCGAManager.sendNotificationEventFromTray(PageConstants.notificationTrayPage, topic,
                    "Notification Received", "",
                    AppUtils.getCountryType(this), type, url, parent, mediaType, message, this);

        }
    }

    /**
     * Create and show a notification for the received message.
     *
     * @param message text shown in the notification.
     */
    private void showNotification(String message, RemoteMessage remoteMessage) {
        long when = System.currentTimeMillis();
        // The millisecond clock is narrowed to int here, so the request ID wraps around and can be
        // negative.
        int requestID = (int) System.currentTimeMillis();
        // The cast happens before the modulo, so the tag lies between -999999 and 999999; for
        // example, a truncated value of 1234567890 gives 567890.
        int notificationTag = (int) System.currentTimeMillis() % 1000000;


        // Carries the whole RemoteMessage to a broadcast with the received-message action; only
        // the pre-O notification uses it, and FLAG_ONE_SHOT lets the tap fire it once.
        Intent aIntent = new Intent();
        aIntent.putExtra(AppConstants.notificationDataKey, remoteMessage);
        aIntent.setAction(AppConstants.notificationReceivedAction);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, requestID, aIntent,
                PendingIntent.FLAG_ONE_SHOT);


        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // On Android O and above, the broadcast intent built above goes unused and the tap target
        // is chosen inside the delegated method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            createNotificationForVersionOAndAbove(notificationManager, message, notificationTag, remoteMessage);

        }
        else {

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.nation_news);


            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);
            mNotificationBuilder.setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setContentTitle(getString(R.string.title_nation_news))
                    .setContentText(message)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setContentIntent(pIntent)
                    .setWhen(when);


            // bigLargeIcon(null) hides the app's large icon while the notification is expanded, so
            // only the picture shows.
            if (mBitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(mBitmap).bigLargeIcon(null).setSummaryText(message);
                mNotificationBuilder.setStyle(bigPictureStyle);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_small_notification);
            }
            if (notificationManager != null) {
                notificationManager.notify(notificationTag, mNotificationBuilder.build());
            }
        }
    }

    private Intent launchMainActivity(Context context, CLCDeepLinkHomeItem item,
                                      String topic) {
        // Both launch helpers put the same extras on the intent and differ only in the target
        // activity.
        Intent deepLinkIntent = new Intent(context, ALCMainActivity.class);
        deepLinkIntent.putExtra(AppConstants.fromPushNotificationKey, true);
        if (!TextUtils.isEmpty(topic)) {
            deepLinkIntent.putExtra("topic", topic);
        }
        deepLinkIntent.putExtra(AppConstants.deeplinkExtraKey, item);

        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK removes
        // any existing activities in that task first.
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return deepLinkIntent;
    }

    private Intent startSplashActivity(Context context, CLCDeepLinkHomeItem item,
                                       String topic) {
        Intent deepLinkIntent = new Intent(context, ALCSplashScreen.class);
        deepLinkIntent.putExtra(AppConstants.fromPushNotificationKey, true);
        if (!TextUtils.isEmpty(topic)) {
            deepLinkIntent.putExtra("topic", topic);
        }
        deepLinkIntent.putExtra(AppConstants.deeplinkExtraKey, item);

        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return deepLinkIntent;
    }

    /**
     * Maps three publication names to a country name, comparing case-insensitively; any other
     * value returns false and leaves mDeepLinkCountryType as a previous call set it.
     */
    private boolean isValidCountryType(String countryType) {
        boolean isValid = true;
        if (countryType.equalsIgnoreCase(AppConstants.dailyNationName)) {
            mDeepLinkCountryType = "Kenya";
        } else if (countryType.equalsIgnoreCase(AppConstants.dailyMonitorName)) {
            mDeepLinkCountryType = "Uganda";
        } else if (countryType.equalsIgnoreCase(AppConstants.theCitizenName)) {
            mDeepLinkCountryType = "Tanzania";
        } else {
            isValid = false;
        }
        return isValid;
    }

}
