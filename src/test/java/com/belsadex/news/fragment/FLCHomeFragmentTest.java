/*
 * Robolectric tests of the home screen. They cover the tab row built from the catalog and the
 * topics picked on the splash screen, a tab opened offline and reloaded by a pull, the
 * breaking-news banner, and the drawer's catalog. The tests drive the UI as a user would and wait
 * with TestServer.idleUntil, because pages, feeds and lists fill only as the main looper runs.
 * Helpers return a pager page's view once its fragment exists, settle the drawer frame by frame,
 * and fake a pull-to-refresh with touch events.
 */
package com.belsadex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCSecondaryHome;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.adapter.CLCHomeFragmentAdapter;
import com.belsadex.news.adapter.CLCNewsDetailsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FLCHomeFragmentTest {

    @Before
    public void setUp() {
        // Frames run only as the clock moves on, so the endless thumbnail carousel of the top
        // stories' videos of the day tile cannot keep an idling looper busy for ever.
        ShadowChoreographer.setPaused(true);
        TestServer.start();
    }

    @Test
    public void tabsAreTheCatalogAndPickedTopicsAndListTheirFeeds() {
        // Built without an intent, the splash first shows the country choice; Kenya and Next lead
        // on to the topic list.
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).isShown());
        splash.findViewById(R.id.btn_kenya).performClick();
        splash.findViewById(R.id.next_btn).performClick();
        TestServer.idleUntil(() -> splash.findViewById(R.id.choose_topic_lyt).isShown());
        RecyclerView topics = splash.findViewById(R.id.choose_topic_list);
        // More than one child must be bound, so child 1, expected to be FOOTBALL, can be read.
        TestServer.idleUntil(() -> topics.getChildCount() > 1);
        TextView football = topics.getChildAt(1).findViewById(R.id.flow_item_txt);
        assertEquals("FOOTBALL", football.getText().toString());
        football.performClick();
        splash.findViewById(R.id.choose_topic_btn).performClick();
        ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);

        StringBuilder titles = new StringBuilder();
        // Each title is followed by '|', so the expected string ends with one: catalog tabs first,
        // then the picked Football, then My News last.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append('|');
        }
        assertEquals("Top Stories|Politics|Business|Opinion|Football|My News|", titles.toString());
        // The first Top Stories row uses the big-title layout and the second the small one, so
        // each title is read through a different view id.
        RecyclerView topStories = page(main, 0).findViewById(R.id.recycler_news_list);
        TestServer.idleUntil(() -> topStories.getChildCount() > 1);
        assertEquals("Nairobi: city council approves new bus routes", ((TextView) topStories.getChildAt(0)
                .findViewById(R.id.big_news_title_text)).getText().toString());
        assertEquals("Parliament debates the Kenya budget", ((TextView) topStories.getChildAt(1)
                .findViewById(R.id.small_news_title_text)).getText().toString());

        // Tab 3 is Opinion, whose feed is expected to be empty and to show the no-news text.
        tabs.getTabAt(3).select();
        TextView noNews = page(main, 3).findViewById(R.id.no_items_text_view);
        TestServer.idleUntil(noNews::isShown);
        assertEquals("No News to display.", noNews.getText().toString());
    }

    @Test
    public void tabOpenedOfflineShowsTheNoNetworkPanelAndPullingReloadsIt() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the pull.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The page view is fetched before the tab is selected, so the wait below watches the view
        // that the tab fills.
        View politics = page(main, 1);
        ((TabLayout) main.findViewById(R.id.tabs_top_bar)).getTabAt(1).select();
        TestServer.idleUntil(() -> politics.findViewById(R.id.no_network_swipe_lyt).isShown());
        assertEquals(main.getString(R.string.check_your_network),
                ((TextView) politics.findViewById(R.id.no_network_message)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, the pull must reload the page: the list shows and the
        // no-network panel hides.
        pull(politics.findViewById(R.id.swipe_refresh_layout));
        RecyclerView list = politics.findViewById(R.id.recycler_news_list);
        TestServer.idleUntil(() -> list.isShown() && list.getChildCount() > 0);
        assertTrue(!politics.findViewById(R.id.no_network_swipe_lyt).isShown());
        assertEquals("Cabinet meets on new roads plan", ((TextView) list.getChildAt(0)
                .findViewById(R.id.big_news_title_text)).getText().toString());
    }

    @Test
    public void breakingNewsBannerOpensTheHeadlineAndCloses() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        View banner = main.findViewById(R.id.breaking_news_lyt);
        TestServer.idleUntil(banner::isShown);
        String headline = "BREAKING: Heavy rains expected in Nairobi tonight";
        assertEquals(headline, ((TextView) main.findViewById(R.id.breaking_news_text)).getText().toString());

        // Tapping the banner starts the details page, whose first pager fragment must show the
        // headline as its title.
        banner.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCNewsDetailsPage.class.getName(), intent.getComponent().getClassName());
        ALCNewsDetailsPage details = Robolectric.buildActivity(ALCNewsDetailsPage.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.news_detail_pager);
        // The adapter and its first fragment exist only after the pager has run on the looper, so
        // both are waited for.
        TestServer.idleUntil(() -> pager.getAdapter() != null
                && ((CLCNewsDetailsAdapter) pager.getAdapter()).getFragment(0) != null);
        View article = ((CLCNewsDetailsAdapter) pager.getAdapter()).getFragment(0).getView();
        assertEquals(headline, ((TextView) article.findViewById(R.id.news_title)).getText().toString());

        // The close icon must hide the banner with GONE, not INVISIBLE.
        main.findViewById(R.id.close_news_image).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void drawerListsTheCatalogAndOpensThePickedScreen() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START);
        settle(drawerLayout, () -> drawerLayout.isDrawerOpen(Gravity.START));
        RecyclerView drawer = main.findViewById(R.id.lyt_list_catalog);
        // More than seven children ensures that row 7 is bound before name reads it by child
        // index.
        TestServer.idleUntil(() -> drawer.getChildCount() > 7);
        // Thirteen catalog entries are expected, with Home, Sports and E-Paper at rows 0, 1 and 7.
        assertEquals(13, drawer.getAdapter().getItemCount());
        assertEquals("Home", name(drawer, 0));
        assertEquals("Sports", name(drawer, 1));
        assertEquals("E-Paper", name(drawer, 7));

        // Tapping Sports must close the drawer and start the secondary home, passing the catalog
        // name and the homepage URL type as extras.
        drawer.getChildAt(1).findViewById(R.id.catalog_item_container).performClick();
        settle(drawerLayout, () -> !drawerLayout.isDrawerOpen(Gravity.START));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCSecondaryHome.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sports", intent.getStringExtra("catalog_identifier"));
        assertEquals("homepage", intent.getStringExtra("intent_extra_realm_news_url_type"));
    }

    private static String name(RecyclerView drawer, int row) {
        // A child index equals the adapter position only while the list is unscrolled, and these
        // tests never scroll the drawer list.
        return ((TextView) drawer.getChildAt(row).findViewById(R.id.txt_catalog_item)).getText().toString();
    }

    private static View page(ALCMainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        CLCHomeFragmentAdapter adapter = (CLCHomeFragmentAdapter) pager.getAdapter();
        // Waits until the adapter has created the fragment at that position and its view before
        // returning the view.
        TestServer.idleUntil(() -> adapter.getFragment(position) != null && adapter.getFragment(position).getView() != null);
        return adapter.getFragment(position).getView();
    }

    /** Runs the drawer's slide frame by frame, as the screen's drawing would. */
    private static void settle(DrawerLayout drawerLayout, BooleanSupplier done) {
        // Runs at most 100 frames of 16 ms each, 1.6 seconds of looper time, and stops as soon as
        // done holds; each computeScroll moves the slide on.
        for (int frame = 0; frame < 100 && !done.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        // Fails if the drawer has not reached the wanted state within those frames.
        assertTrue(done.getAsBoolean());
    }

    /**
     * A finger pulling the list down past the refresh distance; the spinner's animation then ends
     * as the screen's drawing would end it.
     */
    private static void pull(SwipeRefreshLayout layout) {
        // Every event uses this same time for both its down time and its event time.
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves the finger from y 10 to y 600 in ten steps of 60; the refresh must start on
        // release, as isRefreshing is asserted.
        for (int y = 60; y <= 600; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(layout.isRefreshing());
        // Idling 500 ms lets the refresh work the release posted run before the spinner's
        // animation is ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            // The spinner is whichever child is not the RecyclerView: child 1 when child 0 is the
            // list, otherwise child 0.
            View spinner = layout.getChildAt(0) instanceof RecyclerView ? layout.getChildAt(1) : layout.getChildAt(0);
            // onAnimationEnd is looked up by reflection and called directly, in place of a drawn
            // frame; any reflection failure fails the test.
            Method end = spinner.getClass().getMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
