/*
 * Checks the Live TV screen in two ways. Opened from the drawer, it must load the country's stream
 * page into its WebView, keep one fragment in its container after being recreated, and hide the
 * error layout. Opened from a deep link with no URL, it must show the error layout and load
 * nothing.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.utils.DeepLinkUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALCLiveTvTest {

    @Test
    public void liveTvItemLoadsTheStreamPage() {
        // There is no setUp here because openHome starts the stub server itself.
        ALCMainActivity main = TestServer.openHome("Kenya");
        Intent intent = TestServer.clickDrawerItem(main, "Live TV");
        assertEquals(ALCLiveTv.class.getName(), intent.getComponent().getClassName());

        ALCLiveTv liveTv = Robolectric.buildActivity(ALCLiveTv.class, intent).setup().get();
        WebView web = liveTv.findViewById(R.id.live_tv_webview);
        // Recreating the screen, as a rotation does, must not add a second fragment to the
        // container, so the count stays at one.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCLiveTv.class, intent, R.id.live_tv_fragment_container));
        assertEquals("http://cdn.news.example/kenya/pages/live-tv.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, liveTv.findViewById(R.id.error_lyt).getVisibility());
        assertEquals("Live TV", ((TextView) liveTv.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void deepLinkWithoutUrlShowsTheErrorLayout() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        // The deep link carries no page address, so the screen has nothing to load.
        DeepLinkUtility.launchDeepLinkWithData(main, DeepLinkUtility.getDeepLinkDataItem("nationnews://livetv"), false);
        Intent intent = shadowOf(main).getNextStartedActivity();

        ALCLiveTv liveTv = Robolectric.buildActivity(ALCLiveTv.class, intent).setup().get();
        assertEquals(View.VISIBLE, liveTv.findViewById(R.id.error_lyt).getVisibility());
        assertNull(shadowOf((WebView) liveTv.findViewById(R.id.live_tv_webview)).getLastLoadedUrl());
    }
}
