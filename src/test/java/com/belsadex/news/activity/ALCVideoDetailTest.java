/*
 * Tests the video detail screen on a device with the YouTube app installed: a related video opened
 * from an article plays in the native player view with share and comment actions, and an article
 * video sent offline shows a retry layout, then plays its URL in a WebView iframe once back
 * online. The player is read from the private mYouTubePlayer field by reflection, and each
 * asynchronous step is awaited with TestServer.idleUntil.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.google.android.youtube.player.StandInYouTubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ALCVideoDetailTest {

    /** The device has the YouTube app, so the native player is used. */
    @Before
    public void setUp() {
        // A PackageInfo with the YouTube package name and a matching ApplicationInfo is registered
        // with Robolectric's package manager, so package lookups by the app find it.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.applicationInfo = new ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }

    @Test
    public void relatedVideoPlaysInThePlayerWithShareAndComments() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        ViewPager home = main.findViewById(R.id.view_pager_home);
        // Waits for the home page's big lead tile, then opens the article it starts.
        TestServer.idleUntil(() -> home.findViewById(R.id.big_container_lyt) != null);
        home.findViewById(R.id.big_container_lyt).performClick();
        ALCNewsDetailsPage details = Robolectric.buildActivity(ALCNewsDetailsPage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Related videos load after the article, so at least one laid-out child is needed before
        // one is tapped.
        TestServer.idleUntil(() -> {
            RecyclerView related = details.findViewById(R.id.related_videos_recycler_view);
            return related != null && related.getChildCount() > 0;
        });
        RecyclerView related = details.findViewById(R.id.related_videos_recycler_view);
        // The tap goes to the row's small_items_lyt, which must start ALCVideoDetail.
        related.getChildAt(0).findViewById(R.id.small_items_lyt).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ALCVideoDetail.class.getName(), intent.getComponent().getClassName());

        ALCVideoDetail video = Robolectric.buildActivity(ALCVideoDetail.class, intent).setup().get();
        TestServer.idleUntil(() -> player(video) != null);
        // The player gets exactly one id, the related video's; the native view is shown and the
        // WebView is hidden.
        assertEquals(Collections.singletonList("keBusRoutes1"), player(video).getVideoIds());
        assertEquals(View.VISIBLE, video.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.web_video_view).getVisibility());
        assertEquals("Council explains the new routes",
                ((TextView) video.findViewById(R.id.video_caption_text)).getText().toString());

        video.findViewById(R.id.icon_share).performClick();
        video.findViewById(R.id.share_more_container).performClick();
        // Share goes through a chooser whose EXTRA_INTENT carries the caption, a newline and the
        // embed URL built from the video id.
        Intent chooser = shadowOf(video).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Council explains the new routes\nhttp://cdn.news.example/videos/embed/keBusRoutes1",
                send.getStringExtra(Intent.EXTRA_TEXT));

        video.findViewById(R.id.icon_comment).performClick();
        Intent comments = shadowOf(video).getNextStartedActivity();
        assertEquals(ALCDisqus.class.getName(), comments.getComponent().getClassName());
        // Comments start ALCDisqus with the same embed URL in disqus_article_url.
        assertEquals("http://cdn.news.example/videos/embed/keBusRoutes1", comments.getStringExtra("disqus_article_url"));
    }

    @Test
    public void offlineShowsRetryAndAUrlWithoutIdPlaysInTheIframe() {
        TestServer.openHome("Kenya");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // As the details screen sends an article's own video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ALCVideoDetail.class);
        // The videos URL carries no video id, so the screen must play it in the iframe rather than
        // the native player.
        intent.putExtra("videos_home_page_url", "http://cdn.news.example/kenya/videos/");
        // is_from_details_screen is passed as the string "true", not as a boolean extra.
        intent.putExtra("is_from_details_screen", "true");
        intent.putExtra("video_title", "Nairobi: city council approves new bus routes");
        ALCVideoDetail video = Robolectric.buildActivity(ALCVideoDetail.class, intent).setup().get();
        // Built while offline, the screen shows no_network and hides the content frame straight
        // away, with no wait.
        assertEquals(View.VISIBLE, video.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.content_frame_video).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // After the network is restored, retry loads the video; the wait ends once the player
        // field is set, even though the WebView ends up showing the video.
        video.findViewById(R.id.network_retry_btn).performClick();
        TestServer.idleUntil(() -> player(video) != null);
        assertEquals(View.GONE, video.findViewById(R.id.no_network).getVisibility());
        WebView web = video.findViewById(R.id.web_video_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.youtube_view).getVisibility());
        // The loaded HTML must use the given URL with fs=0 appended as the iframe's src.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("src=\"http://cdn.news.example/kenya/videos/?fs=0\""));
    }

    /**
     * The field is private, so it is read by reflection; a reflection failure becomes an
     * AssertionError, so the test fails instead of getting null.
     */
    private static StandInYouTubePlayer player(ALCVideoDetail video) {
        try {
            Field field = ALCVideoDetail.class.getDeclaredField("mYouTubePlayer");
            field.setAccessible(true);
            return (StandInYouTubePlayer) field.get(video);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
