/*
 * Drives the News Beeps screen end to end under Robolectric against feeds served for the test. It
 * opens the Kenya home, follows the drawer item to ALCRealmNewsActivity, and checks that three
 * beeps are listed and stored under the newsBeep type. It then edits the beeps feed inside a
 * temporary copy of the sample data, which a second server serves, so that one refresh fails and
 * the next adds a new beep. After that it opens an item, and finally rebuilds the screen with no
 * active network to check that the stored list comes back in the refreshed order.
 */
package com.belsadex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCRealmNewsActivity;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.newsserver.StubNewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsBeepFragmentTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so deleting and rewriting
     * the feed below never touches the sample data itself.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until the test starts the copy server, which is why tearDown checks it before
     * stopping it.
     */
    private StubNewsServer mCopyServer;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Null when the test failed before serveCopyOfSampleData returned.
        if (mCopyServer != null) {
            mCopyServer.stop();
        }
    }

    @Test
    public void beepsAreListedStoredRefreshedOpenedAndKeptOffline() throws Exception {
        ALCMainActivity main = TestServer.openHome("Kenya");
        File copy = folder.newFolder("newsdata");
        // Kept in a field so that tearDown stops this server even when a later assertion fails.
        mCopyServer = TestServer.serveCopyOfSampleData(copy);
        // The feed file inside the copy, kept under the host and then the path of its URL; the
        // refresh steps below delete it and then rewrite it.
        File beepsFeed = new File(copy, "cdn.news.example/kenya/beeps.json");

        Intent intent = TestServer.clickDrawerItem(main, "News Beeps");
        assertEquals(ALCRealmNewsActivity.class.getName(), intent.getComponent().getClassName());
        ALCRealmNewsActivity beeps = Robolectric.buildActivity(ALCRealmNewsActivity.class, intent).setup().get();
        // Recreating the activity must leave exactly one fragment in the container, not a second
        // one stacked on the first.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCRealmNewsActivity.class, intent, R.id.home_fragment_container));
        // A link without its item still opens the list screen.
        Robolectric.buildActivity(ALCRealmNewsActivity.class, new Intent(beeps, ALCRealmNewsActivity.class)
                .putExtra("is_deeplink_url", true)).setup();
        RecyclerView list = beeps.findViewById(R.id.recycler_news_list);
        // The sample feed holds three beeps, so three adapter items mean the load has finished.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        List<String> first = Arrays.asList("Fuel prices unchanged this month", "Power back after a short outage",
                "Airport opens a new terminal");
        assertEquals(first, TestServer.titles(list, R.id.description));
        assertEquals(3, CLCDatabaseController.getInstance().getNewsItemsByItemUrlType("newsBeep").size());

        // A refresh fails while the feed is gone; once the feed starts with a new beep, pull to
        // refresh puts it on top of the stored ones and the error goes.
        String feed = new String(Files.readAllBytes(beepsFeed.toPath()), StandardCharsets.UTF_8);
        SwipeRefreshLayout swipe = beeps.findViewById(R.id.swipe_refresh_layout);
        // With the file gone, the next pull gets no feed, and the error layout must show.
        beepsFeed.delete();
        TestServer.pullToRefresh(swipe);
        TestServer.idleUntil(() -> beeps.findViewById(R.id.data_display_error_layout).isShown());
        // The rewrite copies the first object, from the first '{' through the '}' that closes its
        // "\n  }," line, and changes its id from ke-181 to ke-189 and its title. It inserts that
        // copy plus a comma right after the opening '[', so "[{…ke-181…},{…}]" becomes
        // "[{…ke-189…Rain…},{…ke-181…},{…}]". The copy step relies on the first entry closing with
        // a two-space-indented "},".
        Files.write(beepsFeed.toPath(), feed.replaceFirst("\\[", "[" + feed.substring(feed.indexOf('{'),
                feed.indexOf("\n  },") + 4).replace("ke-181", "ke-189")
                .replace("Fuel prices unchanged this month", "Rain expected in the west") + ",")
                .getBytes(StandardCharsets.UTF_8));
        TestServer.pullToRefresh(swipe);
        // Four items means the new beep was merged with the three stored ones rather than
        // replacing them.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(beeps.findViewById(R.id.data_display_error_layout).isShown());
        List<String> refreshed = new ArrayList<>(first);
        // The new beep must come first, with the earlier three after it in their old order.
        refreshed.add(0, "Rain expected in the west");
        assertEquals(refreshed, TestServer.titles(list, R.id.description));

        // Position 1 now holds the first of the original beeps, so the started intent must open
        // that article.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Fuel prices unchanged this month", TestServer.articleTitle(shadowOf(beeps).getNextStartedActivity()));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the rebuilt screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This reuses the same intent in a new activity, so the four titles can only come from
        // what was stored during the refresh.
        ALCRealmNewsActivity offline = Robolectric.buildActivity(ALCRealmNewsActivity.class, intent).setup().get();
        RecyclerView stored = offline.findViewById(R.id.recycler_news_list);
        TestServer.idleUntil(() -> stored.getAdapter().getItemCount() > 0);
        assertEquals(refreshed, TestServer.titles(stored, R.id.description));
    }

}
