/*
 * Drives the search screen end to end under Robolectric: it opens search from the home menu, runs
 * queries, and checks the news, photo and video pages of the pager, the screens their rows start,
 * empty results, the video panel and the order of back presses. Each asynchronous result is
 * awaited with TestServer.idleUntil rather than asserted right after the call that triggers it.
 * The helpers page, list, firstTitle and clickRow fetch a pager position's fragment, wait for its
 * list to fill, read the first row's visible title and click the first clickable view in that row.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.adapter.CLCSearchPagerAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.widget.CLCCustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ALCSearchScreenTest {

    /**
     * TestServer.start runs before each test, ahead of any screen being built.
     */
    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void searchListsNewsPhotosAndVideosAndOpensThem() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        // Search is opened through the home screen's menu item, and the screen is built from the
        // exact intent the home screen started, so it gets the extras the app sends.
        shadowOf(main).clickMenuItem(R.id.action_search_icon);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCSearchScreen.class.getName(), intent.getComponent().getClassName());
        ALCSearchScreen search = Robolectric.buildActivity(ALCSearchScreen.class, intent).setup().get();
        CLCCustomViewPager pager = search.findViewById(R.id.view_pager_search);

        // Passing true as the second argument submits the query, as pressing search on the
        // keyboard would.
        search.mSearchView.setQuery("Kenya budget", true);
        // list waits until page 0 shows a non-empty list, so the first query's results have loaded
        // before the title is read.
        RecyclerView news = list(pager, 0, R.id.recycler_news_list);
        // The first news row may use either the small or the big layout, so firstTitle tries both
        // ids and returns whichever is shown.
        assertEquals("Parliament debates the Kenya budget", firstTitle(news, R.id.small_news_title_text, R.id.big_news_title_text));
        search.mSearchView.setQuery("Lake Victoria", true);
        // The second query refills the same RecyclerView, so the test polls until its first row
        // changes; calling list again would pass at once on the old results.
        TestServer.idleUntil(() -> "Tea exports rise in May".equals(
                firstTitle(news, R.id.small_news_title_text, R.id.big_news_title_text)));
        // The results are expected under the "search" key while the screen is open; after the
        // final back press they must be gone.
        assertNotNull(CLCDatabaseController.getInstance().getCatalogHomeItemsForKey("search"));
        clickRow(news);
        assertEquals("Tea exports rise in May", TestServer.articleTitle(shadowOf(search).getNextStartedActivity()));

        // Photos and videos sit at pager positions 1 and 2 and use recycler_search_list rather
        // than the news list id.
        pager.setCurrentItem(1);
        RecyclerView photos = list(pager, 1, R.id.recycler_search_list);
        assertEquals("Boats at dawn", firstTitle(photos, R.id.small_news_title_text));
        clickRow(photos);
        Intent photo = shadowOf(search).getNextStartedActivity();
        assertEquals(ALCPhotoDetail.class.getName(), photo.getComponent().getClassName());
        // The photo detail intent must carry is_from_search set to true.
        assertTrue(photo.getBooleanExtra("is_from_search", false));

        pager.setCurrentItem(2);
        RecyclerView videos = list(pager, 2, R.id.recycler_search_list);
        assertEquals("Lake Victoria water levels rise", firstTitle(videos, R.id.small_news_title_text));
        clickRow(videos);
        // The tapped video plays in a YouTube fragment placed in drag_view, which only exists once
        // fragment transactions have run, hence the wait.
        TestServer.idleUntil(() -> search.getSupportFragmentManager().findFragmentById(R.id.drag_view)
                instanceof YouTubePlayerSupportFragment);
        assertTrue(search.findViewById(R.id.video_toolbar).isShown());

        // A query with no matches must show no_results_lyt on the video page and, after switching,
        // on the news page.
        search.mSearchView.setQuery("zzz", true);
        View videoPage = page(pager, 2).getView();
        TestServer.idleUntil(() -> videoPage.findViewById(R.id.no_results_lyt).isShown());
        pager.setCurrentItem(0);
        View newsPage = page(pager, 0).getView();
        TestServer.idleUntil(() -> newsPage.findViewById(R.id.no_results_lyt).isShown());

        // The player's own control enters and leaves full screen; back first minimises the playing
        // video's panel, then leaves the screen.
        TestServer.idleUntil(() -> ReflectionHelpers.getField(search, "mYoutubePlayer") != null);
        // The player is held in a private field, so it is read by reflection; the wait above
        // ensures it has been set.
        StandInYouTubePlayer player = ReflectionHelpers.getField(search, "mYoutubePlayer");
        player.setFullscreen(true);
        player.setFullscreen(false);
        DraggablePanel panel = search.findViewById(R.id.draggable_panel);
        // With the video panel maximised, the first back press only minimises it, so the activity
        // must not be finishing yet.
        search.onBackPressed();
        assertFalse(search.isFinishing());
        View dragView = search.findViewById(R.id.draggable_view);
        // Each poll calls computeScroll on the drag view itself so the panel's slide moves on
        // until it is no longer maximised.
        TestServer.idleUntil(() -> {
            dragView.computeScroll();
            return !panel.isMaximized();
        });
        // Once the panel is minimised, back closes the screen and the stored search results are
        // cleared.
        search.onBackPressed();
        assertNull(CLCDatabaseController.getInstance().getCatalogHomeItemsForKey("search"));
        assertTrue(search.isFinishing());
    }

    /**
     * Asks the pager's adapter for the fragment at a position; list treats a null result as not
     * ready yet.
     */
    private static Fragment page(CLCCustomViewPager pager, int position) {
        return ((CLCSearchPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    private static RecyclerView list(CLCCustomViewPager pager, int position, int id) {
        TestServer.idleUntil(() -> {
            Fragment page = page(pager, position);
            // A page that does not exist yet or has no view counts as not ready instead of
            // throwing.
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(id);
            // isShown also requires every parent to be visible, so a hidden page or an empty list
            // keeps the wait going.
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Looks the list up again after the wait, when the condition has proved each step
        // non-null.
        return page(pager, position).getView().findViewById(id);
    }

    private static String firstTitle(RecyclerView list, int... ids) {
        // Only a row that has been laid out has a holder; null here reads as no title yet, which
        // keeps idleUntil conditions false.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        if (holder == null) {
            return null;
        }
        View row = holder.itemView;
        // Ids are tried in order and the first visible one wins: with (small, big), big is
        // returned only when small is missing or hidden.
        for (int id : ids) {
            TextView title = row.findViewById(id);
            if (title != null && title.isShown()) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static void clickRow(RecyclerView list) {
        // The first row or one of its descendants must have a click listener, or the assertion
        // fails.
        assertTrue(clickFirst(list.findViewHolderForAdapterPosition(0).itemView));
    }

    /**
     * Searches depth-first: clicks the view itself if it has a listener, otherwise tries the
     * children in order and stops at the first that handled a click; a leaf with no listener
     * returns false.
     */
    private static boolean clickFirst(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
