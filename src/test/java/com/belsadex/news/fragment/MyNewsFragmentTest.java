/*
 * Robolectric test of the My News tab. After Kenya and the Football and Coast topics are picked on
 * the splash screen, the tab lists the latest news in one section per chosen topic. A tapped row
 * opens its article both online and, offline, from stored news. The helpers reach rows by adapter
 * position, scrolling each into view first, and find the My News list by searching the child
 * fragments of the activity's fragments.
 */
package com.belsadex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCSplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MyNewsFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void myNewsGroupsLatestNewsByChosenTopicsAndOpensAnArticle() {
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).isShown());
        splash.findViewById(R.id.btn_kenya).performClick();
        splash.findViewById(R.id.next_btn).performClick();
        RecyclerView topics = splash.findViewById(R.id.choose_topic_list);
        // Waits for the topic list to show and have items before its rows are searched for topic
        // names.
        TestServer.idleUntil(() -> topics.isShown() && topics.getAdapter().getItemCount() > 0);
        // Topics are found by text rather than by position, since findText scrolls through every
        // row.
        findText(topics, R.id.flow_item_txt, "FOOTBALL").performClick();
        findText(topics, R.id.flow_item_txt, "COAST").performClick();
        splash.findViewById(R.id.choose_topic_btn).performClick();
        ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        // My News is expected to be the last tab, so the pager moves to that index.
        assertEquals("My News", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        pager.setCurrentItem(tabs.getTabCount() - 1);
        // Waits until the My News fragment's list exists and has rows.
        TestServer.idleUntil(() -> {
            RecyclerView list = myNews(main, pager);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = myNews(main, pager);

        // Mombasa and Kilifi are counties of the Coast region; Westlands (Nairobi) is not chosen.
        Map<String, List<String>> sections = new TreeMap<>();
        List<String> rows = null;
        // A row with a topic header starts a new section, and every other row adds its title to
        // the last section started, so the first row must be a header.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView header = row.findViewById(R.id.topic_header);
            if (header != null) {
                rows = new ArrayList<>();
                sections.put(header.getText().toString(), rows);
            } else {
                rows.add(((TextView) row.findViewById(R.id.news_title)).getText().toString());
            }
        }
        // A TreeMap makes the order of sections irrelevant, while the lists still check order
        // within a section: Mombasa before Kilifi.
        Map<String, List<String>> expected = new TreeMap<>();
        expected.put("Football", Arrays.asList("Latest from Football"));
        expected.put("Coast", Arrays.asList("Latest from Mombasa", "Latest from Kilifi"));
        assertEquals(expected, sections);

        assertEquals("Latest from Kilifi", openArticle(main, list, "Latest from Kilifi"));

        // Opened offline, My News shows the stored news, and a tapped article still opens.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is turned off and a new home is built from the same intent, so My News here
        // can only come from stored news.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALCMainActivity offline = Robolectric.buildActivity(ALCMainActivity.class, main.getIntent()).setup().get();
        ViewPager offlinePager = offline.findViewById(R.id.view_pager_home);
        TestServer.idleUntil(() -> offlinePager.getAdapter() != null && offlinePager.getAdapter().getCount() > 0);
        // As online, the last pager page is My News.
        offlinePager.setCurrentItem(offlinePager.getAdapter().getCount() - 1);
        TestServer.idleUntil(() -> myNews(offline, offlinePager) != null && myNews(offline, offlinePager).getAdapter().getItemCount() > 0);
        assertEquals("Latest from Mombasa", openArticle(offline, myNews(offline, offlinePager), "Latest from Mombasa"));
    }

    /** Taps the row with the news title and gives the title of the article page it opens. */
    private static String openArticle(ALCMainActivity main, RecyclerView list, String text) {
        // Scans rows in adapter order, clicks the grid container of the first row whose title
        // matches, then reads the title of the article the home started.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = row(list, i).findViewById(R.id.news_title);
            if (title != null && title.getText().toString().equals(text)) {
                row(list, i).findViewById(R.id.lyt_grid_item).performClick();
                break;
            }
        }
        return TestServer.articleTitle(shadowOf(main).getNextStartedActivity());
    }

    private static RecyclerView myNews(ALCMainActivity main, ViewPager pager) {
        // My News is nested, so the search goes through each top-level fragment's child fragments;
        // it returns null until a MyNewsFragment has a view, and the waiting loops depend on that.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof MyNewsFragment && page.getView() != null) {
                    return page.getView().findViewById(R.id.my_news_recycler_view);
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list scrolls to the position and the looper
        // idles until one is bound.
        list.scrollToPosition(position);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View findText(RecyclerView list, int id, String text) {
        // Returns the first match found in adapter order, and fails naming the text when no row
        // has it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = findText(row(list, i), id, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    private static View findText(View view, int id, String text) {
        // Searches depth-first: a view matches only when its id, type and text all agree,
        // otherwise each child of a ViewGroup is searched in order.
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
