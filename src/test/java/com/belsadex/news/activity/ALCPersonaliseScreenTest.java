/*
 * Checks that ticking a category on the personalise screen adds it as a home tab. The test goes
 * from the drawer to Settings and then to the personalise screen, and ticks Athletics. It backs
 * out of both screens, pauses and resumes the home activity, and then reads the tab titles in
 * order. row finds a category row by its shown text, scrolling the list one position at a time.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALCPersonaliseScreenTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void tickedCategoryBecomesAHomeTab() {
        ALCMainActivity main = TestServer.openHome("Kenya");
        Intent intent = TestServer.clickDrawerItem(main, "Settings");
        ALCSettings settings = Robolectric.buildActivity(ALCSettings.class, intent).setup().get();
        settings.findViewById(R.id.personalize_your_topic).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ALCPersonaliseScreen.class.getName(), intent.getComponent().getClassName());

        ALCPersonaliseScreen personalise = Robolectric.buildActivity(ALCPersonaliseScreen.class, intent).setup().get();
        // Recreating the screen must leave exactly one fragment in its container.
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCPersonaliseScreen.class, intent, R.id.personalise_fragment_container));
        RecyclerView categories = personalise.findViewById(R.id.personalise_category_list);
        TestServer.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        row(categories, "Athletics").findViewById(R.id.child_item_lyt).performClick();
        // The row is looked up again after the click, because the view holder may have been
        // rebound.
        assertTrue(((CheckBox) row(categories, "Athletics").findViewById(R.id.sub_cat_checkBox)).isChecked());

        personalise.onBackPressed();
        settings.onBackPressed();
        // Robolectric does not resume main when the other activities finish, so the pause and
        // resume are driven here by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        TestServer.idleUntil(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The ticked category appears after Opinion and before My News.
        assertEquals(Arrays.asList("Top Stories", "Politics", "Business", "Opinion", "Athletics", "My News"), titles);
    }

    /**
     * Scrolls to each position in turn, because only laid-out rows have view holders. A row counts
     * only if its sub_cat_text is shown and matches the text exactly.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The lambda needs an effectively final copy of the loop index.
            int position = i;
            TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.sub_cat_text);
            if (name.isShown() && text.equals(name.getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing category's name.
        throw new AssertionError(text + " is not listed");
    }
}
