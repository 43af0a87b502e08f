/*
 * Hosts the notification-category screen. onCreate sets up the shared action bar with title, home
 * and back, and shows the tick icon. It then inflates this screen's layout into the base
 * activity's content frame, adds an FLCNotificationCategory fragment into that layout's container,
 * and reports a screen view with the current country. The layout must be inflated before initHome
 * runs, because the fragment transaction targets a container view that exists only inside it. The
 * network callbacks are required by the base class but do nothing here.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCNotificationCategory;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;

/**
 * Notifications Category Screen
 */

public class ALCNotificationsCategory extends CLCActionbarBaseActivity {

    /**
     * Tag given to the added fragment when it is registered with the fragment manager.
     */
    private final String TAG_NOTIFICATION_CAT_FRAGMENT = "notification_category_fragment";

    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.notification));
        setHomeIconEnabled(true);
        setBackButtonEnabled(true);
        setTickIconMenuViewVisibility(true);
        mFrameLayout = findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_alcnotifications_category, null));

        initHome();

        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.notificationPage, AppUtils.getCountryType(this));
    }

    private void initHome() {
        FLCNotificationCategory categoryFragment = new FLCNotificationCategory();
        // A fragment restored with the activity's saved state is kept, not added again.
        if (getSupportFragmentManager().findFragmentByTag(TAG_NOTIFICATION_CAT_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notification_cat_fragment_container, categoryFragment, TAG_NOTIFICATION_CAT_FRAGMENT).commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These settings are applied again on every menu preparation, so the tick is the only
        // extra icon shown whatever state the shared action bar was left in.
        setSearchIconMenuViewVisibility(false);
        setTickIconMenuViewVisibility(true);
        setShareIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
