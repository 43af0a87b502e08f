/*
 * Shows a second-level home screen whose single home-page item is set up in onCreate, either
 * copied from a deep-link payload or looked up by key in the catalog. onCreateView then builds the
 * views, creates the presenter and routes on that item. Items with subcategories, or of type
 * "newslist", fill a ViewPager through the home-fragment adapter. "photohomepage" and
 * "videohomepage" items ask the presenter for remote data; the public update methods save
 * non-empty results to the database or else fall back to cached rows, then show them through a
 * gallery adapter. The host activity must implement OnSetToolbarListener, and a banner ad is
 * requested on load and on every tab change.
 */
package com.belsadex.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCGalleryCategoryPagerAdapter;
import com.belsadex.news.adapter.CLCHomeFragmentAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.presenter.CLCSecondaryHomePresenter;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhoto;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotosList;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoList;

import io.realm.RealmList;
import io.realm.RealmResults;

public class FLCSecondaryHomeFragment extends FLCMainBaseFragment {
    private static final String TAG_WEB_FRAGMENT = "web_view_fragment";

    private static String TAG = FLCSecondaryHomeFragment.class.getSimpleName();
    public Toolbar mToolbar;
    private View mView;
    private ViewPager mHomeViewPager;
    private TabLayout mTabLayout;
    private CLCHomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * The item that drives the whole screen; it stays null when there are no arguments, no match
     * is found or the lookup throws, and loadItemData then shows the no-items layout.
     */
    private CLCRealmHomePageItems mHomePageItem;
    /**
     * Set only by setPhotoHomeViewPager; the gallery tab listener reads it to reach the page
     * fragments.
     */
    private CLCGalleryCategoryPagerAdapter mGalleryCategoryPagerAdapter;
    private ProgressBar mLytProgressBar;
    private LinearLayout mNoNetworkLyt;
    private LinearLayout mHomeLinearLyt;
    private Button mRetryBtn;
    private RelativeLayout adContainer;
    private RelativeLayout mNoItemsLyt;
    /**
     * Created in onCreateView before loadItemData runs, because the photo and video branches call
     * it straight away.
     */
    private CLCSecondaryHomePresenter secondaryHomePresenter;
    private PublisherAdView mAdView;
    /**
     * Passed to the gallery adapter as its parent name; it is filled from the item name only in
     * the photo and video branches of loadItemData.
     */
    private String mGAParentName;
    private String mGAChildName;
    /**
     * Assigned in onAttach and used by initUI, so attachment must happen before the view is
     * created, which the fragment lifecycle ensures.
     */
    OnSetToolbarListener mToolbarCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Only the presence of this key is tested; the payload itself is read under
            // AppConstants.deeplinkExtraKey, and a null payload leaves mHomePageItem null.
            if (getArguments().containsKey("is_deeplink_url")) {
                CLCDeepLinkHomeItem deepLinkURLData = (CLCDeepLinkHomeItem) getArguments().getSerializable(AppConstants.deeplinkExtraKey);
                if (deepLinkURLData != null) {
                    // Only URL, type and title are copied, so a deep-linked item has no
                    // subcategories and loadItemData routes it by URL type alone.
                    mHomePageItem = new CLCRealmHomePageItems();
                    mHomePageItem.setmUrl(deepLinkURLData.getUrl());
                    mHomePageItem.setmUrlType(deepLinkURLData.getUrlType());
                    mHomePageItem.setmName(deepLinkURLData.getTitle());
                }
            } else if (getArguments().containsKey("catalog_identifier")) {
                String identifier = getArguments().getString("catalog_identifier");
                DateLogger.log("tag", "identifier---" + identifier);
                try {
                    if (!TextUtils.isEmpty(identifier)) {
                        // Realm's findFirst returns null when no catalog item has this key, which
                        // leads to the no-items layout.
                        mHomePageItem = CLCLilacApplication.getCatalog().getmHomePageItems().where().equalTo("key", identifier).findFirst();
                    }
                } catch (Exception e) {
                    // The exception is swallowed, so a failed lookup ends the same way as a
                    // missing key: mHomePageItem stays null.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at once here, with a message
            // naming the activity, rather than later inside initUI.
            mToolbarCallback = (OnSetToolbarListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSetToolbarListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before loadItemData, since loadItemData writes to views and to mAdView
        // that initUI looks up.
        mView = inflater.inflate(R.layout.fragment_home, null);
        initUI(mView);
        secondaryHomePresenter = new CLCSecondaryHomePresenter(this);
        loadItemData();
        return mView;
    }

    private void loadBannerADs() {
        DateLogger.log("Ad mob", "loadBannerADs called");
        // Each call installs a fresh listener and sends a fresh request, so switching tabs reloads
        // the banner; the view is hidden on failure and shown once an ad arrives.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DateLogger.log("Ad mob", "onAdFailedToLoad");
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DateLogger.log("Ad mob", "onAdLoaded");
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void loadItemData() {
        // Subcategories take priority over the URL type: an item with three subcategories and type
        // "photohomepage" becomes three tabs, and no network call is made.
        if (mHomePageItem != null && mHomePageItem.getmSubCategoryItem() != null && mHomePageItem.getmSubCategoryItem().size() > 0) {
            updateData(mHomePageItem.getmSubCategoryItem());
        } else if (mHomePageItem != null && !TextUtils.isEmpty(mHomePageItem.getmUrlType()) && mHomePageItem.getmUrlType()
                .equalsIgnoreCase("photohomepage")) {
            mGAParentName = mHomePageItem.getmName();
            showProgressBar(true);
            secondaryHomePresenter.getPhotosHomePageData(mHomePageItem.getmUrl());
        } else if (mHomePageItem != null && !TextUtils.isEmpty(mHomePageItem.getmUrlType()) && mHomePageItem.getmUrlType()
                .equalsIgnoreCase("videohomepage")) {
            mGAParentName = mHomePageItem.getmName();
            // Unlike the photo branch this one does not show the progress bar again, but initUI
            // has already made it visible on the first load.
            secondaryHomePresenter.getVideosHomePageData(mHomePageItem.getmUrl());
        } else if (mHomePageItem != null && !TextUtils.isEmpty(mHomePageItem.getmUrlType()) && mHomePageItem.getmUrlType()
                .equalsIgnoreCase("newslist")) {
            setNewsListItems();
        } else if (mHomePageItem == null) {
            mNoItemsLyt.setVisibility(View.VISIBLE);
        }

        // Runs on every path, including the retry button, so each reload also requests a new
        // banner.
        loadBannerADs();
    }

    private void setNewsListItems() {
        // The item's fields are copied into a new object wrapped in a one-element list, so a news
        // list appears as a single tab through the same updateData path as subcategories.
        CLCRealmHomePageItems newsListBO = new CLCRealmHomePageItems();
        newsListBO.setmUrlType(mHomePageItem.getmUrlType());
        newsListBO.setmName(mHomePageItem.getmName());
        newsListBO.setmUrl(mHomePageItem.getmUrl());
        newsListBO.setmCatalogIcon(mHomePageItem.getmCatalogIcon());
        RealmList<CLCRealmHomePageItems> list = new RealmList<>();
        list.add(newsListBO);

        updateData(list);
    }

    private void initUI(View view) {
        String title = null;

        mToolbar = (Toolbar) view.findViewById(R.id.home_toolbar);
        if (mToolbar != null) {
            // Without an item the title stays null, but the callback is still made so the host can
            // install the toolbar.
            if (mHomePageItem != null) {
                title = mHomePageItem.getmName();
                TextView toolbarText = (TextView) view.findViewById(R.id.home_toolbar_title);
                toolbarText.setVisibility(View.VISIBLE);
                toolbarText.setText(title);
            }
            mToolbarCallback.setToolbarLayout(mToolbar, title);
        }

        mHomeLinearLyt = (LinearLayout) view.findViewById(R.id.home_linear_lyt);
        mHomeViewPager = (ViewPager) view.findViewById(R.id.view_pager_home);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs_top_bar);
        // Tabs stay hidden until data arrives; updateData and the photo and video update methods
        // make them visible.
        mTabLayout.setVisibility(View.GONE);

        mLytProgressBar = (ProgressBar) view.findViewById(R.id.secondary_home_progress_bar);
        // The spinner is shown from the start and is hidden only by the update methods or
        // showListEmptyError.
        showProgressBar(true);

        mNoNetworkLyt = (LinearLayout) view.findViewById(R.id.no_network);
        mRetryBtn = (Button) view.findViewById(R.id.network_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both overlays are cleared before the reload so that a second failure can show
                // its own state afresh.
                mNoItemsLyt.setVisibility(View.GONE);
                mNoNetworkLyt.setVisibility(View.GONE);
                loadItemData();
            }
        });

        mNoItemsLyt = (RelativeLayout) view.findViewById(R.id.no_items_lyt);
        adContainer = (RelativeLayout) view.findViewById(R.id.home_banner_ad_lyt);
        // Video pages use a separate banner view; photo pages and every other case use the default
        // one.
        if (mHomePageItem != null && !TextUtils.isEmpty(mHomePageItem.getmUrlType()) && mHomePageItem.getmUrlType()
                .equalsIgnoreCase("photohomepage")) {
            mAdView = (PublisherAdView) view.findViewById(R.id.home_banner_ad_view);
        } else if (mHomePageItem != null && !TextUtils.isEmpty(mHomePageItem.getmUrlType()) && mHomePageItem.getmUrlType()
                .equalsIgnoreCase("videohomepage")) {
            mAdView = (PublisherAdView) view.findViewById(R.id.videos_home_banner_ad_view);
        } else {
            mAdView = (PublisherAdView) view.findViewById(R.id.home_banner_ad_view);
        }
    }

    private void loadDataForPage(int index) {
        // Only pages that extend FLCMainBaseFragment are asked to load, and a missing fragment at
        // that index is skipped.
        if (mHomeFragmentAdapter != null && mHomeFragmentAdapter.getFragment(index) != null && mHomeFragmentAdapter.getFragment(index) instanceof FLCMainBaseFragment) {
            ((FLCMainBaseFragment) mHomeFragmentAdapter.getFragment(index)).loadData();
        }
    }

    public void showProgressBar(boolean show) {
        // The null check covers calls that arrive before initUI has found the progress bar.
        if (mLytProgressBar != null) {
            if (show) {
                mLytProgressBar.setVisibility(View.VISIBLE);
            } else {
                mLytProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void showNoItemsLyt() {
        mNoItemsLyt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    /**
     * A new adapter is installed before the null check, so a null list leaves an empty pager with
     * the spinner still showing.
     */
    public void updateData(RealmList<CLCRealmHomePageItems> subCategory) {
        setHomeViewPager();

        // Any earlier tabs are replaced rather than merged, because setHomeViewPager always builds
        // a fresh adapter.
        if (subCategory != null) {
            showProgressBar(false);
            if (mHomeFragmentAdapter != null) {
                mHomeFragmentAdapter.updateData(subCategory);
                mHomeFragmentAdapter.notifyDataSetChanged();
                setTabLayout();
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHomeViewPager() {
        // The child fragment manager is used because the pages live inside this fragment, whereas
        // the gallery adapter uses the activity's manager.
        mHomeFragmentAdapter = new CLCHomeFragmentAdapter(getChildFragmentManager());
        mHomeViewPager.setAdapter(mHomeFragmentAdapter);
        // The offscreen page limit reuses the same selectedLocationThemeIndex value that themes
        // the tab bar.
        mHomeViewPager.setOffscreenPageLimit(CLCThemeUtils.selectedLocationThemeIndex);
        mTabLayout.setVisibility(View.GONE);

    }

    private void setTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        CLCThemeUtils.setAppTabLayoutTheme(getActivity(), mTabLayout, CLCThemeUtils.selectedLocationThemeIndex
        );
        // setupWithViewPager creates one tab for each adapter page, so the adapter must already
        // hold its data at this point.
        mTabLayout.setupWithViewPager(mHomeViewPager);

        // On selection the listener moves the pager itself, then asks that page to load and
        // requests a new banner.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.log(TAG, "ON TAB SELECTED" + tab.getPosition());
                mHomeViewPager.setCurrentItem(tab.getPosition());
                loadDataForPage(tab.getPosition());
                loadBannerADs();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void updatePhotosHomePageData(CLCPhotosList photoHome) {
        // Each photo category and gallery gets an identifier built from the item name. For item
        // "Sports", category "Cricket" and gallery "Final", these give "Sports-Cricket" and
        // "Sports-Cricket-Final".
        if (photoHome != null && photoHome.getmResponseList() != null && photoHome.getmResponseList().size() > 0) {
            for (CLCPhoto photos : photoHome.getmResponseList()) {
                // mHomePageItem is non-null here only because loadItemData reaches the presenter
                // call after testing it; calling this without an item would fail.
                photos.setParentName(mHomePageItem.getmName());
                photos.setmPhotoIdentifier(mHomePageItem.getmName() + "-" + photos.getCategorytitle());
                for (CLCPhotoGallery gallery : photos.getGalleries()) {
                    gallery.setmGalleryIdentifier(mHomePageItem.getmName() + "-" + photos.getCategorytitle() + "-" + gallery.getTitle());
                }
            }
            // Fresh results are saved before display, so a later empty response can fall back to
            // them through getPhotoListForKey using the same item name.
            CLCDatabaseController.getInstance().savePhotosHomePageItem(photoHome.getmResponseList());
            setPhotoHomeViewPager(photoHome.getmResponseList(), null);
            setGalleryTabLayout();
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            // Fall back to the photos cached in the database
            RealmResults<CLCPhoto> photosResult = CLCDatabaseController.getInstance().getPhotoListForKey(mHomePageItem.getmName());
            if (photosResult != null && photosResult.size() > 0) {
                RealmList<CLCPhoto> photosList = new RealmList<CLCPhoto>();
                photosList.addAll(photosResult);

                // The cached results are copied into an RealmList because setPhotoHomeViewPager takes
                // that type.
                setPhotoHomeViewPager(photosList, null);
                setGalleryTabLayout();
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                mNoItemsLyt.setVisibility(View.VISIBLE);
            }
        }
        // The spinner is hidden on every path: fresh data, cached data or the no-items layout.
        showProgressBar(false);
    }

    public void updateVideosHomePageData(CLCVideoList videoList) {
        if (videoList != null && videoList.getmResponseList() != null && videoList.getmResponseList().size() > 0) {

            for (CLCVideoData video : videoList.getmResponseList()) {
                // Videos are tagged the same way as photos, joining the item name and the video's
                // getVideos value with a dash, and they are saved under the item name for the
                // cached fallback.
                video.setmVideoIdentifier(mHomePageItem.getmName() + "-" + video.getVideos());
                video.setParentName(mHomePageItem.getmName());
            }
            CLCDatabaseController.getInstance().saveVideosHomePageItem(videoList.getmResponseList());
            setPhotoHomeViewPager(null, videoList.getmResponseList());
            setGalleryTabLayout();
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            // Fall back to the videos cached in the database
            RealmResults<CLCVideoData> videoResults = CLCDatabaseController.getInstance().getVideosListForKey(mHomePageItem.getmName());
            if (videoResults != null && videoResults.size() > 0) {
                // The cached query results are copied into a RealmList because
                // setPhotoHomeViewPager takes that type.
                RealmList<CLCVideoData> videosList = new RealmList<>();
                videosList.addAll(videoResults);
                setPhotoHomeViewPager(null, videosList);
                setGalleryTabLayout();
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                mNoItemsLyt.setVisibility(View.VISIBLE);
            }
        }
        showProgressBar(false);
    }

    private void setPhotoHomeViewPager(RealmList<CLCPhoto> photoHome, RealmList<CLCVideoData> videoList) {
        // A null video list selects photo mode; callers pass exactly one non-null list, and the
        // adapter gets a mode string of "photos" or "videos" to match.
        if (videoList == null) {
            if (photoHome.size() > 0) {
                mGalleryCategoryPagerAdapter = new CLCGalleryCategoryPagerAdapter(getActivity().getSupportFragmentManager(),
                        getActivity().getApplicationContext(), photoHome, null, "photos", mGAParentName);
            } else {
                // An empty list shows the error dialog and returns early, leaving the previous
                // adapter and the spinner state as they were apart from the hidden bar.
                showListEmptyError();
                return;
            }
        } else {
            if (videoList.size() > 0) {
                mGalleryCategoryPagerAdapter = new CLCGalleryCategoryPagerAdapter(getActivity().getSupportFragmentManager(),
                        getActivity().getApplicationContext(), null, videoList, "videos", mGAParentName);
            } else {
                showListEmptyError();
                return;
            }
        }
        mHomeViewPager.setAdapter(mGalleryCategoryPagerAdapter);
        mHomeViewPager.setOffscreenPageLimit(CLCThemeUtils.selectedLocationThemeIndex);
        // The tabs are hidden here; the caller sets them up with setGalleryTabLayout and then
        // shows them.
        mTabLayout.setVisibility(View.GONE);
    }

    private void setGalleryTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        CLCThemeUtils.setAppTabLayoutTheme(getActivity(), mTabLayout, CLCThemeUtils.selectedLocationThemeIndex
        );
        mTabLayout.setupWithViewPager(mHomeViewPager);

        // Works like setTabLayout but goes through the gallery adapter, so pages load only when
        // their tab is picked and only if they extend FLCMainBaseFragment.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mHomeViewPager.setCurrentItem(tab.getPosition());
                if (mGalleryCategoryPagerAdapter.getFragment(tab.getPosition()) instanceof FLCMainBaseFragment) {
                    ((FLCMainBaseFragment) mGalleryCategoryPagerAdapter.getFragment(tab.getPosition())).loadData();
                }
                loadBannerADs();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void showListEmptyError() {
        // The progress bar is hidden directly, without the null check in showProgressBar, so this
        // relies on initUI having run.
        mLytProgressBar.setVisibility(View.GONE);
        DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.error_title), getActivity().getString(R.string.error_msg));
    }


    /**
     * Implemented by the host activity so that the fragment's toolbar is installed by the
     * activity; the label is null when there is no home-page item.
     */
    public interface OnSetToolbarListener {
        public void setToolbarLayout(Toolbar toolbar, String label);
    }

}
