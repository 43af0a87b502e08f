/*
 * Hosts the topic personalisation screen. onCreate validates the Realm configuration, sets up the
 * action bar and inflates the screen layout into the base content frame. It then adds an
 * FLCPersonaliseFragment under a tag so the fragment can be fetched again later. Leaving through
 * the home or done item asks that fragment to update the tab menu before finishing. The back key
 * instead records an is_personalised preference when the fragment reports changed data. All extra
 * action-bar icons stay hidden.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCPersonaliseFragment;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.PageConstants;

/**
 * 
 * Screen to choose topics for personalisation
 * 
 */
public class ALCPersonaliseScreen extends CLCActionbarBaseActivity {

	private static final String TAG_PERSONALISE_FRAGMENT = "personalise_fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CLCDatabaseController.getInstance().validateRealmConfiguration(this);
		setTitle(getString(R.string.personalise_topic));
		setHomeIconEnabled(true);
		setBackButtonEnabled(true);
		mFrameLayout = findViewById(R.id.content_frame);
		mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_personalise_screen, null));

		initView();
		CLCGAManager.sendScreenViewWithCountryCD(PageConstants.personaliseTopicPage, AppUtils.getCountryType(this));
	}

	private void initView() {
		FLCPersonaliseFragment personaliseFragment = new FLCPersonaliseFragment();
		// A fragment restored with the activity's saved state is kept, not added again.
		if (getSupportFragmentManager().findFragmentByTag(TAG_PERSONALISE_FRAGMENT) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.personalise_fragment_container, personaliseFragment, TAG_PERSONALISE_FRAGMENT)
					.commit();
		}
	}

	@Override
	public void onResponse(ILCDataModel response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		setSearchIconMenuViewVisibility(false);
		setTickIconMenuViewVisibility(false);
		setShareIconMenuViewVisibility(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.action_done) {
			// The fragment is looked up by the tag given in initView. The lookup is null if no
			// fragment is registered under that tag, and in that case the screen just finishes
			// without updating the tab menu.
			FLCPersonaliseFragment personaliseFragment = ((FLCPersonaliseFragment) getSupportFragmentManager().findFragmentByTag(TAG_PERSONALISE_FRAGMENT));
			if (personaliseFragment != null) {
				personaliseFragment.updateTabMenu();
			}
			// finish() runs before the super call, which still receives and handles the same item
			// afterwards.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		FLCPersonaliseFragment personaliseFragment = ((FLCPersonaliseFragment) getSupportFragmentManager().findFragmentByTag(TAG_PERSONALISE_FRAGMENT));
		// Only this back-key path writes is_personalised, and only when the fragment has flagged
		// changed data. The home and done path above never touches this preference.
		if (personaliseFragment != null && personaliseFragment.mIsDataUpdated) {
			DateLogger.saveBooleanPreference(this, "is_personalised", true);
		}

		super.onBackPressed();
	}

}
