/*
 * Checks the videos-of-the-day pager opened from its tile in the home Top Stories list: each
 * page's title, description and "n of m" counter, play and pause on a page, moving to the next
 * page, and how back and the close button end playback and then the screen. Each step that depends
 * on loading or layout is awaited with TestServer.idleUntil.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.adapter.VideosOfTheDayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ALCVideosOfTheDayTest {

    /** The banner's zoom runs for ever; frames run only as the tests move the clock. */
    @Before
    public void setUp() {
        // The pause is set on Robolectric's Choreographer shadow before any screen is built, so it
        // covers every activity in the test.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void topStoriesTileOpensThePagerThatPlaysPausesAndCloses() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        ViewPager home = main.findViewById(R.id.view_pager_home);
        // The wait needs more than five items, with different view types at positions 4 and 5; the
        // list then scrolls to position 4 so the tile's row gets laid out.
        TestServer.idleUntil(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_news_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 5
                    && list.getAdapter().getItemViewType(4) != list.getAdapter().getItemViewType(5);
        });
        ((RecyclerView) home.findViewById(R.id.recycler_news_list)).scrollToPosition(4);
        TestServer.idleUntil(() -> home.findViewById(R.id.videos_of_day_container) != null);
        home.findViewById(R.id.videos_of_day_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCVideosOfTheDay.class.getName(), intent.getComponent().getClassName());

        ALCVideosOfTheDay videos = Robolectric.buildActivity(ALCVideosOfTheDay.class, intent).setup().get();
        ViewPager pager = videos.findViewById(R.id.videos_of_the_day_pager);
        TestServer.idleUntil(() -> pager.findViewById(R.id.video_title) != null);
        // Three videos are served, and each page counts itself against that total, so the first
        // reads "1 of 3".
        assertEquals(3, pager.getAdapter().getCount());
        VideosOfTheDayAdapter adapter = (VideosOfTheDayAdapter) pager.getAdapter();
        View page = adapter.getRegisteredFragment(0).getView();
        assertEquals("Sunrise over Nairobi", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        assertEquals("Time-lapse of the city waking up", ((TextView) page.findViewById(R.id.video_disc)).getText().toString());
        assertEquals("1 of 3", ((TextView) page.findViewById(R.id.video_count)).getText().toString());

        // Play hides the top overlay and shows the player frame; a second tap on the same button
        // brings the overlay back.
        page.findViewById(R.id.video_play_button).performClick();
        TestServer.idleUntil(() -> page.findViewById(R.id.player_top_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.player_main_frame).getVisibility());
        page.findViewById(R.id.video_play_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.player_top_view).getVisibility());

        pager.setCurrentItem(1);
        // Waiting for page 2's fragment shows the pager has built the pages around item 1 before
        // page 1's view is read.
        TestServer.idleUntil(() -> adapter.getRegisteredFragment(2) != null);
        View second = adapter.getRegisteredFragment(1).getView();
        assertEquals("Safari drive", ((TextView) second.findViewById(R.id.video_title)).getText().toString());
        assertEquals("2 of 3", ((TextView) second.findViewById(R.id.video_count)).getText().toString());
        second.findViewById(R.id.video_play_button).performClick();
        TestServer.idleUntil(() -> second.findViewById(R.id.player_top_view).getVisibility() == View.GONE);

        // With a video playing, back only hides its player frame and the screen stays open;
        // close_video then finishes it.
        videos.onBackPressed();
        assertEquals(View.GONE, second.findViewById(R.id.player_main_frame).getVisibility());
        assertFalse(videos.isFinishing());
        second.findViewById(R.id.close_video).performClick();
        assertTrue(videos.isFinishing());
    }
}
