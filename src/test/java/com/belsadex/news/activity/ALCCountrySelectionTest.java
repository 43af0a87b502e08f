/*
 * Follows a country switch from the Kenya home through settings and the country picker, then back
 * through the splash to the home, which must show Uganda. The home's own country button then
 * switches back to Kenya. Along the way it checks that push topics move with the country: the
 * Kenya topics are unsubscribed and each new topic is subscribed. The home is kept as a controller
 * rather than as an activity, because the restarted home arrives as a new intent to the same
 * instance. restartThroughSplash and firstStory wait on the main looper, since the splash and the
 * lists load over the network.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.awsUtils.AWSPushManager;
import com.belsadex.news.awsUtils.AWSPushTopic;
import com.belsadex.news.awsUtils.CountrySwitchCallBack;
import com.belsadex.news.awsUtils.FireBaseTokenListener;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALCCountrySelectionTest {

    @Before
    public void setUp() {
        // Starts or reuses the stub server and clears stored data before each test.
        TestServer.start();
    }

    @Test
    public void switchingCountryMovesTopicsAndRestartsIntoTheNewHome() throws Exception {
        ActivityController<ALCMainActivity> home = openHome("Kenya");
        // A token refresh leads to a push endpoint being stored. The wait polls until that
        // endpoint is non-empty, since the registration answer arrives asynchronously.
        Robolectric.setupService(FireBaseTokenListener.class).onTokenRefresh();
        TestServer.idleUntil(() -> !AppUtils.getSnsEndPoint(home.get()).isEmpty());
        // Turning notifications on must subscribe the current country's topics. The copy keeps
        // those Kenya topic objects so they can be checked after the switch.
        CountrySwitchCallBack.setNotificationEnable(home.get());
        List<AWSPushTopic> kenya = new ArrayList<>(AWSPushManager.getTopics());
        assertTrue(kenya.get(0).isSubscribed());

        ALCSettings settings = ALCSettingsTest.openSettings(home.get());
        // The home is paused and stopped, as it would be behind settings, so that its later
        // newIntent and resume follow a stop.
        home.pause().stop();
        settings.findViewById(R.id.country_change_btn).performClick();
        ALCCountrySelection selection = Robolectric.buildActivity(ALCCountrySelection.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The picker shows the current country and the other two as choices, with Uganda as the
        // second choice.
        assertEquals("Kenya", ALCSettingsTest.text(selection, R.id.current_country));
        assertEquals("Tanzania", ALCSettingsTest.text(selection, R.id.first_country));
        assertEquals("Uganda", ALCSettingsTest.text(selection, R.id.second_country));

        // Picking Uganda must store it, unsubscribe every Kenya topic, subscribe topics whose ARN
        // names Uganda, and finish the picker, which then starts the splash.
        selection.findViewById(R.id.country_second_lyt).performClick();
        assertEquals("Uganda", AppUtils.getCountryType(selection));
        for (AWSPushTopic topic : kenya) {
            assertFalse(topic.isSubscribed());
        }
        for (AWSPushTopic topic : AWSPushManager.getTopics()) {
            assertTrue(topic.getTopicARN().contains(":uganda-") && topic.isSubscribed());
        }
        assertTrue(selection.isFinishing());
        Intent main = restartThroughSplash(shadowOf(selection).getNextStartedActivity());
        // The splash marks the home intent as coming from a country switch.
        assertTrue(main.getBooleanExtra(AppConstants.countrySwitchedKey, false));

        // The one home (singleTask) comes back with the splash's intent and shows the new country.
        ActivityInfo info = selection.getPackageManager().getActivityInfo(main.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // newIntent on the kept controller hands the splash's intent to the existing home, and
        // resume then makes it show Uganda.
        home.newIntent(main).resume();
        assertEquals("Nation News Uganda", ALCSettingsTest.text(home.get(), R.id.home_toolbar_title));
        // The first story must come from the Uganda feed, so a list still holding Kenya stories
        // fails here.
        assertEquals("Kampala: city council approves new bus routes", firstStory(home.get()));

        // The home screen's country buttons do the same.
        home.get().findViewById(R.id.btn_kenya).performClick();
        // The button switches at once without the picker: Kenya is stored and its first topic is
        // subscribed before the home finishes.
        assertEquals("Kenya", AppUtils.getCountryType(home.get()));
        assertTrue(AWSPushManager.getTopics().get(0).getTopicARN().contains(":kenya-"));
        assertTrue(AWSPushManager.getTopics().get(0).isSubscribed());
        assertTrue(home.get().isFinishing());
        Intent kenyaHome = restartThroughSplash(shadowOf(home.get()).getNextStartedActivity());
        // A fresh home is built from the splash's intent, and the wait for tabs marks that its
        // catalog has loaded.
        ALCMainActivity next = Robolectric.buildActivity(ALCMainActivity.class, kenyaHome).setup().get();
        TabLayout tabs = next.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        assertEquals("Nation News Kenya", ALCSettingsTest.text(next, R.id.home_toolbar_title));
    }

    /** The splash started with is_from_setting loads the stored country and starts the home. */
    private static Intent restartThroughSplash(Intent splashIntent) {
        assertEquals(ALCSplashScreen.class.getName(), splashIntent.getComponent().getClassName());
        // Whoever started the splash must have set this flag, which sends the splash down its
        // settings path.
        assertTrue(splashIntent.getBooleanExtra("is_from_setting", false));
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class, splashIntent).setup().get();
        TestServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(ALCMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /**
     * Polls until the current home list has a laid-out row with a non-empty big title. The list is
     * looked up inside the loop because it is absent until the tab's page has been made.
     */
    private static String firstStory(ALCMainActivity main) {
        TestServer.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.view_pager_home).findViewById(R.id.recycler_news_list);
            return list != null && list.getChildCount() > 0 && storyTitle(list) != null;
        });
        return storyTitle(main.findViewById(R.id.view_pager_home).findViewById(R.id.recycler_news_list));
    }

    /**
     * Reads only attached child views, not the adapter, so it sees what has been laid out. Rows
     * without a big title or with empty text are skipped, and it returns null when no row
     * qualifies.
     */
    private static String storyTitle(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.big_news_title_text);
            if (title != null && title.getText().length() > 0) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** TestServer.openHome, keeping the home's controller for the intents it is handed later. */
    private static ActivityController<ALCMainActivity> openHome(String country) {
        TestServer.start();
        AppUtils.setCountryType(RuntimeEnvironment.getApplication(), country);
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The controller is returned so that the test can later call pause, stop and newIntent on
        // this same home.
        ActivityController<ALCMainActivity> main = Robolectric.buildActivity(ALCMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        TabLayout tabs = main.get().findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        return main;
    }
}
