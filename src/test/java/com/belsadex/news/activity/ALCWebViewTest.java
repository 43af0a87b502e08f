/*
 * Robolectric tests that reach ALCWebView from two places and check which URL its page fragment
 * loads: a catalog row in the home screen's drawer, and a link tapped inside a story's HTML. Each
 * test starts from TestServer.openHome. It reads the Intent the previous activity started from
 * that activity's shadow and builds the next activity from it. Both tests end in loadedUrl, which
 * idles the main looper before reading the web view fragment's last loaded URL. Drawer slides and
 * posted fragment work move forward only while the test drives the looper.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.fragment.FLCWebPageFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class ALCWebViewTest {

    @Before
    public void setUp() {
        TestServer.start();
        // As on a device, a view animation runs only while the view is drawn: the endless
        // thumbnail cycle of the home list's videos tile then never holds up the main looper.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        // Switched back after each test so the real-animation setting from setUp does not carry
        // over into other tests in the same Robolectric process.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void webpageCatalogItemLoadsItsPage() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer must be open and settled before its list is read, since a RecyclerView binds
        // rows only once it is laid out.
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        RecyclerView catalog = main.findViewById(R.id.lyt_list_catalog);
        // Position 7 is first checked to be the E-Paper row, so a reordered catalog fails here
        // rather than at the URL check.
        RecyclerView.ViewHolder row = catalog.findViewHolderForAdapterPosition(7);
        assertEquals("E-Paper", ((TextView) row.itemView.findViewById(R.id.txt_catalog_item)).getText().toString());
        row.itemView.findViewById(R.id.catalog_item_container).performClick();
        // Settling again lets the drawer's slide and any work the click posted finish before the
        // started Intent is read.
        settle(drawer);

        // setup() drives create, start and resume, so the page fragment is attached before the
        // checks below.
        ALCWebView web = Robolectric.buildActivity(ALCWebView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCWebView.class, web.getIntent(), R.id.web_view_fragment_container));
        // The title view is expected to carry the catalog row's name.
        assertEquals("E-Paper", ((TextView) web.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("http://cdn.news.example/kenya/pages/epaper.html", loadedUrl(web));
    }

    @Test
    public void linkTappedInAStoryOpensItsPage() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        // Waits until the first page's news list exists and has items, since the pager's fragments
        // and their feeds fill only as the looper runs.
        TestServer.idleUntil(() -> {
            RecyclerView list = pager.findViewById(R.id.recycler_news_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = pager.findViewById(R.id.recycler_news_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.big_container_lyt).performClick();
        ALCNewsDetailsPage page = Robolectric.buildActivity(ALCNewsDetailsPage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the details page put its story HTML into the web view before the loaded data
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView story = page.findViewById(R.id.details_story_web_view);
        String link = "http://cdn.news.example/pages/story-link.html";
        // The anchor is checked first, so the simulated tap below uses a link the story really
        // contains.
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("href=\"" + link + "\""));
        // Calls the client directly, as the WebView would on a link tap; the page is expected to
        // start ALCWebView for that link.
        shadowOf(story).getWebViewClient().shouldOverrideUrlLoading(story, link);
        ALCWebView web = Robolectric.buildActivity(ALCWebView.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(link, loadedUrl(web));
    }

    private String loadedUrl(ALCWebView web) {
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by its tag, and the URL comes from the shadow's record of loadUrl,
        // not from page content.
        FLCWebPageFragment fragment = (FLCWebPageFragment) web.getSupportFragmentManager().findFragmentByTag("web_view_fragment");
        WebView view = fragment.getView().findViewById(R.id.web_page_webview);
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Lets the drawer's slide run to its end, as the frames drawn on a device do.
     */
    private void settle(DrawerLayout drawer) {
        // One second of looper time runs the scheduled frames, computeScroll applies the drawer's
        // final scroller position, and the last idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
