/*
 * Covers the splash screen's launch paths: a first launch that picks a country and topics and
 * lands on home, a later launch that goes straight home, an offline first launch that shows a
 * network error and closes, a failed configuration that falls back to a bundled catalog, and a
 * new-day catalog with no valid section. Tests that alter served files work on a copy of the
 * sample data in a temporary folder and stop that server in a finally block, even when an
 * assertion fails.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newsserver.StubNewsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ALCSplashScreenTest {

    /**
     * JUnit gives each test a fresh folder, which holds the copied sample data and is deleted
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void firstLaunchPicksCountryAndTopicsThenShowsHome() {
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        // The country picker appears only after the splash's start-up work, so the test waits for
        // it before clicking.
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.btn_kenya).performClick();
        splash.findViewById(R.id.next_btn).performClick();
        // Choosing Kenya and pressing next leads to the topic list, which fills once topics load.
        TestServer.idleUntil(() -> splash.findViewById(R.id.choose_topic_lyt).getVisibility() == View.VISIBLE);
        RecyclerView topics = splash.findViewById(R.id.choose_topic_list);
        TestServer.idleUntil(() -> topics.getAdapter().getItemCount() > 0);

        // Confirming the topics starts ALCMainActivity.
        splash.findViewById(R.id.choose_topic_btn).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(ALCMainActivity.class.getName(), home.getComponent().getClassName());

        ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class, home).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        // Home must open on Top Stories, with a filled news list on the first page and a filled
        // drawer catalog.
        assertEquals("Top Stories", tabs.getTabAt(0).getText().toString());
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        TestServer.idleUntil(() -> {
            RecyclerView list = pager.findViewById(R.id.recycler_news_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView drawer = main.findViewById(R.id.lyt_list_catalog);
        assertTrue(drawer.getAdapter().getItemCount() > 0);
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // A home opened for Uganda must show Top Stories as the first tab and My News as the last.
        ALCMainActivity main = TestServer.openHome("Uganda");
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        assertEquals("Top Stories", tabs.getTabAt(0).getText().toString());
        assertEquals("My News", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
    }

    @Test
    public void offlineLaunchWithNothingStoredShowsTheErrorAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the splash starts, so choosing a country finds it offline
        // with nothing stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).isShown());
        splash.findViewById(R.id.btn_tza).performClick();
        splash.findViewById(R.id.next_btn).performClick();

        // The latest dialog must show the check_your_network text, and its positive button must
        // close the splash.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.check_your_network),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(splash::isFinishing);
    }

    @Test
    public void failedConfigurationFallsBackToTheBundledCatalogUnlessTheSplashCloses() throws Exception {
        StubNewsServer server = TestServer.serveCopyOfSampleData(folder.getRoot());
        try {
            // Deleting config.json from the served copy and clearing the Volley cache make the
            // configuration request fail instead of being answered from the cache.
            new File(folder.getRoot(), "cdn.news.example/config.json").delete();
            CLCVolley.getRequestQueue(RuntimeEnvironment.getApplication()).getCache().clear();
            // The country is set beforehand, so the fallback applies to the Kenya catalog.
            AppUtils.setCountryType(RuntimeEnvironment.getApplication(), "Kenya");

            // Closed while the bundled catalog waits to be saved: nothing is saved or opened.
            ActivityController<ALCSplashScreen> closed = Robolectric.buildActivity(ALCSplashScreen.class).setup();
            // The wait ends once the main looper's next task is due more than 300 ms ahead: with
            // uptime 1000, a task due at 1400 ends it, one due at 1200 does not.
            TestServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                    > SystemClock.uptimeMillis() + 300);
            // The activity is destroyed before that task runs, and the clock is then moved a
            // second on; the catalog must still be empty, so nothing is saved after the splash has
            // gone.
            closed.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(CLCDatabaseController.getInstance().isCatalogEmpty());

            // homeAfterSplash runs a fresh splash through to home, and the first tab then comes
            // from the bundled catalog.
            TabLayout tabs = TestServer.homeAfterSplash().findViewById(R.id.tabs_top_bar);
            // The first tab of the bundled Kenya catalog.
            assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void catalogWithNoValidSectionOnANewDayKeepsTheChosenTopics() throws Exception {
        TestServer.openHome("Kenya");
        // Football under Sports is marked as a chosen topic before the served catalog is replaced.
        CLCDatabaseController.getInstance().updateCatalogList("Football", "Sports", true);
        // Blanking STORED_DATE makes the next launch count as a new day.
        new EncryptedPreferences(RuntimeEnvironment.getApplication()).newEditor().putString("STORED_DATE", "").commit();
        StubNewsServer server = TestServer.serveCopyOfSampleData(folder.getRoot());
        try {
            // The served catalog becomes an empty items list, so it holds no valid section.
            Files.write(new File(folder.getRoot(), "cdn.news.example/kenya/catalog.json").toPath(), "{\"items\":[]}".getBytes());
            TabLayout tabs = TestServer.homeAfterSplash().findViewById(R.id.tabs_top_bar);
            // Football must still be the second-to-last tab, so the chosen topic survives the
            // empty catalog.
            assertEquals("Football", tabs.getTabAt(tabs.getTabCount() - 2).getText().toString());
        } finally {
            server.stop();
        }
    }
}
