/*
 * Tests the secondary home screen opened from the drawer's section items: the top tabs each
 * section shows, the offline path with retry and later reuse of the stored tabs, and playing a
 * grid video in the draggable panel with share, comments, playlist moves and back handling.
 * Screens are built from the intent the drawer row actually started, and each asynchronous outcome
 * is awaited with TestServer.idleUntil. settle walks a view tree calling computeScroll, so the
 * panel's slide moves on while a condition is polled.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ALCSecondaryHomeTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void sectionItemsOfTheDrawerShowTheirTabs() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        // clickDrawerItem returns the intent the named drawer row started; it is checked to target
        // ALCSecondaryHome before the screen is built.
        Intent intent = TestServer.clickDrawerItem(main, "Photos");
        assertEquals(ALCSecondaryHome.class.getName(), intent.getComponent().getClassName());
        ALCSecondaryHome photos = Robolectric.buildActivity(ALCSecondaryHome.class, intent).setup().get();
        TabLayout tabs = photos.findViewById(R.id.tabs_top_bar);
        // Tabs appear only after the section data loads, so the test waits for at least one before
        // reading names.
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        // Photos shows News then Sports, while Sports below shows Football then Athletics, so the
        // tabs follow the drawer item that was tapped.
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        assertEquals("Sports", tabs.getTabAt(1).getText().toString());

        // The same home screen's drawer is used again to start a second secondary screen.
        ALCSecondaryHome sports = Robolectric.buildActivity(ALCSecondaryHome.class,
                TestServer.clickDrawerItem(main, "Sports")).setup().get();
        TabLayout sportsTabs = sports.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> sportsTabs.getTabCount() > 0);
        assertEquals("Football", sportsTabs.getTabAt(0).getText().toString());
        assertEquals("Athletics", sportsTabs.getTabAt(1).getText().toString());
    }

    @Test
    public void offlineShowsNoItemsWithRetryThenTheStoredTabs() {
        Intent intent = TestServer.clickDrawerItem(TestServer.openHome("Kenya"), "Videos");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, code that asks ConnectivityManager sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCSecondaryHome offline = Robolectric.buildActivity(ALCSecondaryHome.class, intent).setup().get();
        // Offline with nothing stored for this section, the screen shows no_items_lyt and creates
        // no tabs.
        TestServer.idleUntil(() -> offline.findViewById(R.id.no_items_lyt).isShown());
        TabLayout tabs = offline.findViewById(R.id.tabs_top_bar);
        assertEquals(0, tabs.getTabCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the network is restored, retry loads the section: two tabs appear and the no-items
        // layout hides.
        offline.findViewById(R.id.network_retry_btn).performClick();
        TestServer.idleUntil(() -> tabs.getTabCount() == 2);
        assertTrue(!offline.findViewById(R.id.no_items_lyt).isShown());

        // Offline again, a fresh screen from the same intent must still show both tabs and a
        // stored headline, taken from what the online load kept.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCSecondaryHome stored = Robolectric.buildActivity(ALCSecondaryHome.class, intent).setup().get();
        TabLayout storedTabs = stored.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> storedTabs.getTabCount() == 2);
        assertEquals("Sports", storedTabs.getTabAt(1).getText().toString());
        TestServer.idleUntil(() -> TestServer.findText(stored.findViewById(R.id.view_pager_home), "Nairobi morning news") != null);
    }

    @Test
    public void videoFromTheGridPlaysInThePanelFromTheTappedVideo() {
        ALCSecondaryHome videos = Robolectric.buildActivity(ALCSecondaryHome.class,
                TestServer.clickDrawerItem(TestServer.openHome("Kenya"), "Videos")).setup().get();
        TabLayout tabs = videos.findViewById(R.id.tabs_top_bar);
        // The grid cell is found by its title text, and the click goes to the title's parent view.
        TestServer.idleUntil(() -> TestServer.findText(videos.findViewById(R.id.view_pager_home), "Lake Victoria water levels rise") != null);
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        ((View) TestServer.findText(videos.findViewById(R.id.view_pager_home), "Lake Victoria water levels rise").getParent()).performClick();

        DraggablePanel panel = videos.findViewById(R.id.draggable_panel);
        TestServer.idleUntil(() -> ReflectionHelpers.getField(videos, "mYoutubePlayer") != null);
        StandInYouTubePlayer player = ReflectionHelpers.getField(videos, "mYoutubePlayer");
        // The player gets the tapped video's id followed by the next one, so playback starts at
        // the tapped item.
        assertEquals(Arrays.asList("keNews002", "keNews003"), player.getVideoIds());
        assertTrue(player.isPlaying());
        // Once loaded, the maximised panel shows the video's description text.
        TestServer.idleUntil(() -> TestServer.findText(panel, "Residents near the lake move to higher ground") != null);
        assertTrue(panel.isMaximized());

        // Share opens a sheet; share_more_container then starts a chooser whose wrapped
        // EXTRA_INTENT carries the title, a newline and the video's embed URL.
        videos.findViewById(R.id.icon_share).performClick();
        videos.findViewById(R.id.share_more_container).performClick();
        Intent send = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lake Victoria water levels rise\nhttp://cdn.news.example/videos/embed/keNews002",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Comments start ALCDisqus with that same embed URL in disqus_article_url.
        videos.findViewById(R.id.icon_comment).performClick();
        Intent comments = shadowOf(videos).getNextStartedActivity();
        assertEquals(ALCDisqus.class.getName(), comments.getComponent().getClassName());
        assertEquals("http://cdn.news.example/videos/embed/keNews002", comments.getStringExtra("disqus_article_url"));

        // The player's own control enters and leaves full screen, and the playlist moves on to the
        // last video and past it.
        player.setFullscreen(true);
        player.setFullscreen(false);
        // The playlist listener is read by reflection from the player; two onNext calls move to
        // the last video and then past it, and the test goes on, so neither call may throw.
        YouTubePlayer.PlaylistEventListener playlist = ReflectionHelpers.getField(player, "mPlaylistEventListener");
        playlist.onNext();
        playlist.onNext();

        // The first back press hides the video toolbar and starts minimising the panel while the
        // activity stays open.
        videos.onBackPressed();
        assertEquals(View.GONE, videos.findViewById(R.id.video_toolbar).getVisibility());
        // settle runs on each poll so the panel's slide advances until it is no longer maximised.
        TestServer.idleUntil(() -> {
            settle(panel);
            return !panel.isMaximized();
        });
        assertTrue(!videos.isFinishing());
        // The second back press finishes the screen, and the player must have stopped playing.
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
        assertTrue(!player.isPlaying());
    }


    /** Moves the views' slide animations on, as drawing a frame does. */
    private static void settle(View view) {
        // computeScroll lets a scroller-driven view move to its next position; recursing reaches
        // the panel's inner drag view as well.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settle(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
