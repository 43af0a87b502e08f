/*
 * Supplies one ViewPager page per home-page item, choosing the fragment from the item's URL type
 * and using the item's name as the tab title. Each fragment created is recorded by position, so
 * callers can reach live pages through getFragment or getLiveFragments. updateData swaps the item
 * list and notifies the adapter. Because getItemPosition always answers POSITION_NONE, the pager
 * then rebuilds every page.
 */
package com.belsadex.news.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.belsadex.news.R;
import com.belsadex.news.fragment.FLCNewsFragment;
import com.belsadex.news.fragment.FLCSearchResults;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

/**
 * FragmentStatePagerAdapter for the search result tabs which supplies the fragments of the ViewPager and
 * refreshes them when the data changes.
 */
public class CLCSearchPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount is 0 until updateData supplies items.
     */
    private RealmList<CLCRealmHomePageItems> mHomePageItems = new RealmList<>();

    private Activity mActivity;
    /**
     * Maps each position to the last fragment created there. A rebuilt page overwrites its entry,
     * and this class never removes entries.
     */
    private final SparseArray<Fragment> mPageReferences = new SparseArray<Fragment>();


    public CLCSearchPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        CLCRealmHomePageItems homePageItem = mHomePageItems.get(position);
        Bundle bundle = new Bundle();

        // Only position 0 starts as true, but each recognized URL type below sets the flag to true
        // again, so every returned fragment receives true.
        if (position == 0) {
            bundle.putBoolean("first_tab_home", true);
        } else {
            bundle.putBoolean("first_tab_home", false);
        }


        // URL types are compared ignoring case. "newslist" gets a news fragment tagged with the
        // search string. "photohomepage" and "videohomepage" each get a search-results fragment
        // tagged with that type. A null or unrecognized type returns null and records nothing.
        if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("newslist")) {
            fragment = new FLCNewsFragment();
            bundle.putBoolean("first_tab_home", true);
            bundle.putString("intent_extra_realm_news_url_type", mActivity.getResources().getString
                    (R.string.search));
            ((FLCNewsFragment) fragment).setArguments(bundle);
            mPageReferences.put(position, fragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase(
                "photohomepage")) {
            fragment = new FLCSearchResults();
            bundle.putBoolean("first_tab_home", true);

            bundle.putString("intent_extra_realm_news_url_type", "photohomepage");
            fragment.setArguments(bundle);
            mPageReferences.put(position, fragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase(
                "videohomepage")) {
            fragment = new FLCSearchResults();
            bundle.putBoolean("first_tab_home", true);
            bundle.putString("intent_extra_realm_news_url_type", "videohomepage");
            fragment.setArguments(bundle);
            mPageReferences.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mHomePageItems.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mHomePageItems.get(position).getmName();
    }

    public Fragment getFragment(int key) {
        return mPageReferences.get(key);
    }

    public SparseArray<Fragment> getLiveFragments() {
        return mPageReferences;
    }

    public void updateData(RealmList<CLCRealmHomePageItems> homePageItems) {
        mHomePageItems = homePageItems;
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged in updateData recreates all
        // fragments through getItem.
        return POSITION_NONE;
    }


}
