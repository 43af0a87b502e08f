/*
 * Supplies a two-page pager whose titles come from the tabs list. Position 0 builds a
 * SelectedTopicFragment wired to the selected-topic click listener, and position 1 builds an
 * FLCPersonaliseFragment wired to the personalise listener. Each fragment built is remembered by
 * position so callers can reach it later through getFragment.
 */
package com.belsadex.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.belsadex.news.fragment.FLCMainBaseFragment;
import com.belsadex.news.fragment.FLCPersonaliseFragment;
import com.belsadex.news.fragment.SelectedTopicFragment;

import java.util.ArrayList;

public class AddTopicAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> mTabs;

    private CLCPersonaliseAdapter.IPersonaliseCategoryClickListener mIPersonaliseCategoryClickListener;
    private SelectedTopicAdapter.IPersonaliseCategoryClickListener mISelectedCategoryClickListener;
    /**
     * Holds the last fragment getItem built for each position; when a page is rebuilt, the new
     * fragment replaces the earlier entry under the same key.
     */
    private final SparseArray<Fragment> mPageReferences = new SparseArray<>();

    public AddTopicAdapter(ArrayList<String> tabs,
                           FragmentManager fm,
                           CLCPersonaliseAdapter.IPersonaliseCategoryClickListener iPersonaliseCategoryClickListener,
                           SelectedTopicAdapter.IPersonaliseCategoryClickListener iSelectedCategoryClickListener) {
        super(fm);
        mTabs = tabs;
        mIPersonaliseCategoryClickListener = iPersonaliseCategoryClickListener;
        mISelectedCategoryClickListener = iSelectedCategoryClickListener;
    }


    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so pages are destroyed and getItem runs again to rebuild them.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        FLCMainBaseFragment fragment = null;
        // Only positions 0 and 1 create a fragment; any other position leaves fragment null.
        switch (position) {
            case 0:
                fragment = new SelectedTopicFragment();
                ((SelectedTopicFragment) fragment).setSelectedCategoryClickListener(mISelectedCategoryClickListener);
                mPageReferences.put(position,fragment);
                break;

            case 1:
                fragment = new FLCPersonaliseFragment();
                ((FLCPersonaliseFragment) fragment).setIPersonaliseCategoryClickListener(mIPersonaliseCategoryClickListener);
                mPageReferences.put(position, fragment);
                break;

        }
        return fragment;
    }

    /**
     * Returns null for a key whose page getItem has not yet built.
     */
    public Fragment getFragment(int key) {
        return mPageReferences.get(key);
    }
}
