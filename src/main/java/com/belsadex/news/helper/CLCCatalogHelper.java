/*
 * Binds the home page catalog to a RecyclerView inside a navigation drawer and reacts to taps on
 * its rows. A tap saves the list's scroll offset and the tapped item on the application object,
 * then either acts at once or records a pending action. onDrawerClosed later runs that pending
 * action, loading the page and sending an analytics event. onResume clears the pending action and,
 * on the main screen, makes the first item the saved one. setItemClickedPosition and
 * updateItemPosition restore the scroll offset and the highlighted item from that shared
 * application state.
 */
package com.belsadex.news.helper;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import com.belsadex.news.R;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.CLCActionbarBaseActivity;
import com.belsadex.news.adapter.CLCCatalogAdapter;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

/**
 * A utility class for working Catalog.
 */
public class CLCCatalogHelper implements Animation.AnimationListener,
        CLCCatalogAdapter.ILCCatalogItemClickListener {

    /**
     * Pending actions read by onDrawerClosed. Only ACTION_LAUNCH_NEW_ACTIVITY causes work there;
     * the other two let the drawer close with no page load.
     */
    private static final int ACTION_REFRESH_DRAWER_LIST = 500;
    private static final int ACTION_LAUNCH_NEW_ACTIVITY = 501;
    private static final int ACTION_IGNORE_LOAD = 502;
    private View mCatalogHolder;
    private RecyclerView mRecyclerCatalog;
    private CLCCatalogAdapter mCatalogAdapter;
    private CLCRealmHomePageItems mCurrentHomePageItem;
    /**
     * Holds the item saved before the latest tap. After a tap that will load a page, it is set to
     * the tapped item, which onDrawerClosed then loads.
     */
    private CLCRealmHomePageItems mPreviousHomePageItem;
    private CLCRealmHomePage mCatalog;
    /**
     * Starts empty so the adapter and the tap handler still work when no catalog is given;
     * otherwise the catalog's own item list replaces it.
     */
    private RealmList<CLCRealmHomePageItems> mCatalogList = new RealmList<>();
    private final CLCActionbarBaseActivity mActivity;
    private final DrawerLayout mDrawerLayout;
    private int mCurrentAction = ACTION_REFRESH_DRAWER_LIST;
    private int mScrollPosition;

    /**
     * The drawer views are looked up in the activity here, so its layout must already be set. The
     * catalog may be null.
     */
    public CLCCatalogHelper(CLCActionbarBaseActivity activity, CLCRealmHomePage catalog,
            DrawerLayout drawerLayout) {
        mActivity = activity;
        mCatalog = catalog;
        if (mCatalog != null) {
            mCatalogList = mCatalog.getmHomePageItems();
        }
        mDrawerLayout = drawerLayout;
        initializeUI();
    }

    private void initializeUI() {
        mCatalogHolder = mActivity.findViewById(R.id.lyt_drawer_catalog);
        mRecyclerCatalog = (RecyclerView) mCatalogHolder.findViewById(R.id.lyt_list_catalog);
        mRecyclerCatalog.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerCatalog.setLayoutManager(linearLayoutManager);
        mCatalogAdapter = new CLCCatalogAdapter(mActivity, mCatalogList, this);
        mRecyclerCatalog.setAdapter(mCatalogAdapter);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onCatalogItemClicked(final int position) {

        // Only an empty list is guarded; the position is used directly as an index.
        if (mCatalogList.size() > 0) {
            mCurrentHomePageItem = mCatalogList.get(position);
            if (mCurrentHomePageItem != null && mCatalog != null) {
                // Stores the pixel offset before the drawer closes, so setItemClickedPosition can
                // scroll back to it later.
                saveClickedItemOffset(position);
                // Reads the old saved item before overwriting it, because the name comparison
                // below needs the previous value.
                mPreviousHomePageItem = ((CLCLilacApplication) mActivity.getApplication())
                        .getCatalogSavedItem();
                ((CLCLilacApplication) mActivity.getApplication())
                        .setCatalogSavedItem(mCurrentHomePageItem);
                // Home items need no deferred load: the drawer is closed on the main screen, and
                // any other activity is finished.
                if (mCurrentHomePageItem.ismIsFromHome()) {
                    if (mActivity instanceof ALCMainActivity) {
                        mDrawerLayout.closeDrawers();
                    }
                    removeThebacksSateActivity();
                } else {
                    // Outside the main screen, tapping the item that is already saved only closes
                    // the drawer. Names are compared ignoring case, so a saved "Sports" and a
                    // tapped "sports" give ACTION_IGNORE_LOAD.
                    if (!(mActivity instanceof ALCMainActivity) && mPreviousHomePageItem != null && mPreviousHomePageItem
                            .getmName().equalsIgnoreCase(mCurrentHomePageItem.getmName())) {
                        AppUtils.log("TAG", "NOT INSTANCE ON MAINACTIVITY ");
                        mCurrentAction = ACTION_IGNORE_LOAD;
                        mDrawerLayout.closeDrawers();
                    } else {
                        AppUtils.log("TAG", "MAINACTIVITY");
                        // The load waits for onDrawerClosed, which takes the URL type and name
                        // from this field.
                        mPreviousHomePageItem = mCurrentHomePageItem;
                        mCurrentAction = ACTION_LAUNCH_NEW_ACTIVITY;
                        mDrawerLayout.closeDrawers();
                    }
                }


            }
        }
    }

    private void saveClickedItemOffset(final int position) {

       // Pixels scrolled from the top of the list, saved on the application.
       final int offset = mRecyclerCatalog.computeVerticalScrollOffset();
        mScrollPosition = position;
        ((CLCLilacApplication) mActivity.getApplication()).setItemOffset(offset);
    }

    /**
     * Called when the drawer closes. It acts only if the last tap set ACTION_LAUNCH_NEW_ACTIVITY
     * and onResume has not reset it since. It finishes a non-main activity, logs the event, and
     * loads the tapped item's page.
     */
    public void onDrawerClosed() {
        if (mCurrentAction == ACTION_LAUNCH_NEW_ACTIVITY) {
            AppUtils.log("tag", "on drawer closed ");
            removeThebacksSateActivity();
            CLCGAManager.sendEventWithCD(PageConstants.catalogPage, mPreviousHomePageItem.getmUrlType(), "catalog", mPreviousHomePageItem.getmName(), 
            		AppUtils.getCountryType(mActivity));
            mActivity.loadPage(mPreviousHomePageItem.getmUrlType(), mPreviousHomePageItem.getmName(), true);
        }
    }

    private void removeThebacksSateActivity() {
        if (!(mActivity instanceof ALCMainActivity)) {
            mActivity.finish();
        }
    }

    /**
     * Hands the adapter the catalog's current items; does nothing when no catalog was given.
     */
    public void updateCatalog() {
        if (mCatalogAdapter != null && mCatalog != null) {
            mCatalogAdapter.updateData(mCatalog.getmHomePageItems());
        }
    }

    public void onResume() {
        // Clearing the pending action means a drawer close after coming back to this screen does
        // not repeat the last load.
        mCurrentAction = ACTION_REFRESH_DRAWER_LIST;
        if (mActivity instanceof ALCMainActivity) {
            setCatalogHomePosition();
        }
    }

    /**
     * Makes the first catalog item the saved item, redraws its row and scrolls to the top. The
     * scroll is posted to the view's queue so it runs after pending layout work.
     */
    private void setCatalogHomePosition() {

        try {
            if (mCatalog != null && mCatalog.getmHomePageItems() != null && mCatalog
                    .getmHomePageItems().size() > 0 && mCatalog.getmHomePageItems().get(0) != null) {
                ((CLCLilacApplication) mActivity.getApplication())
                        .setCatalogSavedItem(mCatalog.getmHomePageItems().get(0));
                if (mCatalogAdapter != null) {
                    mCatalogAdapter.notifyItemChanged(0);
                }
                mRecyclerCatalog.post(new Runnable() {

                    @Override
                    public void run() {
                        mRecyclerCatalog.scrollToPosition(0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scrollBy is relative, so the saved offset lands on the original position only when the list
     * starts at the top.
     */
    public void setItemClickedPosition() {

        try {

            if (mRecyclerCatalog != null) {
                final int offset = ((CLCLilacApplication) mActivity.getApplication()).getItemOffset();
               AppUtils.log("TAG", "SCROLL TO CURRENTPOSITION---" + "offset --" + offset);
                mRecyclerCatalog.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerCatalog.scrollBy(0, offset);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a Realm query to find the first item whose mUrlType and mName match, marks it as saved
     * and refreshes the adapter. If nothing matches, no state changes.
     */
    public void updateItemPosition(String urlType, String identifier) {
       AppUtils.log("tag", "url type" + urlType);
        if (mCatalogList != null) {
            CLCRealmHomePageItems currentItem = mCatalogList.where().equalTo("mUrlType", urlType)
                    .equalTo("mName", identifier).findFirst();
            if (currentItem != null) {
                mCurrentHomePageItem = currentItem;
                ((CLCLilacApplication) mActivity
                        .getApplication()).setCatalogSavedItem(mCurrentHomePageItem);
                updateCatalog();
            }
        }
    }

}
