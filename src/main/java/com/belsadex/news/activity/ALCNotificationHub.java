/*
 * Hosts NotificationHubFragment inside the action bar base activity: onCreate sets the title,
 * calls createCatalog, inflates the hub layout into the base content frame, adds the fragment and
 * sends a screen view with the country. The options menu hides search and share and shows the tick
 * icon.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.NotificationHubFragment;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * Notification hub main activity. This activity hosts the notification hub fragment
 */
public class ALCNotificationHub extends CLCActionbarBaseActivity {

    /**
     * Tag used to find an existing hub fragment before adding one.
     */
    private final String TAG_NOTIFICATION_HUB_FRAGMENT = "notification_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.notification_hub));

        createCatalog();

        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // The hub layout is inflated before initUI because the fragment container lives in it.
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_notification_hub, null));

        initUI();

        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.settingsPage, AppUtils.getCountryType(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Only the tick icon is shown in this screen's menu.
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        setTickIconMenuViewVisibility(true);

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ILCDataModel data) {

    }

    private void initUI() {
        // A new fragment is built each time but only added when none is found under the tag.
        NotificationHubFragment notificationHubFragment = new NotificationHubFragment();
        // A fragment restored with the activity's saved state is kept, not added again.
        if (getSupportFragmentManager().findFragmentByTag(TAG_NOTIFICATION_HUB_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notification_hub_fragment_container, notificationHubFragment, TAG_NOTIFICATION_HUB_FRAGMENT).commit();
        }
    }
}
