/*
 * Shows a photo gallery as a large swipeable pager with a horizontal thumbnail strip beneath it.
 * onCreate builds the views first and only then calls loadGalleryDetails. That method takes a
 * gallery from one of three intent sources, marks the default photo selected and fills both
 * adapters. The page listener and the thumbnail click callback keep pager and strip in step: each
 * rewrites every photo's selected flag inside a Realm transaction and refreshes the strip. The
 * page listener also updates the share link and title used by the share and comment menu items.
 * onStart and onStop bracket the visible time for an analytics timing event.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCGalleryImagePagerAdapter;
import com.belsadex.news.adapter.CLCPhotoDetailRecyclerAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.helper.CLCShareHelper;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRelatedGallery;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGalleryItem;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotos;
import com.belsadex.newscommon.entity.Search.CLCPhotoItems;

import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Photo Detail Screen
 *
 */
public class ALCPhotoDetail extends CLCActionbarBaseActivity implements CLCPhotoDetailRecyclerAdapter.ILCGalleryImageClickListener  {

    private RecyclerView mPhotosRecyclerView;
    private LinearLayoutManager horizontalLayoutManager;
    private CLCPhotoDetailRecyclerAdapter mClcPhotoDetailRecyclerAdapter;

    private ViewPager mImagePager;
    private CLCGalleryImagePagerAdapter clcGalleryImagePagerAdapter;

    private RelativeLayout mGalleryRootLyt;
    private LatoTextView mGalleryTitleText;
    private ScrollView mScrollView;
    private CLCShareHelper mShareHelper;
    private String mIdentifier;
    private CLCPhotoGallery mPhotoGallery;

    /**
     * Index of the photo shown first. It is 0 unless the search path supplies photo_item_position,
     * and it drives the pager start, the strip position and the initial selected flag.
     */
    private int mDefaultItemPosition = 0;
    /**
     * Image URL of the current page, used both for sharing and as the article URL passed to the
     * comments screen.
     */
    private String mShareLink;
    /**
     * Pager items built from the gallery photos, keeping only those with a non-empty image or
     * description.
     */
    private ArrayList<CLCPhotoGalleryItem> mImageItems;
    /**
     * Title of the current photo: its phototitle when non-empty, otherwise its plain title.
     */
    private String mShareTitle;
    /**
     * Analytics parent and child names taken from the intent; they stay null when the extras are
     * absent.
     */
    private String mParentName = null, mChildName = null;

    /**
     * Layout unit from DateLogger.getGridUnit. The strip height, pager padding and strip scroll
     * offset are all derived from it.
     */
    private int mGridUnit;
    /**
     * Pixel offset the strip keeps between its start and the selected thumbnail when a page
     * changes.
     */
    private int scrollOffsetVal;


    /**
     * Set in onStart and read in onStop to measure time on screen.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLCDatabaseController.getInstance().validateRealmConfiguration(this);
        mFrameLayout = findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_photo_gallery, null));
        // The views must exist before loadGalleryDetails, which sets adapters on the strip and the
        // pager.
        initToolBar();
        initView();
        loadGalleryDetails();


    }

    private void initToolBar() {

        setTitle(getResources().getString(R.string.photos));
        setHomeIconEnabled(true);
        setBackButtonEnabled(true);
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        // Returns true without calling super, so menu_gallery is the menu inflated at this level.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setSearchIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if (mShareHelper != null) {
                // The helper receives the link and title at click time, because both change as
                // pages are swiped.
                mShareHelper.setmShareLink(mShareLink);
                mShareHelper.setmShareTitle(mShareTitle);
                mShareHelper.setShareCategory(getResources().getString(R.string.photos));
                mShareHelper.setmSelectedCountry(AppUtils.getCountryType(this));
                mShareHelper.onShareItemClick();
            }
        } else if (item.getItemId() == R.id.action_comment) {
            goToComments();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Checks whether comments are enabled in the app configuration for the selected country.
     * @return true if comments are enabled
     */
    private boolean isCommentsEnabled() {
        // Defaults to false, so a missing configuration, an unrecognised country or a missing
        // per-country configuration all leave comments disabled.
        boolean isCommentsEnabled = false;
        if(CLCLilacApplication.getConfiguration() == null){
            return isCommentsEnabled;
        }

        String selectedCountry = AppUtils.getCountryType(ALCPhotoDetail.this);

        int selectedCountryPosition = -1;
        // Kenya, Uganda and Tanzania map to 0, 1 and 2. Any other string leaves -1, which matches
        // no case below, so the result stays false.
        switch (selectedCountry){
            case "Kenya":
                selectedCountryPosition = 0;
                break;
            case "Uganda":
                selectedCountryPosition = 1;
                break;
            case "Tanzania":
                selectedCountryPosition = 2;
                break;
        }
        switch (selectedCountryPosition){
            case 0:
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                    isCommentsEnabled = CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableComments();
                }
                break;
            case 1:
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                    isCommentsEnabled = CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableComments();
                }
                break;
            case 2:
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                    isCommentsEnabled = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableComments();
                }
                break;
        }
        return isCommentsEnabled;
    }

    /**
     * This Method is used for navigation to comments
     */
    private void goToComments(){

        // Disabled comments show an alert. With comments enabled but no gallery loaded, nothing
        // happens at all.
        if(!isCommentsEnabled()){
            DialogHelper.showAlertDialog(ALCPhotoDetail.this, getResources().getString
                    (R.string.comments_error_title), getResources().getString(R.string.comments_error_message));
        } else if(mPhotoGallery != null) {
            //GA
            CLCGAManager.sendEventWithCD(PageConstants.photosGalleryPage, "comment", "News", mPhotoGallery.getTitle(), AppUtils.getCountryType
                    (ALCPhotoDetail.this), mParentName, mChildName);

            // ALCDisqus receives the current image URL as the article URL. The title extra is
            // added only when the title is non-empty.
            Intent intent = new Intent(ALCPhotoDetail.this, ALCDisqus.class);
            intent.putExtra("disqus_article_url", mShareLink);
            if (!TextUtils.isEmpty(mShareTitle)) {
                intent.putExtra("disqus_article_title", mShareTitle);
            }
            startActivity(intent);
        }
    }

    private void loadGalleryDetails() {

        mPhotoGallery = getDataFromIntent();
        // The gallery needs at least one photo. Otherwise the no-items text replaces the gallery
        // layout and sharing is hidden.
        if (mPhotoGallery != null && mPhotoGallery.getPhotos() != null && mPhotoGallery.getPhotos().size() > 0) {
            //setting the default item selected
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The default photo's flag is written inside a Realm.Transaction, the same way
                    // the page-change and click handlers later rewrite all the flags.
                    mPhotoGallery.getPhotos().get(mDefaultItemPosition).setIsSelectedImage(true);
                }
            });

            mClcPhotoDetailRecyclerAdapter = new CLCPhotoDetailRecyclerAdapter(ALCPhotoDetail.this, mPhotoGallery.getPhotos(), this);
            mPhotosRecyclerView.setAdapter(mClcPhotoDetailRecyclerAdapter);
            mPhotosRecyclerView.scrollToPosition(mDefaultItemPosition);
            mImageItems = new ArrayList<>();
            // Each pager item takes photourl (else pic) for its image, and photocaption (else
            // caption) for its description.
            for (CLCPhotos photos : mPhotoGallery.getPhotos()) {
                CLCPhotoGalleryItem galleryItem = new CLCPhotoGalleryItem();
                if (!TextUtils.isEmpty(photos.getPhotourl())) {
                    galleryItem.setImage(photos.getPhotourl());
                } else {
                    galleryItem.setImage(photos.getPic());
                }

                if (!TextUtils.isEmpty(photos.getPhotocaption())) {
                    galleryItem.setDescription(photos.getPhotocaption());
                } else if (!TextUtils.isEmpty(photos.getCaption())) {
                    galleryItem.setDescription(photos.getCaption());
                }
                // A photo with neither an image nor a description is left out of the pager.
                if (!TextUtils.isEmpty(galleryItem.getDescription()) || !TextUtils.isEmpty(galleryItem.getImage())) {
                    mImageItems.add(galleryItem);
                }
            }

            // set first item values
            mShareLink = mImageItems.get(mDefaultItemPosition).getImage();
            // The share title comes from the gallery photo at the same index: its phototitle when
            // non-empty, otherwise its title.
            if(!TextUtils.isEmpty(mPhotoGallery.getPhotos().get(mDefaultItemPosition).getPhototitle())) {
                mShareTitle = mPhotoGallery.getPhotos().get(mDefaultItemPosition).getPhototitle();
            } else {
                mShareTitle = mPhotoGallery.getPhotos().get(mDefaultItemPosition).getTitle();

            }

            clcGalleryImagePagerAdapter = new CLCGalleryImagePagerAdapter(ALCPhotoDetail.this, mImageItems);
            mImagePager.setAdapter(clcGalleryImagePagerAdapter);
            // The share link and title set above belong to this same index, so they match the
            // first page shown.
            mImagePager.setCurrentItem(mDefaultItemPosition);
            mImagePager.setOffscreenPageLimit(0);

        } else {

            findViewById(R.id.no_items_text).setVisibility(View.VISIBLE);
            mGalleryRootLyt.setVisibility(View.GONE);
            setShareIconMenuViewVisibility(false);
        }
    }

    /**
     * Chooses a source by intent extras in priority order. is_from_search builds a fresh gallery
     * from the serialized search list. is_from_details_screen takes one related gallery of a
     * stored news item. Otherwise an identifier alone loads the stored gallery. Returns null when
     * no source yields a gallery. The method also reads the analytics names and sends the screen
     * view.
     */
    private CLCPhotoGallery getDataFromIntent() {

        CLCPhotoGallery photoGallery = null;

        Intent intent = getIntent();
        // The identifier is read first because both the details-screen path and the stored-gallery
        // path depend on it.
        if(intent != null && intent.hasExtra("photo_details_identifier")){
            mIdentifier = intent.getStringExtra("photo_details_identifier");
        }

        if (intent != null && intent.hasExtra("is_from_search")) {
            if(intent.hasExtra("photo_item_position")) {
                mDefaultItemPosition = intent.getIntExtra("photo_item_position", 0);
            }
            ArrayList<CLCPhotoItems> photoItemses = (ArrayList<CLCPhotoItems>) intent.getSerializableExtra("photos_search_list");
            photoGallery = new CLCPhotoGallery();
            RealmList<CLCPhotos> lclPhotosList = new RealmList<>();
            // Search items are copied into new CLCPhotos using the same fallbacks as the pager:
            // photourl else pic, photocaption else caption. This path never sets a gallery title.
            for (CLCPhotoItems photoItems : photoItemses) {
                CLCPhotos photos = new CLCPhotos();
                if (!TextUtils.isEmpty(photoItems.getPhotourl())) {
                    photos.setPhotourl(photoItems.getPhotourl());
                } else {
                    photos.setPhotourl(photoItems.getPic());
                }
                if (!TextUtils.isEmpty(photoItems.getPhotocaption())) {
                    photos.setPhotocaption(photoItems.getPhotocaption());
                } else {
                    photos.setPhotocaption(photoItems.getCaption());
                }

                if(!TextUtils.isEmpty(photoItems.getPhototitle())) {
                    photos.setTitle(photoItems.getPhototitle());
                } else {
                    photos.setTitle(photoItems.getPhototitle());
                }
                lclPhotosList.add(photos);
            }
            photoGallery.setPhotos(lclPhotosList);
        } else if (intent != null && intent.hasExtra("is_from_details_screen")) {

            // This path needs both the identifier, which names the stored news list, and
            // list_position, which picks the item within it.
            if (!TextUtils.isEmpty(mIdentifier) && intent.hasExtra("list_position")) {

                ArrayList<CLCNewsItem> newsListItems = CLCDatabaseController.getInstance().getNewsItems(mIdentifier);

                int itemPosition = intent.getIntExtra("list_position", 0);

                if (newsListItems != null && newsListItems.get(itemPosition) != null && newsListItems.get(itemPosition).getmRelatedGallery() != null) {

                    if (intent.hasExtra("photo_item_position")) {

                        // Index into the news item's related galleries. Only that one gallery's
                        // photos and title are used.
                        int photoItemPosition = intent.getIntExtra("photo_item_position", 0);

                        CLCRelatedGallery detail = newsListItems.get(itemPosition).getmRelatedGallery().get(photoItemPosition);

                        photoGallery = new CLCPhotoGallery();
                        RealmList<CLCPhotos> photos = new RealmList<>();
                        photos.addAll(detail.getPhoto());
                        photoGallery.setPhotos(photos);
                        photoGallery.setTitle(detail.getTitle());
                    }
                }
            }
        } else if(!TextUtils.isEmpty(mIdentifier)){

            // When several stored galleries match the identifier, only the first is used.
            RealmResults<CLCPhotoGallery> galleryItems = CLCDatabaseController.getInstance().getGalleryItem(mIdentifier);
            if(galleryItems != null && galleryItems.size() > 0){

                CLCPhotoGallery detail = galleryItems.get(0);
                photoGallery = new CLCPhotoGallery();
                photoGallery.setPhotos(detail.getPhotos());
                photoGallery.setTitle(detail.getTitle());
            }
        }

        if (intent != null && intent.hasExtra("ga_child_name")) {
            mChildName = intent.getStringExtra("ga_child_name");
        }

        if (intent != null && intent.hasExtra("ga_parent_name")) {
            mParentName = intent.getStringExtra("ga_parent_name");
        }

        // Arrival from a details screen is reported as the related-photos page without parent or
        // child names. Every other source is reported as the photo gallery page with those names.
        if (intent != null && intent.hasExtra("is_from_details_screen")) {
            CLCGAManager.sendScreenViewWithCountryCD(PageConstants.relatedPhotosPage, AppUtils.getCountryType(this));
        } else {
            CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.photosGalleryPage, AppUtils.getCountryType(this), mParentName, mChildName);
        }
        return photoGallery;
    }

    private void initView() {
        mShareHelper = new CLCShareHelper(ALCPhotoDetail.this);

        mGalleryRootLyt = findViewById(R.id.gallery_root_lyt);
        mGridUnit = DateLogger.getGridUnit(ALCPhotoDetail.this);
        // The offset is four grid units: for example, with a unit of 20 it is 20*16/4 = 80 pixels.
        scrollOffsetVal=(mGridUnit*16)/4;
        mPhotosRecyclerView = findViewById(R.id.photos_horizontal_rec_view);
        // the thumbnail strip is four grid units high
        mPhotosRecyclerView.getLayoutParams().height = (mGridUnit * 4);
        DateLogger.log("mPhotosRecyclerView height", "" + mGridUnit * 4);
        mPhotosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A horizontal, non-reversed layout, kept in a field so the page listener can scroll the
        // strip.
        horizontalLayoutManager = new LinearLayoutManager(ALCPhotoDetail.this, LinearLayoutManager.HORIZONTAL, false);
        mPhotosRecyclerView.setLayoutManager(horizontalLayoutManager);

        initViewPager();
    }

    private void initViewPager() {

        mImagePager = findViewById(R.id.image_pager);
        // Half a grid unit of padding on the left, top and right, and none at the bottom next to
        // the strip.
        mImagePager.setPadding(mGridUnit / 2, mGridUnit / 2, mGridUnit / 2, 0);
        DateLogger.log("total height", "" + mGridUnit * 16);
        DateLogger.log("pager height", "" + mGridUnit * 10);

        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // The share link follows the new page, using the pager position directly as an
                // index into mImageItems.
                mShareLink = mImageItems.get(position).getImage();

                // The size and null checks stop a position past the end of the photo list from
                // replacing the current share title.
                if(mPhotoGallery != null && mPhotoGallery.getPhotos() != null && mPhotoGallery.getPhotos().size() > position && mPhotoGallery.getPhotos().get(position) != null) {
                    if(!TextUtils.isEmpty(mPhotoGallery.getPhotos().get(position).getPhototitle())) {
                        mShareTitle = mPhotoGallery.getPhotos().get(position).getPhototitle();
                    } else {
                        mShareTitle = mPhotoGallery.getPhotos().get(position).getTitle();

                    }
                }
                // Scrolls the strip so the selected thumbnail sits scrollOffsetVal pixels from the
                // strip's start.
                horizontalLayoutManager.scrollToPositionWithOffset(position, scrollOffsetVal);

                CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (mPhotoGallery != null && mPhotoGallery.getPhotos() != null && mPhotoGallery.getPhotos().size() > 0) {
                            // Every flag is rewritten so exactly one photo, the one at the new
                            // position, is selected. For example, with 5 photos and position 2,
                            // only index 2 ends up true.
                            for (int itemIndex = 0; itemIndex < mPhotoGallery.getPhotos().size(); itemIndex++) {
                                if (position == itemIndex) {
                                    mPhotoGallery.getPhotos().get(itemIndex).setIsSelectedImage(true);
                                } else {
                                    mPhotoGallery.getPhotos().get(itemIndex).setIsSelectedImage(false);
                                }
                            }
                        }
                        if(mClcPhotoDetailRecyclerAdapter != null) {
                            // The adapter is handed the list again so the strip redraws with the
                            // new selection.
                            mClcPhotoDetailRecyclerAdapter.updatePhotos(mPhotoGallery.getPhotos());
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onGalleryImageClicked(final CLCPhotos gallery, final int position) {
        // Clicking the thumbnail already shown does nothing. Otherwise the flags are updated and
        // the pager moves, and the pager's page listener then repeats the flag update and sets the
        // share values.
        if(mImagePager != null && position != mImagePager.getCurrentItem()) {
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The flags change only when the clicked photo has a non-empty photourl; the
                    // pager still moves either way.
                    if (gallery != null && gallery.getPhotourl() != null && !gallery.getPhotourl().isEmpty()) {
                        if (mPhotoGallery != null && mPhotoGallery.getPhotos() != null && mPhotoGallery.getPhotos().size() > 0) {
                            for (int itemIndex = 0; itemIndex < mPhotoGallery.getPhotos().size(); itemIndex++) {
                                if (position == itemIndex) {
                                    mPhotoGallery.getPhotos().get(itemIndex).setIsSelectedImage(true);
                                } else {
                                    mPhotoGallery.getPhotos().get(itemIndex).setIsSelectedImage(false);
                                }
                            }
                        }
                        if (mClcPhotoDetailRecyclerAdapter != null) {
                            mClcPhotoDetailRecyclerAdapter.updatePhotos(mPhotoGallery.getPhotos());
                        }
                    }
                }
            });
            mImagePager.setCurrentItem(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Timing restarts each time the screen becomes visible, so each onStop reports only the
        // latest visible stretch.
        startTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        final long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(startTime);

        // No timing event is sent when no gallery was loaded. The gallery title that labels the
        // event is null on the search path.
        if(mPhotoGallery != null) {
            CLCGAManager.sendUserTimingEvent(PageConstants.photosGalleryPage, mPhotoGallery.getTitle(),
                    AppUtils.getCountryType(this), mParentName, mChildName, timeSpentInMilliSeconds);
        }
    }
}
