/*
 * Drives the topic picker end to end against the stub server. It opens the Kenya home, moves to
 * the last tab and follows its add-topic button into ALCAddTopic. There it ticks topics on the
 * second page, checks and prunes them on the first page, and confirms that the second page's
 * checkboxes match. It then goes back and pauses and resumes the home, so the My News page shows
 * the one kept topic with its story. The private helpers reach views through fragments and scroll
 * each list row into being before reading it, because a RecyclerView binds only the rows near its
 * visible area.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.news.adapter.AddTopicAdapter;
import com.belsadex.news.fragment.MyNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALCAddTopicTest {

    @Before
    public void setUp() {
        // Runs before each test, so the stub server is up and the stored data, configuration and
        // catalog from an earlier test are cleared.
        TestServer.start();
    }

    @Test
    public void topicsAddedInOneTabShowInTheOtherAndInMyNews() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        ViewPager home = main.findViewById(R.id.view_pager_home);
        // The wait below expects the last tab to host MyNewsFragment with its add-topic layout on
        // screen.
        home.setCurrentItem(tabs.getTabCount() - 1);
        TestServer.idleUntil(() -> myNews(main) != null && myNews(main).findViewById(R.id.add_topic_layout).isShown());
        myNews(main).findViewById(R.id.add_topic_button).performClick();
        // Under Robolectric the click only records the started intent, so the test builds the next
        // activity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALCAddTopic.class.getName(), intent.getComponent().getClassName());

        ALCAddTopic addTopic = Robolectric.buildActivity(ALCAddTopic.class, intent).setup().get();
        ViewPager pager = addTopic.findViewById(R.id.topic_pager);
        TestServer.idleUntil(() -> page(pager, 0) != null);
        // With no topic picked yet, the selected page shows its empty layout.
        assertTrue(page(pager, 0).findViewById(R.id.no_selected_topic_lyt).isShown());

        pager.setCurrentItem(1);
        TestServer.idleUntil(() -> page(pager, 1) != null);
        RecyclerView toAdd = page(pager, 1).findViewById(R.id.personalise_category_list);
        // Rows are found by their visible label, and each click on a row's container toggles that
        // topic; here it adds two.
        row(toAdd, R.id.sub_cat_text, "Football").findViewById(R.id.child_item_lyt).performClick();
        row(toAdd, R.id.sub_cat_text, "Coast").findViewById(R.id.child_item_lyt).performClick();

        // Back on the first page the picks are listed in the order they were made: Football, then
        // Coast.
        pager.setCurrentItem(0);
        RecyclerView selected = page(pager, 0).findViewById(R.id.selected_topic_list);
        assertFalse(page(pager, 0).findViewById(R.id.no_selected_topic_lyt).isShown());
        assertEquals(Arrays.asList("Football", "Coast"), texts(selected, R.id.topic_name));
        // Removing Coast here must also untick it on the other page, which the checks below
        // confirm.
        row(selected, R.id.topic_name, "Coast").findViewById(R.id.remove_topic).performClick();
        assertEquals(Arrays.asList("Football"), texts(selected, R.id.topic_name));

        pager.setCurrentItem(1);
        RecyclerView added = page(pager, 1).findViewById(R.id.personalise_category_list);
        assertTrue(((CheckBox) row(added, R.id.sub_cat_text, "Football").findViewById(R.id.sub_cat_checkBox)).isChecked());
        assertFalse(((CheckBox) row(added, R.id.sub_cat_text, "Coast").findViewById(R.id.sub_cat_checkBox)).isChecked());

        // Leaving the picker and then pausing and resuming the home makes My News reload the kept
        // topics. The list fills asynchronously, hence the wait.
        addTopic.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        RecyclerView myNews = myNews(main).findViewById(R.id.my_news_recycler_view);
        TestServer.idleUntil(() -> myNews.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Football"), texts(myNews, R.id.topic_header));
        // Each kept topic brings a header and its stories from the stub feed, so one topic gives
        // one header and one story.
        assertEquals(Arrays.asList("Latest from Football"), texts(myNews, R.id.news_title));
    }

    /**
     * The home tabs are child fragments of a top-level fragment, so the search goes two levels
     * down. It returns null until that page exists.
     */
    private static View myNews(ALCMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof MyNewsFragment) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /**
     * Returns null until the adapter has made the page fragment and its view; callers poll for
     * that.
     */
    private static View page(ViewPager pager, int position) {
        Fragment page = ((AddTopicAdapter) pager.getAdapter()).getFragment(position);
        return page == null ? null : page.getView();
    }

    /**
     * Overloaded by argument type with the int version. It matches only a shown label, so hidden
     * text views in a row are skipped, and it fails the test if no row matches.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView view = row.findViewById(id);
            if (view != null && view.isShown() && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    /**
     * Collects only shown labels, so a row whose layout lacks or hides the view adds nothing.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = row(list, i).findViewById(id);
            if (view != null && view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Scrolls first because a RecyclerView has no holder for off-screen positions. The wait lets
     * layout run until the holder exists.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
