/*
 * Exercises the push-notification settings screen, reached from Settings, against the topic state
 * held by AWSPushManager. The order of steps matters. The push switch stays off until
 * FireBaseTokenListener has produced a token and an SNS endpoint is stored, and topic taps change
 * nothing while push is off. Each check reads both the on-screen checkboxes and
 * AWSPushManager.getTopics(), so the view and the stored subscriptions are compared together.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.awsUtils.AWSPushManager;
import com.belsadex.news.awsUtils.FireBaseTokenListener;
import com.belsadex.newscommon.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALCNotificationsCategoryTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void pushSwitchSlotsAndTopicsSubscribeThroughSns() {
        ALCSettings settings = ALCSettingsTest.openSettings(TestServer.openHome("Kenya"));
        settings.findViewById(R.id.notification_lyt).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ALCNotificationsCategory screen = Robolectric.buildActivity(ALCNotificationsCategory.class, intent).setup().get();
        // Recreating the screen must leave exactly one fragment in its container.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCNotificationsCategory.class, intent, R.id.notification_cat_fragment_container));
        SwitchCompat push = screen.findViewById(R.id.notification_switch);
        RecyclerView topics = screen.findViewById(R.id.category_list);
        TestServer.idleUntil(() -> topics.getChildCount() == 4);
        assertEquals("Breaking News", ((TextView) topics.getChildAt(0).findViewById(R.id.cat_text)).getText().toString());
        // Kenya has four topic rows, but the fourth row's layout is GONE, so only three can be
        // seen.
        assertEquals(View.GONE, topics.getChildAt(3).findViewById(R.id.notification_cat_lyt).getVisibility());
        assertFalse(push.isChecked());

        // Push is off: a topic tap does nothing; without a registration the switch goes back.
        tapTopic(topics, 1);
        // Index 1 in getTopics matches row 1 in the list.
        assertFalse(AWSPushManager.getTopics().get(1).isSubscribed());
        push.performClick();
        // With no stored endpoint, the click is undone and the switch stays off.
        assertFalse(push.isChecked());

        // With a token the switch subscribes every topic of the country.
        Robolectric.setupService(FireBaseTokenListener.class).onTokenRefresh();
        // The token refresh stores the SNS endpoint later, so the test waits for it before the
        // next click.
        TestServer.idleUntil(() -> !AppUtils.getSnsEndPoint(screen).isEmpty());
        push.performClick();
        TestServer.idleUntil(() -> push.isChecked() && topicBox(topics, 1).isChecked());
        assertTrue(topics.getChildAt(1).findViewById(R.id.cat_text).isEnabled());
        assertTrue(AWSPushManager.isEnabled(screen));
        // All four topics are checked, the hidden one too; each subscription ARN is its topic ARN
        // followed by a colon and a suffix.
        for (int i = 0; i < 4; i++) {
            assertTrue(AWSPushManager.getTopics().get(i).getSubscriptionARN().startsWith(
                    AWSPushManager.getTopics().get(i).getTopicARN() + ":"));
        }

        // Each topic unsubscribes and subscribes on its own.
        tapTopic(topics, 1);
        assertFalse(topicBox(topics, 1).isChecked());
        assertFalse(AWSPushManager.getTopics().get(1).isSubscribed());
        assertTrue(AWSPushManager.getTopics().get(2).isSubscribed());
        tapTopic(topics, 1);
        assertTrue(topicBox(topics, 1).isChecked());

        // The day and night slots start on and flip with their rows.
        CheckBox day = screen.findViewById(R.id.cat_checkBox_six_to_eight);
        CheckBox night = screen.findViewById(R.id.cat_checkBox_eight_to_six);
        assertTrue(day.isChecked() && night.isChecked() && day.isEnabled());
        screen.findViewById(R.id.notification_cat_lyt__six_to_eight).performClick();
        assertFalse(day.isChecked());
        assertTrue(night.isChecked());

        // Off unsubscribes every topic and disables the slots.
        push.performClick();
        TestServer.idleUntil(() -> !push.isChecked() && !topicBox(topics, 0).isChecked());
        // Turning push off clears the enabled flag read by AWSPushManager.isEnabled as well as the
        // switch.
        assertFalse(AWSPushManager.isEnabled(screen));
        assertFalse(AWSPushManager.getTopics().get(3).isSubscribed());
        assertFalse(day.isEnabled());
    }

    /**
     * Rows are addressed by child index, which equals adapter position only while every row is on
     * screen, as the four rows here are.
     */
    private static void tapTopic(RecyclerView topics, int position) {
        topics.getChildAt(position).findViewById(R.id.notification_cat_lyt).performClick();
        // The condition is always true, so idleUntil waits for no particular state; the caller
        // does its own checking.
        TestServer.idleUntil(() -> true);
    }

    private static CheckBox topicBox(RecyclerView topics, int position) {
        return topics.getChildAt(position).findViewById(R.id.cat_checkBox);
    }
}
