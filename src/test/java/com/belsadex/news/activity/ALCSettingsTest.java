/*
 * Checks the settings screen reached from the home drawer: the fragment count after recreation,
 * the shown country, push state and version, and the About us page and feedback mail it starts.
 * openSettings and text are package-private static helpers, usable from other tests in this
 * package.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALCSettingsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void drawerSettingsShowsCountryPushStateVersionAboutUsAndFeedback() {
        ALCSettings settings = openSettings(TestServer.openHome("Kenya"));
        // After the activity is recreated, exactly one settings fragment must sit in the
        // container, so recreation must not add a second.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCSettings.class, settings.getIntent(), R.id.settings_fragment_container));
        assertEquals("Kenya", text(settings, R.id.current_country));
        assertEquals("Off", text(settings, R.id.notification_txt));
        assertEquals("v 1.0", text(settings, R.id.version_text));

        settings.findViewById(R.id.about_us_lyt).performClick();
        ALCWebView about = Robolectric.buildActivity(ALCWebView.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView page = about.findViewById(R.id.web_page_webview);
        // About us starts ALCWebView, whose WebView must load the chosen country's about page.
        assertEquals("http://cdn.news.example/kenya/pages/about.html", shadowOf(page).getLastLoadedUrl());

        settings.findViewById(R.id.feedback_lyt).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback must use ACTION_SENDTO with a mailto address and the subject Feedback.
        assertEquals("mailto:feedback@kenya.news.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens the drawer, taps its Settings row and opens the screen started once the drawer closes.
     */
    static ALCSettings openSettings(ALCMainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, and the wait makes sure it is fully open before its
        // rows are read.
        drawer.openDrawer(GravityCompat.START, false);
        TestServer.idleUntil(() -> drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView list = main.findViewById(R.id.lyt_list_catalog);
        // Settings sits near the end of the catalog, so the list scrolls to the last item before
        // its children are read, since only laid-out rows are children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.idleUntil(() -> true);
        View row = null;
        // The loop keeps the last visible row whose label is Settings; if none matches, row stays
        // null and the test fails at the click.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_catalog_item);
            if ("Settings".contentEquals(text.getText())) {
                row = list.getChildAt(i).findViewById(R.id.catalog_item_container);
            }
        }
        row.performClick();
        // The settings screen starts only after the drawer closes, so each poll calls
        // computeScroll to move the close on until an activity has been started.
        TestServer.idleUntil(() -> {
            drawer.computeScroll();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCSettings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ALCSettings.class, intent).setup().get();
    }

    /**
     * The view at id must be a TextView in the activity's layout, or the cast fails.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
