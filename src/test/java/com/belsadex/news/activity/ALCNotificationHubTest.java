/*
 * Checks the notification hub against a served feed. The test opens the hub from the home drawer,
 * compares the listed titles and reads the intents its rows start. It then edits the feed file to
 * test pull to refresh. The edits go only to a copy of the sample data in a temporary folder,
 * served by a second StubNewsServer that tearDown stops, so the shared sample files stay
 * unchanged.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newsserver.StubNewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALCNotificationHubTest {

    /**
     * JUnit deletes this folder after each test, together with the copied feed.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Server over the copied data; it stays null in a test that never copies, hence the check in
     * tearDown.
     */
    private StubNewsServer mCopyServer;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (mCopyServer != null) {
            mCopyServer.stop();
        }
    }

    @Test
    public void hubListsItsFeedOpensItemsAndReloads() throws Exception {
        ALCMainActivity main = TestServer.openHome("Kenya");
        File copy = folder.newFolder("newsdata");
        mCopyServer = TestServer.serveCopyOfSampleData(copy);
        // Inside the copy, the hub feed sits at a path that mirrors its URL's host and path.
        File hubFeed = new File(copy, "cdn.news.example/kenya/hub.json");

        Intent intent = TestServer.clickDrawerItem(main, "Notification Hub");
        assertEquals(ALCNotificationHub.class.getName(), intent.getComponent().getClassName());
        ALCNotificationHub hub = Robolectric.buildActivity(ALCNotificationHub.class, intent).setup().get();
        // Recreating the hub must leave exactly one fragment in its container.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCNotificationHub.class, intent, R.id.notification_hub_fragment_container));
        RecyclerView list = hub.findViewById(R.id.recycler_news_list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> titles = TestServer.titles(list, R.id.small_news_title_text);
        // Six rows: an article first, then section rows such as Business, Photos and Videos.
        assertEquals(6, titles.size());
        assertEquals(Arrays.asList("Parliament debates the Kenya budget", "Business", "Photos", "Videos"),
                titles.subList(0, 4));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(hub).getNextStartedActivity();
        assertEquals(ALCNewsDetailsPage.class.getName(), article.getComponent().getClassName());
        // An article row starts the details page flagged from_notification_hub, with a deep-link
        // item that holds the feed URL and the title.
        assertTrue(article.getBooleanExtra("from_notification_hub", false));
        CLCDeepLinkHomeItem link = (CLCDeepLinkHomeItem) article.getSerializableExtra(AppConstants.deeplinkExtraKey);
        assertEquals("http://cdn.news.example/kenya/news/top-stories.json", link.getUrl());
        assertEquals("Parliament debates the Kenya budget", link.getTitle());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent newsList = shadowOf(hub).getNextStartedActivity();
        assertEquals(ALCRealmNewsActivity.class.getName(), newsList.getComponent().getClassName());
        // A section row starts the list activity instead, with urlType newslist.
        assertEquals("newslist", ((CLCDeepLinkHomeItem) newsList.getSerializableExtra(AppConstants.deeplinkExtraKey)).getUrlType());

        // A refresh fails while the feed is gone; once the feed has lost its first item, pull to
        // refresh shows the feed as it is now and the error goes.
        String feed = new String(Files.readAllBytes(hubFeed.toPath()), StandardCharsets.UTF_8);
        // The feed is read before it is deleted so it can be written back without its first item.
        SwipeRefreshLayout swipe = hub.findViewById(R.id.swipe_refresh_layout);
        hubFeed.delete();
        TestServer.pullToRefresh(swipe);
        // With the file gone, the refresh fails and the error layout shows.
        TestServer.idleUntil(() -> hub.findViewById(R.id.data_display_error_layout).isShown());
        // The rewrite keeps only the text after the first newline-two-spaces-brace-comma, which is
        // 5 characters long, and puts "[" in front of it. This drops the first object and its
        // comma. It depends on the feed's two-space indentation.
        Files.write(hubFeed.toPath(), ("[" + feed.substring(feed.indexOf("\n  },") + 5)).getBytes(StandardCharsets.UTF_8));
        TestServer.pullToRefresh(swipe);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertFalse(hub.findViewById(R.id.data_display_error_layout).isShown());
        // The five rows left are the old rows 2 to 6 in the same order.
        assertEquals(titles.subList(1, 6), TestServer.titles(list, R.id.small_news_title_text));
    }

}
