/*
 * Checks the gallery detail screen opened from the Photos drawer section. The pager and the
 * thumbnail strip must agree on the selected image, and the share and comment actions must use the
 * current image. The strip marks the selected thumbnail by hiding its galleryImageOverlayLyt, so
 * overlay gives GONE for the selected position and VISIBLE for the others. The selection is moved
 * from both sides, by a strip tap and by the pager's setCurrentItem. The comment action depends on
 * the country setting, which is switched to Uganda at the end.
 */
package com.belsadex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.TestServer;
import com.belsadex.newscommon.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ALCPhotoDetailTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void galleryFromThePhotoGridKeepsPagerAndStripInStepAndShares() {
        ALCSecondaryHome photos = Robolectric.buildActivity(ALCSecondaryHome.class,
                TestServer.clickDrawerItem(TestServer.openHome("Kenya"), "Photos")).setup().get();
        TestServer.idleUntil(() -> TestServer.findText(photos.findViewById(R.id.view_pager_home), "Lake Victoria fishermen") != null);
        TextView tile = TestServer.findText(photos.findViewById(R.id.view_pager_home), "Lake Victoria fishermen");
        // The tile is found by its title; its parent also holds the count text, which for this
        // two-image gallery reads "2 Images".
        assertEquals("2 Images", ((TextView) ((View) tile.getParent()).findViewById(R.id.image_count_text)).getText().toString());
        ((View) tile.getParent()).performClick();
        Intent intent = shadowOf(photos).getNextStartedActivity();
        assertEquals(ALCPhotoDetail.class.getName(), intent.getComponent().getClassName());

        ALCPhotoDetail detail = Robolectric.buildActivity(ALCPhotoDetail.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.image_pager);
        RecyclerView strip = detail.findViewById(R.id.photos_horizontal_rec_view);
        // Both thumbnails must be laid out before overlay reads child 0 and child 1.
        TestServer.idleUntil(() -> strip.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, overlay(strip, 0));
        assertEquals(View.VISIBLE, overlay(strip, 1));

        strip.getChildAt(1).findViewById(R.id.gallery_title_image).performClick();
        TestServer.idleUntil(() -> overlay(strip, 1) == View.GONE);
        assertEquals(1, pager.getCurrentItem());
        // Tapping thumbnail 1 moves the pager to image 2 and shows the overlay again on thumbnail
        // 0.
        assertEquals(View.VISIBLE, overlay(strip, 0));

        pager.setCurrentItem(0);
        TestServer.idleUntil(() -> overlay(strip, 0) == View.GONE);
        pager.setCurrentItem(1);
        // Moving the pager updates the strip too; going to 0 and back to 1 leaves image 2 as
        // current for the share and comment checks.
        TestServer.idleUntil(() -> overlay(strip, 1) == View.GONE);

        // The menu item is fed straight to onOptionsItemSelected, without inflating the options
        // menu.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_lyt).getVisibility());
        detail.findViewById(R.id.share_more_container).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser intent carries the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the current image's caption and URL on two lines; "The catch" is the
        // caption of image 2.
        assertEquals("The catch\nhttp://cdn.news.example/img/kenya/photos/lake-2.jpg",
                send.getStringExtra(Intent.EXTRA_TEXT));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_comment));
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(ALCDisqus.class.getName(), comments.getComponent().getClassName());
        assertEquals("http://cdn.news.example/img/kenya/photos/lake-2.jpg", comments.getStringExtra("disqus_article_url"));
        // The comment screen gets the current image's URL and caption as its article URL and
        // title.
        assertEquals("The catch", comments.getStringExtra("disqus_article_title"));

        // Uganda's configuration has comments off: the alert shows instead.
        AppUtils.setCountryType(detail, "Uganda");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_comment));
        assertEquals(detail.getString(R.string.comments_error_message),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // The comment intent was already taken out of the queue above, so null here means this tap
        // started nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static int overlay(RecyclerView strip, int position) {
        return strip.getChildAt(position).findViewById(R.id.galleryImageOverlayLyt).getVisibility();
    }
}
