/*
 * Follows a radio stream through its player screen, its service and the media notification. The
 * test creates CLCRadioStreamService itself and registers that service's binder with the shadow
 * application, so the activity's bind reaches this instance. Play and pause are then driven by
 * clicking the screen's play view, or by calling onStartCommand with the intents that the
 * notification buttons hold. icon identifies a drawable by the resource id it was created from.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.news.service.CLCRadioStreamService;
import com.belsadex.newscommon.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ALCRadioTest {

    @Test
    public void radioItemPlaysPausesAndComesBackFromTheNotification() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the service the radio binds to.
        CLCRadioStreamService service = Robolectric.buildService(CLCRadioStreamService.class).create().get();
        // Registered before ALCRadio is built, so a bind during its setup gets this service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CLCRadioStreamService.class), service.onBind(null));
        Intent intent = TestServer.clickDrawerItem(main, "Radio");
        assertEquals(ALCRadio.class.getName(), intent.getComponent().getClassName());

        ALCRadio radio = Robolectric.buildActivity(ALCRadio.class, intent).setup().get();
        // Opening the screen also starts the service, as well as binding to it.
        assertEquals(CLCRadioStreamService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ImageView play = radio.findViewById(R.id.play_click);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback starts by itself; once the stream is up, the play view shows the pause icon.
        TestServer.idleUntil(() -> play.getVisibility() == View.VISIBLE && icon(play) == R.drawable.pause_icon);
        assertEquals("http://cdn.news.example/kenya/radio/stream.mp3", RadioUtils.getStreamUrl());
        Notification notification = shadowOf(notifications).getNotification(AppConstants.notificationRequestCode);
        // The notification's RemoteViews are inflated against the app so its title and button icon
        // can be read; a pause icon means the stream is playing.
        View shown = notification.contentView.apply(app, null);
        assertEquals("Radio", ((TextView) shown.findViewById(R.id.status_bar_artist_name)).getText().toString());
        assertEquals(R.drawable.ic_media_pause, icon(shown.findViewById(R.id.status_bar_play)));

        play.performClick();
        TestServer.idleUntil(() -> icon(play) == R.drawable.play_icon);
        // Pausing from the screen removes the notification altogether.
        assertNull(shadowOf(notifications).getNotification(AppConstants.notificationRequestCode));
        play.performClick();
        TestServer.idleUntil(() -> icon(play) == R.drawable.pause_icon);

        // The notification's play/pause button, as the system delivers it to the service.
        notification = shadowOf(notifications).getNotification(AppConstants.notificationRequestCode);
        // The notification was read again just above because resuming posted a new one, whose
        // contentIntent is used below. Calling onStartCommand stands in for the system's delivery
        // of the button tap; here it pauses the playing stream.
        service.onStartCommand(buttonIntent(app, AppConstants.playAction), 0, 2);
        TestServer.idleUntil(() -> icon(play) == R.drawable.play_icon);
        assertEquals(R.drawable.ic_media_play, icon(shadowOf(notifications)
                .getNotification(AppConstants.notificationRequestCode).contentView.apply(app, null)
                .findViewById(R.id.status_bar_play)));

        // Tapping the notification opens the home screen, which hands on to the radio.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's saved intent opens the home activity, which at once starts ALCRadio.
        ALCMainActivity home = Robolectric.buildActivity(ALCMainActivity.class, tapped).setup().get();
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(ALCRadio.class.getName(), back.getComponent().getClassName());
        ALCRadio again = Robolectric.buildActivity(ALCRadio.class, back).setup().get();
        assertEquals("Radio", ((TextView) again.findViewById(android.R.id.text1)).getText().toString());
        // The reopened screen shows the title and the paused state.
        assertEquals(R.drawable.play_icon, icon(again.findViewById(R.id.play_click)));

        // Close stops the stream and the service.
        service.onStartCommand(buttonIntent(app, AppConstants.stopAction), 0, 3);
        // After the stop, the screen shows play_refresh_view in place of a playing state.
        assertEquals(View.VISIBLE, again.findViewById(R.id.play_refresh_view).getVisibility());
        assertNull(shadowOf(notifications).getNotification(AppConstants.notificationRequestCode));
        assertEquals(CLCRadioStreamService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Recreating the radio screen must leave exactly one fragment in its container.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCRadio.class, intent, R.id.audio_fragment_container));
    }

    /** The intent of the notification button with the action, as the service made it. */
    private static Intent buttonIntent(Context app, String action) {
        // FLAG_NO_CREATE only returns a PendingIntent that already exists for the same component
        // and action, and null if there is none, in which case shadowOf fails.
        PendingIntent button = PendingIntent.getService(app, 0,
                new Intent(app, CLCRadioStreamService.class).setAction(action), PendingIntent.FLAG_NO_CREATE);
        return shadowOf(button).getSavedIntent();
    }

    /**
     * Valid only for an ImageView whose drawable was created from a resource id.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
