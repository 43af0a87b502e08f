/*
 * Drives the article detail screen under Robolectric. Each test opens the Kenya home screen or a
 * deep link, clicks a row or tile, takes the intent that click started and builds
 * ALCNewsDetailsPage from it, as the system would. showTab must run before open, because open
 * scrolls and clicks inside the list that showTab stores in mList. page reaches an article's view
 * through the pager adapter's fragment at a given position, and text reads a TextView. The
 * assertions compare titles, web content and started activities with the sample feed's values.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.adapter.CLCHomeFragmentAdapter;
import com.belsadex.news.adapter.CLCNewsDetailsAdapter;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ALCNewsDetailsPageTest {

    /**
     * Home activity built in setUp; open reads the intents its rows start from this activity's
     * shadow.
     */
    private ALCMainActivity mMain;
    /**
     * List of the tab picked by the last showTab call; it is null until then, so open fails if it
     * is called first.
     */
    private RecyclerView mList;

    @Before
    public void setUp() {
        // Frames run only as the clock moves on, so the endless thumbnail carousel of the top
        // stories' videos of the day tile cannot keep an idling looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // Every test starts from this Kenya home screen; the deep-link test builds its details
        // page without using it.
        mMain = TestServer.openHome("Kenya");
    }

    @Test
    public void tappedArticleShowsItsStoryAndRelatedItemsAndSwipesToTheNext() {
        showTab(0);
        // Row 0 is clicked on its big_container_lyt, while the later rows in these tests are
        // clicked on small_items_lyt.
        ALCNewsDetailsPage details = open(0, R.id.big_container_lyt);
        ViewPager pager = details.findViewById(R.id.news_detail_pager);
        // The pager opens on the tapped row's article, which here is position 0.
        assertEquals(0, pager.getCurrentItem());
        View article = page(pager, 0);
        assertEquals("Nairobi: city council approves new bus routes", text(article, R.id.news_title));
        assertTrue(article.findViewById(R.id.news_details_header_image).isShown());
        WebView story = article.findViewById(R.id.details_story_web_view);
        // The story body is loaded as data with a base URL, so the check reads the last
        // loadDataWithBaseURL call rather than a loaded URL.
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("approved twelve new bus routes"));

        RecyclerView related = article.findViewById(R.id.related_art_recycler_view);
        RecyclerView galleries = article.findViewById(R.id.related_gallery_recycler_view);
        RecyclerView videos = article.findViewById(R.id.related_videos_recycler_view);
        // The three related lists fill later; waiting until all three have children keeps the
        // getChildAt(0) calls below from returning null.
        TestServer.idleUntil(() -> related.getChildCount() > 0 && galleries.getChildCount() > 0 && videos.getChildCount() > 0);
        assertEquals(2, related.getAdapter().getItemCount());
        related.getChildAt(0).findViewById(R.id.small_items_lyt).performClick();
        // A related article opens a new details page, built from the intent the click started; its
        // current page carries the related title.
        ALCNewsDetailsPage relatedPage = Robolectric.buildActivity(ALCNewsDetailsPage.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ViewPager relatedPager = relatedPage.findViewById(R.id.news_detail_pager);
        assertEquals("Commuters welcome cheaper fares", text(page(relatedPager, relatedPager.getCurrentItem()), R.id.news_title));

        galleries.getChildAt(0).findViewById(R.id.small_items_lyt).performClick();
        assertEquals(ALCPhotoDetail.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        videos.getChildAt(0).findViewById(R.id.small_items_lyt).performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(ALCVideoDetail.class.getName(), video.getComponent().getClassName());
        // The video intent carries the clip's embed URL under the videos_home_page_url extra.
        assertEquals("http://cdn.news.example/videos/embed/keBusRoutes1", video.getStringExtra("videos_home_page_url"));

        // setCurrentItem stands in for a swipe; position 1 holds the next article in the pager.
        pager.setCurrentItem(1);
        assertEquals("Parliament debates the Kenya budget", text(page(pager, 1), R.id.news_title));
    }

    @Test
    public void articleWithoutStoryShowsItsWebLink() {
        showTab(2);
        ALCNewsDetailsPage details = open(2, R.id.small_items_lyt);
        ViewPager pager = details.findViewById(R.id.news_detail_pager);
        // Row 2 of this tab opens at pager position 2, so here the pager positions follow the list
        // rows.
        assertEquals(2, pager.getCurrentItem());
        WebView web = page(pager, 2).findViewById(R.id.detail_webview);
        assertTrue(web.isShown());
        // An article with no story body shows detail_webview, loaded with the article's own URL.
        assertEquals("http://cdn.news.example/kenya/articles/ke-123.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rowsAroundTheVideosTileOpenTheirOwnArticle() {
        showTab(0);
        ALCNewsDetailsPage details = open(3, R.id.small_items_lyt);
        ViewPager pager = details.findViewById(R.id.news_detail_pager);
        assertEquals("National team names squad for the qualifiers", text(page(pager, 3), R.id.news_title));
        // open reuses mList from showTab(0), so a second article is opened from the same list
        // without going back to the home screen.
        details = open(5, R.id.small_items_lyt);
        pager = details.findViewById(R.id.news_detail_pager);
        WebView web = page(pager, 4).findViewById(R.id.detail_webview);
        assertEquals(4, pager.getCurrentItem());
        // Row 5 lands on page 4 while row 3 lands on page 3. One list row before row 5 is not an
        // article in the pager, so the rows after it sit one position lower.
        assertEquals("http://cdn.news.example/kenya/articles/ke-105.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Selects a home tab once the screen is drawn, and waits for its rows. */
    private void showTab(int tab) {
        ViewPager home = mMain.findViewById(R.id.view_pager_home);
        CLCHomeFragmentAdapter pages = (CLCHomeFragmentAdapter) home.getAdapter();
        // The tab's fragment and its view may not exist yet right after the home screen opens, and
        // the list can only be looked up inside that view.
        TestServer.idleUntil(() -> pages.getFragment(tab) != null && pages.getFragment(tab).getView() != null);
        ((TabLayout) mMain.findViewById(R.id.tabs_top_bar)).getTabAt(tab).select();
        // This list is the state that open works on.
        mList = pages.getFragment(tab).getView().findViewById(R.id.recycler_news_list);
        TestServer.idleUntil(() -> mList.getChildCount() > 0);
    }

    /**
     * Scrolls the row into view, clicks rowView inside it, checks that the click started the
     * details page and builds that activity from the same intent.
     */
    private ALCNewsDetailsPage open(int row, int rowView) {
        mList.scrollToPosition(row);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, hence the
        // scroll and the wait before the click.
        TestServer.idleUntil(() -> mList.findViewHolderForAdapterPosition(row) != null);
        mList.findViewHolderForAdapterPosition(row).itemView.findViewById(rowView).performClick();
        // getNextStartedActivity takes the intent out of the shadow's queue, so each click is read
        // only once.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ALCNewsDetailsPage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ALCNewsDetailsPage.class, intent).setup().get();
    }

    private static View page(ViewPager pager, int position) {
        // The article view is found through CLCNewsDetailsAdapter.getFragment, because a ViewPager
        // keeps only nearby pages as children and in no fixed order.
        CLCNewsDetailsAdapter adapter = (CLCNewsDetailsAdapter) pager.getAdapter();
        TestServer.idleUntil(() -> adapter.getFragment(position) != null && adapter.getFragment(position).getView() != null);
        return adapter.getFragment(position).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void deepLinkedArticleOpenedOfflineWithNothingStoredLoadsOnRetry() {
        TestServer.start();
        // Builds the deep-link payload: urlType newsdetail, the feed to load and the article link
        // to pick from that feed.
        CLCDeepLinkHomeItem item = new CLCDeepLinkHomeItem();
        item.setUrlType("newsdetail");
        item.setUrl("http://cdn.news.example/kenya/news/top-stories.json");
        item.setNewsLink("http://cdn.news.example/kenya/articles/ke-102.html");
        // The page is started the way a deep link starts it: the is_deeplink_url flag plus the
        // item serialized under AppConstants.deeplinkExtraKey.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ALCNewsDetailsPage.class)
                .putExtra("is_deeplink_url", true).putExtra(AppConstants.deeplinkExtraKey, item);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline, and with nothing stored for this feed the page
        // shows its no_network view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCNewsDetailsPage page = Robolectric.buildActivity(ALCNewsDetailsPage.class, link).setup().get();
        assertTrue(page.findViewById(R.id.no_network).isShown());

        // The network comes back before the retry tap, so the retry can fetch the feed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.findViewById(R.id.network_retry_btn).performClick();
        ViewPager pages = page.findViewById(R.id.news_detail_pager);
        TestServer.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // instantiateItem gives the fragment at the current position, whose view is awaited below.
        Fragment article = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        // The ke-102 link belongs to the article that the first test reaches at pager position 1
        // of the top-stories tab.
        TestServer.idleUntil(() -> article.getView() != null
                && "Parliament debates the Kenya budget".contentEquals(((TextView) article.getView().findViewById(R.id.news_title)).getText()));
    }
}
