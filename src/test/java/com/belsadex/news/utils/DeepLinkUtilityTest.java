package com.belsadex.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belsadex.news.TestServer;
import com.belsadex.news.activity.ALCLiveTv;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCRadio;
import com.belsadex.news.activity.ALCRealmNewsActivity;
import com.belsadex.news.activity.ALCSecondaryHome;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.activity.ALCWebView;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilityTest {

    /**
     * The same URL goes into every link. It holds no '&' of its own, so it can be placed in the
     * query unencoded and still be read back whole as the url parameter.
     */
    private static final String URL = "http://cdn.news.example/kenya/news/top-stories.json";

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void eachLinkTypeOpensItsScreenThroughTheSplashAndTheHome() {
        // Each row pairs a URL type with the activity it must reach; the three homepage kinds all
        // go to ALCSecondaryHome.
        Object[][] links = {
                {"homepage", ALCSecondaryHome.class},
                {"videohomepage", ALCSecondaryHome.class},
                {"photohomepage", ALCSecondaryHome.class},
                {"webpage", ALCWebView.class},
                {"livetv", ALCLiveTv.class},
                {"radio", ALCRadio.class},
                {"newsdetail", ALCNewsDetailsPage.class},
                {"newslist", ALCRealmNewsActivity.class},
        };
        // Set once before the loop, so every link is handled with Kenya as the country.
        AppUtils.setCountryType(RuntimeEnvironment.getApplication(), "Kenya");
        for (Object[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("nationnews://" + link[0] + "?url=" + URL + "&title=Home"));
            ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class, view).setup().get();
            // The splash may start the home only after setup has returned, so the test idles until
            // an intent is queued; peek leaves that intent in place for getNextStartedActivity.
            TestServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertTrue(home.getBooleanExtra("is_deeplink_url", false));

            // The home is built from the exact intent the splash started, so any deep link extras
            // it carries reach the home.
            ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class, home).setup().get();
            Intent screen = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), screen.getComponent().getClassName());
            CLCDeepLinkHomeItem item = (CLCDeepLinkHomeItem) screen.getSerializableExtra(AppConstants.deeplinkExtraKey);
            // The item's type must be the raw link host, for example "newslist" for the last row.
            assertEquals(link[0], item.getUrlType());
            assertEquals(URL, item.getUrl());
        }
    }
}
