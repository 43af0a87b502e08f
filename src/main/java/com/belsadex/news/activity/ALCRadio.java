/*
 * Hosts the radio player screen: onCreate places the audio layout in the inherited content frame,
 * then getIntentData works out a stream URL and a title from the launching intent and hands both
 * to an FLCRadio fragment. The intent is read in three passes, and each later source overrides the
 * earlier ones: notification extras first, then a deep link item, then a catalog entry looked up
 * in the database by catalog identifier. The chosen values are also stored in RadioUtils, set as
 * the screen title and sent with an analytics screen view.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCRadio;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * Class /activity/ALCRadio
 * <p>
 * Activity Class for FM Radio Module
 * <p/>
 */
public class ALCRadio extends CLCActionbarBaseActivity {

    /**
     * Tag under which the FLCRadio fragment is added, so it can later be found with
     * findFragmentByTag.
     */
    private String TAG_AUDIO_STREAM_FRAGMENT = "audio_stream";
    /**
     * Catalog entry loaded for the intent's catalog_identifier; stays null when there is no
     * identifier or the lookup throws.
     */
    private CLCRealmHomePageItems mCatalogItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // The layout is inflated with a null parent and then attached to content_frame, so its
        // root takes the default layout params of addView.
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_audio_view, null));
        getIntentData();
    }

    /*get catalog data from intent/notification */
    private void getIntentData() {
        Intent intent = getIntent();
        // Defaults: no stream URL and the string resource title, kept unless a later pass finds
        // something better.
        String streamUrl = null;
        String fmTitle = this.getString(R.string.radio_title);
        // Notification launch: a non-empty catalog identifier builds the item-click catalog for
        // "radio"; otherwise the generic catalog is built and a non-empty stream URL extra is
        // taken.
        if (intent != null && intent.hasExtra(AppConstants.notificationAction)) {
            String catalogIdentifier = intent.getStringExtra("catalog_identifier");
            AppUtils.log("tag", "identifier---" + intent.getStringExtra("catalog_identifier"));
            AppUtils.log("tag", "url---" + intent.getStringExtra(AppConstants.streamUrlKey));
            if (!TextUtils.isEmpty(catalogIdentifier)) {
                createItemClickCatalog("radio", catalogIdentifier);
            } else {
                createCatalog();
                if(intent.hasExtra(AppConstants.streamUrlKey) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.streamUrlKey))){
                    streamUrl = intent.getStringExtra(AppConstants.streamUrlKey);
                }
            }
        } else
            createCatalog();

        // A deep link replaces the URL and title only with non-empty values, e.g. notification URL
        // A plus deep link URL B gives B.
        if (intent != null && intent.hasExtra("is_deeplink_url")) {
            setBackButtonEnabled(true);
            AppUtils.log("TAG", "live radio ");
            CLCDeepLinkHomeItem deepLinkHomeItem = (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
            if (deepLinkHomeItem != null && !TextUtils.isEmpty(deepLinkHomeItem.getUrl())) {
                streamUrl = deepLinkHomeItem.getUrl();
            }
            if (deepLinkHomeItem != null && !TextUtils.isEmpty(deepLinkHomeItem.getTitle())) {
                fmTitle = deepLinkHomeItem.getTitle();
            }
        }

        // Highest-priority pass: the identifier is stored in RadioUtils first, and a found entry
        // always replaces the URL, even with an empty one, while its name replaces the title only
        // when non-empty. If the lookup throws, earlier values stay.
        if (intent != null && intent.hasExtra("catalog_identifier")) {
            RadioUtils.setCatalogIdentifier(intent.getExtras().getString("catalog_identifier"));
            String catalogKey = intent.getExtras().getString("catalog_identifier");
            try {
                mCatalogItems = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(catalogKey);
                if (mCatalogItems != null) {
                    streamUrl = mCatalogItems.getmUrl();
                }
                if (mCatalogItems != null && !TextUtils.isEmpty(mCatalogItems.getmName())) {
                    fmTitle = mCatalogItems.getmName();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // The fragment gets the resolved values only through its arguments; streamUrl may still be
        // null here.
        FLCRadio flcRadio = new FLCRadio();
        Bundle bundle = new Bundle();
        bundle.putString("fm_title", fmTitle);
        bundle.putString(AppConstants.streamUrlKey,streamUrl);
        flcRadio.setArguments(bundle);
        // A fragment restored with the activity's saved state is kept, not added again.
        if (getSupportFragmentManager().findFragmentByTag(TAG_AUDIO_STREAM_FRAGMENT) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.audio_fragment_container, flcRadio, TAG_AUDIO_STREAM_FRAGMENT)
                    .commit();
        }
        CLCGAManager.sendScreenViewWithUrlCD(PageConstants.radioPage, AppUtils.getCountryType(this), streamUrl);
        RadioUtils.setMediaName(fmTitle);
        setTitle(fmTitle);
    }

    /**
     * Empty network callbacks; this screen makes no requests of its own.
     */
    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search and share icons are hidden before the base class prepares the menu.
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
