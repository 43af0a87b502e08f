/*
 * Drives the home screen ViewPager from a list of home page items, creating one fragment per item
 * according to its URL type. getItem builds each fragment with a first-tab flag and type-specific
 * arguments, then records it by position for getFragment and getLiveFragments. updateData swaps in
 * a new list and notifies the pager. Because getItemPosition always returns POSITION_NONE, every
 * existing page is destroyed and rebuilt from the new list rather than reused.
 */
package com.belsadex.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;

import com.belsadex.news.fragment.FLCMainBaseFragment;
import com.belsadex.news.fragment.FLCNewsFragment;
import com.belsadex.news.fragment.FLCPhotoGridFragment;
import com.belsadex.news.fragment.FLCVideoGridFragment;
import com.belsadex.news.fragment.FLCWebPageFragment;
import com.belsadex.news.fragment.MyNewsFragment;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

public class CLCHomeFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Entries are overwritten when a position is rebuilt. This adapter does not remove them when
     * pages are destroyed.
     */
    private final SparseArray<Fragment> mPageReferences = new SparseArray<>();
    /**
     * Starts empty, so the pager shows no pages until updateData supplies a list.
     */
    private RealmList<CLCRealmHomePageItems> mHomePageItems = new RealmList<CLCRealmHomePageItems>();

    public CLCHomeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        FLCMainBaseFragment fragment = null;
        // Read before any type check, so the position must be below the list size.
        CLCRealmHomePageItems homePageItem = mHomePageItems.get(position);
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putBoolean("first_tab_home", true);
        } else {
            bundle.putBoolean("first_tab_home", false);
        }

        // URL types are matched case-insensitively. "newslist" and "myNews" receive the type, the
        // name and the category key.
        if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("newslist")) {
            FLCNewsFragment flcNewsFragment = new FLCNewsFragment();
            fragment = flcNewsFragment;
            bundle.putString("intent_extra_realm_news_url_type", homePageItem.getmUrlType());
            bundle.putString("intent_extra_page_title", mHomePageItems.get(position).getmName());
            bundle.putString("intent_extra_home_category_key", mHomePageItems.get(position).getKey());
            flcNewsFragment.setArguments(bundle);
            mPageReferences.put(position, flcNewsFragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("imagelist")) {
            FLCPhotoGridFragment flcPhotoGridFragment = new FLCPhotoGridFragment();
            fragment = flcPhotoGridFragment;
            // Image grids receive only the first-tab flag, with no category identifier.
            flcPhotoGridFragment.setArguments(bundle);
            mPageReferences.put(position, flcPhotoGridFragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("webpage")) {
            FLCWebPageFragment flcWebPageFragment = new FLCWebPageFragment();
            fragment = flcWebPageFragment;
            // Web pages receive the item's URL under "web_url" together with the first-tab flag.
            bundle.putString("web_url", mHomePageItems.get(position).getmUrl());
            flcWebPageFragment.setArguments(bundle);
            mPageReferences.put(position, flcWebPageFragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("videolist")) {
            FLCVideoGridFragment flcVideoGridFragment = new FLCVideoGridFragment();
            fragment = flcVideoGridFragment;
            // Video grids, like image grids, receive only the first-tab flag.
            flcVideoGridFragment.setArguments(bundle);
            mPageReferences.put(position, flcVideoGridFragment);
        } else if (homePageItem.getmUrlType() != null && homePageItem.getmUrlType().equalsIgnoreCase("myNews")) {
            MyNewsFragment myNewsFragment = new MyNewsFragment();
            fragment = myNewsFragment;
            bundle.putString("intent_extra_realm_news_url_type", homePageItem.getmUrlType());
            bundle.putString("intent_extra_page_title", mHomePageItems.get(position).getmName());
            bundle.putString("intent_extra_home_category_key", mHomePageItems.get(position).getKey());
            myNewsFragment.setArguments(bundle);
            mPageReferences.put(position, myNewsFragment);
        }
        // A null or unrecognised URL type returns null and stores no page reference.
        return fragment;
    }

    @Override
    public int getCount() {
        return mHomePageItems.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mHomePageItems != null) {
            // Non-empty names are rendered from HTML, and empty or null names are returned
            // unchanged.
            return !TextUtils.isEmpty(mHomePageItems.get(position).getmName()) ? Html.fromHtml(mHomePageItems.get(position).getmName()) : mHomePageItems.get(position).getmName();
        }
        return null;
    }

    public Fragment getFragment(int key) {
        return mPageReferences.get(key);
    }


    public SparseArray<Fragment> getLiveFragments() {
        return mPageReferences;
    }

    /**
     * The list is stored by reference, so a null list would make getCount throw.
     */
    public void updateData(RealmList<CLCRealmHomePageItems> storedObjects) {
        mHomePageItems = storedObjects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every current page as gone after
        // notifyDataSetChanged, so all pages are recreated from the new list.
        return POSITION_NONE;
    }

}
