/*
 * Robolectric tests of push handling: registering a device token and subscribing to an SNS topic,
 * posting notifications from FCM messages, and sending a notification tap to the home, the article
 * or the splash screen. The push helper builds messages with the data keys the messaging service
 * reads. The notifications helper reads posted notifications back from the shadow
 * NotificationManager. Each test starts from TestServer.openHome("Kenya"), and the tests expect a
 * "nation" push to match that country while a "monitor" push asks to switch.
 */
package com.belsadex.news.awsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.belsadex.news.TestServer;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Feed URL sent as every push's "url" and expected back as the deep link item's URL.
     */
    private static final String NEWS = "http://cdn.news.example/kenya/news/top-stories.json";

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void newTokenIsStoredAndItsEndpointCarriesTopicSubscriptions() throws Exception {
        ALCMainActivity main = TestServer.openHome("Kenya");
        AWSPushTopic topic = AWSPushManager.getTopics().get(0);
        // A one-element array lets the anonymous callback record its outcome where the test can
        // read it.
        String[] answer = new String[1];
        AWSPushTopic.Callback callback = new AWSPushTopic.Callback() {
            @Override
            public void onSuccess() {
                answer[0] = "subscribed";
            }

            @Override
            public void onError(String error) {
                answer[0] = error;
            }
        };
        // No token has been registered yet, so the first subscribe must report an error containing
        // "Endpoint does not exist".
        topic.subscribe(main, callback);
        assertTrue(answer[0].contains("Endpoint does not exist"));

        // Refreshing the token must store a registration id equal to the token FirebaseInstanceId
        // gives for that sender and scope.
        Robolectric.setupService(FireBaseTokenListener.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM"),
                FireBaseTokenListener.getRegistrationId(main));
        // Idles until the stored SNS endpoint is no longer empty; its ARN must then begin with the
        // platform application ARN and a slash.
        TestServer.idleUntil(() -> !AppUtils.getSnsEndPoint(main).isEmpty());
        assertTrue(AppUtils.getSnsEndPoint(main).startsWith("YOUR_SNS_PLATFORM_APPLICATION_ARN/"));
        // With an endpoint present the same subscribe now succeeds, and the subscription ARN is
        // the topic ARN followed by a colon.
        topic.subscribe(main, callback);
        assertEquals("subscribed", answer[0]);
        assertTrue(topic.getSubscriptionARN().startsWith(topic.getTopicARN() + ":"));
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheArticle() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        // A data-only "nation" message must post exactly one notification, titled "Nation News",
        // with the alert as its text.
        Robolectric.setupService(FcmNotificationMessagingService.class)
                .onMessageReceived(push("nation", "Parliament passes the budget"));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Nation News", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Parliament passes the budget", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // The home is in front and shows the push's country, so the tap opens the home at once.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ALCMainActivity.class.getName(), tap.getComponent().getClassName());
        // Building the home from the tap intent must at once start the details page, with a deep
        // link item that carries the push's "url" and "newslink".
        ALCMainActivity home = Robolectric.buildActivity(ALCMainActivity.class, tap).setup().get();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(ALCNewsDetailsPage.class.getName(), article.getComponent().getClassName());
        CLCDeepLinkHomeItem item = (CLCDeepLinkHomeItem) article.getSerializableExtra(AppConstants.deeplinkExtraKey);
        assertEquals(NEWS, item.getUrl());
        assertEquals("http://cdn.news.example/kenya/articles/ke-105.html", item.getNewsLink());

        // With both day and night slots off, a push posts nothing.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("day_notification", false).putBoolean("night_notification", false).commit();
        // The preferences were written with commit, which returns only after the write, so the
        // service sees both slots off and the count stays at one.
        Robolectric.setupService(FcmNotificationMessagingService.class)
                .onMessageReceived(push("nation", "Second story"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushForAnotherCountryAsksToSwitchOnBothPaths() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        // A "monitor" push belongs to an edition other than the chosen Kenya one, so its tap
        // targets the splash screen instead of the home.
        Robolectric.setupService(FcmNotificationMessagingService.class)
                .onMessageReceived(push("monitor", "Kampala story"));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ALCSplashScreen.class.getName(), tap.getComponent().getClassName());
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class, tap).setup().get();
        // The prompt is a support AlertDialog, so its title is read through the appcompat
        // alertTitle id.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = prompt.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Switch to Monitor?", title.getText().toString());
        // Accepting must switch the stored country to Uganda; the test then waits separately for
        // the splash to start the home.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "Uganda".equals(AppUtils.getCountryType(splash)));
        TestServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // The home intent flags the country switch and carries the push's deep link item with URL
        // type "newsdetail".
        assertTrue(home.getBooleanExtra(AppConstants.countrySwitchedKey, false));
        assertEquals("newsdetail", ((CLCDeepLinkHomeItem) home.getSerializableExtra(AppConstants.deeplinkExtraKey)).getUrlType());

        // Older devices: the tap is a broadcast to CLCNotificationReceiver; from the background it
        // goes through the splash too.
        Application app = RuntimeEnvironment.getApplication();
        // Marks the home as in the background, so the broadcast tap is expected to go through the
        // splash.
        ALCMainActivity.inBackground = true;
        Intent broadcast = new Intent(AppConstants.notificationReceivedAction);
        // The RemoteMessage itself is the extra, so the receiver sees the same data keys the
        // service does.
        broadcast.putExtra(AppConstants.notificationDataKey, push("nation", "Nairobi story"));
        app.sendBroadcast(broadcast);
        // The started activity is read from the application's shadow, where activities started
        // outside any activity are recorded.
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ALCSplashScreen.class.getName(), started.getComponent().getClassName());
        // The splash intent must mark that it came from a push.
        assertTrue(started.getBooleanExtra(AppConstants.fromPushNotificationKey, false));
    }

    @Test
    public void imagePushOnTheMessagingThreadShowsItsPictureAndEachTapKeepsItsOwnMessage() throws Exception {
        TestServer.openHome("Kenya");
        FcmNotificationMessagingService service = Robolectric.setupService(FcmNotificationMessagingService.class);
        RemoteMessage image = push("nation", "Floods in pictures");
        // The attachment URL and image media type mark this push as a picture notification.
        image.getData().put(AppConstants.attachmentKey, "http://cdn.news.example/img/floods.jpg");
        image.getData().put(AppConstants.mediaTypeKey, AppConstants.imageType);
        // The image push arrives on a separate thread, as FCM delivers messages off the main
        // thread, and the test joins it before waiting.
        Thread messaging = new Thread(() -> service.onMessageReceived(image));
        messaging.start();
        messaging.join();
        // Idles until the picture notification is posted before the second, plain push arrives on
        // the test thread.
        TestServer.idleUntil(() -> notifications().size() == 1);
        service.onMessageReceived(push("nation", "Second story"));

        for (Notification posted : notifications()) {
            String text = posted.extras.getString(Notification.EXTRA_TEXT);
            boolean picture = Notification.BigPictureStyle.class.getName().equals(posted.extras.getString(Notification.EXTRA_TEMPLATE));
            // Only the floods notification may use BigPictureStyle; the text is the assertion
            // message, so a failure names the notification.
            assertEquals(text, "Floods in pictures".equals(text), picture);
            // Each tap intent's "notification_title" must match its own notification's text, so
            // the two pending intents must not share extras.
            assertEquals(text, shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("notification_title"));
        }
        assertEquals(2, notifications().size());
    }

    private static RemoteMessage push(String edition, String alert) {
        // Every push carries "newsdetail" as URL type, the same feed and article link, and the
        // topic "Breaking News"; only the edition and the alert vary.
        return new RemoteMessage.Builder("sender")
                .addData(AppConstants.alertType, alert)
                .addData(AppConstants.urlTypeKey, "newsdetail")
                .addData(AppConstants.typeKey, edition)
                .addData("url", NEWS)
                .addData("newslink", "http://cdn.news.example/kenya/articles/ke-105.html")
                .addData("topic", "Breaking News")
                .build();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far in this test, as the shadow manager recorded them.
        return shadowOf(manager).getAllNotifications();
    }
}
