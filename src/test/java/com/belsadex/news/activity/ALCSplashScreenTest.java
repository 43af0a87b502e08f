package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ALCSplashScreenTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void firstLaunchPicksCountryAndTopicsThenShowsHome() {
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.btn_kenya).performClick();
        splash.findViewById(R.id.next_btn).performClick();
        TestServer.idleUntil(() -> splash.findViewById(R.id.choose_topic_lyt).getVisibility() == View.VISIBLE);
        RecyclerView topics = splash.findViewById(R.id.choose_topic_list);
        TestServer.idleUntil(() -> topics.getAdapter().getItemCount() > 0);

        splash.findViewById(R.id.choose_topic_btn).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(ALCMainActivity.class.getName(), home.getComponent().getClassName());

        ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class, home).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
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
        ALCMainActivity main = TestServer.openHome("Uganda");
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        assertEquals("Top Stories", tabs.getTabAt(0).getText().toString());
        assertEquals("My News", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
    }

    @Test
    public void offlineLaunchWithNothingStoredShowsTheErrorAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).isShown());
        splash.findViewById(R.id.btn_tza).performClick();
        splash.findViewById(R.id.next_btn).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.check_your_network),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(splash::isFinishing);
    }
}
