/*
 * Supplies a ViewPager with one grid fragment per gallery category, using video grids when the
 * page title is "videos" and photo grids for any other title. getItem builds each fragment with a
 * Bundle holding the category identifier, the parent name and the gallery type, while getCount and
 * getPageTitle read whichever list that same title selects. A SparseArray of page references is
 * filled in both getItem and instantiateItem and emptied in destroyItem, so getFragment and
 * getLiveFragments reflect the pages currently attached, by position. destroyItem also detaches
 * each fragment's view and removes the fragment in its own transaction before the superclass runs.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belsadex.news.fragment.FLCMainBaseFragment;
import com.belsadex.news.fragment.FLCPhotoGridFragment;
import com.belsadex.news.fragment.FLCVideoGridFragment;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhoto;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;

import io.realm.RealmList;

public class CLCGalleryCategoryPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;

    private String mParentName;
    private String mPageTitle;
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null, which getCount treats as zero pages.
     */
    private RealmList<CLCPhoto> mPhotosCategory = new RealmList<CLCPhoto>();
    private RealmList<CLCVideoData> mVideosList = new RealmList<CLCVideoData>();

    /**
     * Maps a page position to the fragment last created or instantiated there. Entries are removed
     * when a page is destroyed, so lookups for off-screen positions return null.
     */
    private final SparseArray<Fragment> mPageReferences;

    public CLCGalleryCategoryPagerAdapter(FragmentManager fm, Context context,
                                          RealmList<CLCPhoto> photoCategoryList,
                                          RealmList<CLCVideoData> videosList,
                                          String pageTitle, String parentName) {
        super(fm);
        this.mVideosList = videosList;
        mPageReferences = new SparseArray<>();
        mContext = context;
        this.mPhotosCategory = photoCategoryList;
        this.mPageTitle = pageTitle;
        this.mParentName = parentName;
    }


    @Override
    public Fragment getItem(int position) {

        FLCMainBaseFragment fragment = null;

        Bundle bundle = new Bundle();

        // if the position is the first tab then add the boolean extra to the fragment
        if (position == 0) {
            bundle.putBoolean("first_tab_home", true);
        } else {
            bundle.putBoolean("first_tab_home", false);
        }


        // The title acts as the gallery-type switch: only the exact, case-sensitive "videos"
        // selects video grids. mPageTitle must be non-null, because equals is called on it.
        if (mPageTitle.equals("videos")) {
            FLCVideoGridFragment videoGridFragment = new FLCVideoGridFragment();
            fragment = videoGridFragment;
            // Arguments are set only for a non-empty list. getCount reports zero pages for an
            // empty or null list, so the pager has no position to request.
            if (mVideosList != null && mVideosList.size() > 0) {
                // The position indexes the list directly, so position 2 takes the identifier of
                // the third video entry. Both branches store it under the same
                // "photo_category_identifier" key.
                bundle.putString("photo_category_identifier", mVideosList.get(position).getmVideoIdentifier());
                bundle.putString("ga_parent_name", mParentName);
                bundle.putString("gallery_type", mPageTitle);
                videoGridFragment.setArguments(bundle);
            }
            // Storing the fragment here as well as in instantiateItem lets getFragment find a new
            // page before instantiateItem records it again.
            mPageReferences.put(position, fragment);
        } else {
            FLCPhotoGridFragment flcPhotosFragment = new FLCPhotoGridFragment();
            fragment = flcPhotosFragment;
            if (mPhotosCategory != null && mPhotosCategory.size() > 0) {
                bundle.putString("photo_category_identifier", mPhotosCategory.get(position).getmPhotoIdentifier());
                bundle.putString("ga_parent_name", mParentName);
                bundle.putString("gallery_type", mPageTitle);
                flcPhotosFragment.setArguments(bundle);
            }
            mPageReferences.put(position, flcPhotosFragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count follows the same title switch as getItem, so every position the pager requests
        // exists in the list that getItem reads.
        if (mPageTitle.equals("videos")) {
            if (mVideosList != null)
                return mVideosList.size();
        } else {
            if (mPhotosCategory != null)
                return mPhotosCategory.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mPageTitle.equals("videos")) {
            if (mVideosList != null) {
                // A non-empty title is parsed as HTML, so entities and tags display as styled
                // text. An empty or null title is returned unchanged.
                return !TextUtils.isEmpty(mVideosList.get(position).getVideos()) ? Html.fromHtml(mVideosList.get(position).getVideos()) : mVideosList.get(position).getVideos();
            }
        } else {
            if (mPhotosCategory != null) {
                return !TextUtils.isEmpty(mPhotosCategory.get(position).getCategorytitle()) ? Html.fromHtml(mPhotosCategory.get(position).getCategorytitle()) : mPhotosCategory.get(position).getCategorytitle();
            }
        }
        // Reached only when the list selected by the title is null.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a restored fragment rather than calling getItem, so the
        // fragment is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mPageReferences.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int key) {
        return mPageReferences.get(key);
    }


    /**
     * Returns the adapter's own map, so callers see later puts and removes, and any change they
     * make alters what getFragment returns.
     */
    public SparseArray<Fragment> getLiveFragments() {
        return mPageReferences;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        try {
            // The reference is dropped first, so getFragment no longer returns a page that is
            // being torn down.
            mPageReferences.remove(position);
            Fragment fragment = ((Fragment) object);
            if (fragment != null) {
                fragment.onDestroyView();
            }
            View view = fragment.getView();
            ViewPager vp = (ViewPager) container;
            vp.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
            super.destroyItem(container, position, object);
            return;
        }

        // Exceptions from the manager lookup or the commit are swallowed, so the superclass call
        // below still runs.
        try {
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        } catch (Exception e) {
        }
        // FragmentStatePagerAdapter then saves the fragment's state and removes it in the
        // adapter's pending transaction.
        super.destroyItem(container, position, object);
    }

}
