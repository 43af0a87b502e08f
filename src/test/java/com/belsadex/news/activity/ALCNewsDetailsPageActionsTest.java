/*
 * Exercises the actions on an article page opened from the first story in a home list. It covers
 * sharing, the overflow menu's favourite and offline entries, the author row and its list of
 * further authors, and the comments icon for a country with comments on and one with them off.
 * openFirstArticle stores the home in mMain, and openFromDrawer reuses it to reach the drawer
 * lists that the menu actions fill. Drawer slides and dialogs advance only when the test idles the
 * main looper by hand, since nothing draws frames in these tests.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class ALCNewsDetailsPageActionsTest {
    /**
     * The first Kenya story in the stub data; both the share text and the favourites list must
     * show it.
     */
    private static final String TITLE = "Nairobi: city council approves new bus routes";
    /**
     * The article link, which appears in the share text and in the comments page query.
     */
    private static final String LINK = "http://cdn.news.example/kenya/articles/ke-101.html";

    /**
     * Set by openFirstArticle and read by openFromDrawer, so an article must be opened first.
     */
    private ALCMainActivity mMain;

    @Before
    public void setUp() {
        TestServer.start();
        // As on a device, a view animation runs only while the view is drawn: the endless
        // thumbnail cycle of the home list's videos tile then never holds up the main looper.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        // Restores the default so that later tests in the same process do not inherit real
        // animations.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void shareSendsTitleAndLink() {
        ALCNewsDetailsPage page = openFirstArticle("Kenya");
        page.findViewById(R.id.icon_share).performClick();
        // Tapping share first reveals the share panel, and its more option sends the chooser.
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_lyt).getVisibility());
        page.findViewById(R.id.share_more_container).performClick();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the title, a newline, then the link.
        assertEquals(TITLE + "\n" + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuAddsAndRemovesAndTheDrawerListsShowIt() {
        ALCNewsDetailsPage page = openFirstArticle("Kenya");
        // The picks run in order: favourite, save offline, then remove from offline. Favourites
        // therefore ends with one story and offline with none.
        pickMenuItem(page, page.getString(R.string.add_to_favourites));
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        pickMenuItem(page, page.getString(R.string.save_to_offline));
        pickMenuItem(page, page.getString(R.string.remove_from_offline));
        assertEquals("Removed from Offline News", ShadowToast.getTextOfLatestToast());

        // Both drawer lists read stored data, so they show what the menu has just changed.
        ALCRealmNewsActivity favourites = openFromDrawer(page.getString(R.string.favourite));
        RecyclerView list = favourites.findViewById(R.id.recycler_news_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.small_news_title_text);
        assertEquals(TITLE, row.getText().toString());

        ALCRealmNewsActivity offline = openFromDrawer(page.getString(R.string.offline_news));
        TextView empty = offline.findViewById(R.id.no_items_text_view);
        assertTrue(empty.isShown());
        assertEquals("No Offline News to display.", empty.getText().toString());
    }

    @Test
    public void authorRowOpensDetailsAndMoreListsAllAuthors() {
        ALCNewsDetailsPage page = openFirstArticle("Kenya");
        page.findViewById(R.id.author_lyt).performClick();
        ALCAuthorDetails author = Robolectric.buildActivity(ALCAuthorDetails.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Jane Wanjiru", ((TextView) author.findViewById(R.id.author_name_text)).getText().toString());
        WebView biography = author.findViewById(R.id.author_web_view);
        // The biography goes into the WebView as HTML data with a base URL, not as a loaded
        // address.
        assertTrue(shadowOf(biography).getLastLoadDataWithBaseURL().data.contains("Jane Wanjiru writes for the news desk."));
        // A second screen gets an already escaped biography. The check shows the entities reach
        // the page as written rather than decoded into tags.
        ALCAuthorDetails escaped = Robolectric.buildActivity(ALCAuthorDetails.class, new Intent(author.getIntent())
                .putExtra("author_biography", "Writes on &lt;b&gt;politics&lt;/b&gt;")).setup().get();
        WebView escapedBiography = escaped.findViewById(R.id.author_web_view);
        assertTrue(shadowOf(escapedBiography).getLastLoadDataWithBaseURL().data.contains("Writes on &lt;b&gt;politics&lt;/b&gt;"));
        ImageView photo = author.findViewById(R.id.author_profile_image);
        // The photo loads asynchronously, so the wait ends once a bitmap is set.
        TestServer.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        TextView more = page.findViewById(R.id.more_authors);
        // The stub article has three authors; one is shown in the row, which leaves two for the
        // label.
        assertEquals("+2 more", more.getText().toString());
        more.performClick();
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("tag_author_dialog");
        RecyclerView authors = dialog.getView().findViewById(R.id.authors_recycler_view);
        assertEquals(3, authors.getAdapter().getItemCount());
        TextView name = authors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.author_name);
        assertEquals("Amina Hassan", name.getText().toString());
        // Tapping the third author opens that author's details, just as the row on the page does.
        authors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.author_lyt).performClick();
        ALCAuthorDetails third = Robolectric.buildActivity(ALCAuthorDetails.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Amina Hassan", ((TextView) third.findViewById(R.id.author_name_text)).getText().toString());
    }

    @Test
    public void commentIconOpensTheDisqusPage() {
        ALCNewsDetailsPage page = openFirstArticle("Kenya");
        page.findViewById(R.id.icon_comment).performClick();
        ALCDisqus disqus = Robolectric.buildActivity(ALCDisqus.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(1, TestServer.fragmentsAfterRecreate(ALCDisqus.class, disqus.getIntent(), R.id.discuss_fragment_container));
        WebView comments = disqus.findViewById(R.id.discuss_webview);
        // The comments address names the country's forum and carries the article link. The title
        // part that follows is not checked.
        assertTrue(shadowOf(comments).getLastLoadedUrl().startsWith(
                "http://cdn.news.example/disqus/comments.html?forum=kenya-news&url=" + LINK + "&title="));
    }

    @Test
    public void commentIconShowsTheAlertWhereCommentsAreOff() {
        ALCNewsDetailsPage page = openFirstArticle("Uganda");
        page.findViewById(R.id.icon_comment).performClick();
        // With comments off for Uganda, no screen starts, and an alert shows the configured
        // message instead.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(page.getString(R.string.comments_error_message), shadowOf(alert).getMessage().toString());
    }

    /**
     * Waits for the current home list to hold items, taps the first item's big tile and builds the
     * details page from the intent it starts. The final idle lets the page finish its own loading.
     */
    private ALCNewsDetailsPage openFirstArticle(String country) {
        mMain = TestServer.openHome(country);
        ViewPager pager = mMain.findViewById(R.id.view_pager_home);
        TestServer.idleUntil(() -> {
            RecyclerView list = pager.findViewById(R.id.recycler_news_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = pager.findViewById(R.id.recycler_news_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.big_container_lyt).performClick();
        ALCNewsDetailsPage page = Robolectric.buildActivity(ALCNewsDetailsPage.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private void pickMenuItem(ALCNewsDetailsPage page, String title) {
        // Each call reopens the overflow menu and invokes its click listener directly, since the
        // popup is never drawn.
        page.findViewById(R.id.details_more_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // Fails the test when no item has that title, as happens once an entry has been replaced
        // by its opposite.
        throw new AssertionError("no menu item " + title);
    }

    private ALCRealmNewsActivity openFromDrawer(String name) {
        DrawerLayout drawer = mMain.findViewById(R.id.drawer_layout);
        // Opens with animation, unlike clickDrawerItem in TestServer, so settle is needed to run
        // the slide to its end.
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        RecyclerView catalog = mMain.findViewById(R.id.lyt_list_catalog);
        // Scrolling to the last entry binds the rows near the end of the list. Rows without a
        // holder are skipped, so an entry that is still unbound is reported as absent.
        catalog.scrollToPosition(catalog.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < catalog.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = catalog.findViewHolderForAdapterPosition(i);
            if (row != null && name.equals(((TextView) row.itemView.findViewById(R.id.txt_catalog_item)).getText().toString())) {
                row.itemView.findViewById(R.id.catalog_item_container).performClick();
                // The drawer starts the chosen screen only after it has slid shut, hence the
                // second settle.
                settle(drawer);
                ALCRealmNewsActivity list = Robolectric.buildActivity(ALCRealmNewsActivity.class,
                        shadowOf(mMain).getNextStartedActivity()).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return list;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    /**
     * Lets the drawer's slide run to its end, as the frames drawn on a device do.
     */
    private void settle(DrawerLayout drawer) {
        // A one-second idle covers the slide's time, computeScroll then steps the drawer's drag
        // helper to the end of its settle, and the last idle runs whatever the finished slide
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
