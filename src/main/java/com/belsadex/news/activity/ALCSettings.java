/*
 * Shows the settings screen. After the base activity is set up, the settings layout is inflated
 * into its content frame, the settings fragment is added once under a tag, and a screen view is
 * logged with the user's country. The menu hides search and share and shows the tick icon.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCSettingsFragment;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * This is settings page activity class
 */
public class ALCSettings extends CLCActionbarBaseActivity {
    private final String TAG_SETTINGS_FRAGMENT = "settings_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.settings));
        createCatalog();
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // The layout is inflated before initSettings because the fragment goes into
        // settings_fragment_container.
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_settings, null));
        initSettings();
        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.settingsPage,
                AppUtils.getCountryType(ALCSettings.this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        setTickIconMenuViewVisibility(true);
        return super.onPrepareOptionsMenu(menu);
    }

    private void initSettings() {
        FLCSettingsFragment settingsFragment = new FLCSettingsFragment();
        // A fragment restored with the activity's saved state is kept, not added again.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, settingsFragment, TAG_SETTINGS_FRAGMENT).commit();
        }
    }

    /**
     * Both network callbacks required by the base type are left empty here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ILCDataModel response) {

    }

}
