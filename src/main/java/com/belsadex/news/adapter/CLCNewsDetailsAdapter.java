/*
 * Feeds news article detail pages to a ViewPager, one FLCNewsDetailsFragment per item in the list
 * passed to the constructor. Each fragment receives only its list position and, when set, the URL
 * type, not the news item itself. updateData only notifies the pager, so changes must be made to
 * the same list the adapter holds. Page references are kept by position, added in getItem and
 * removed in destroyItem, which also detaches the view and removes the fragment in its own
 * transaction.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belsadex.news.fragment.FLCNewsDetailsFragment;
import com.belsadex.newscommon.entity.CLCNewsItem;

import java.util.ArrayList;

/**
 * news article details adapter for the view pager
 */
public class CLCNewsDetailsAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * Package-visible and replaced by the constructor argument, so the adapter shares the caller's
     * list.
     */
    ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<CLCNewsItem>();
    private final SparseArray<Fragment> mPageReferences;
    private String mUrlType;


    public CLCNewsDetailsAdapter(FragmentManager fm, Context context, ArrayList<CLCNewsItem> newsItemArrayList, String urlType) {
        super(fm);
        this.mContext = context;
        this.mNewsListItems = newsItemArrayList;
        mPageReferences = new SparseArray<>();
        this.mUrlType = urlType;
    }

    @Override
    public Fragment getItem(int position) {

        FLCNewsDetailsFragment flcNewsDetailsFragment = new FLCNewsDetailsFragment();
        // With a null or empty list the fragment is created without arguments.
        if (mNewsListItems != null && mNewsListItems.size() > 0) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mUrlType))
                bundle.putString("intent_extra_realm_news_url_type", mUrlType);

            // The fragment is told only its index, so the article it shows depends on the list
            // order at the time it reads that index.
            bundle.putInt("list_position", position);

            flcNewsDetailsFragment.setArguments(bundle);
        }

        mPageReferences.put(position, flcNewsDetailsFragment);
        return flcNewsDetailsFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mNewsListItems != null ? mNewsListItems.size() : 0;
    }

    public Fragment getFragment(int key) {
        return mPageReferences.get(key);
    }


    public SparseArray<Fragment> getLiveFragments() {
        return mPageReferences;
    }

    /**
     * The default getItemPosition keeps existing pages in place, so only the count and newly
     * created pages reflect the change.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        try {
            // The reference is dropped before teardown, so getFragment no longer returns this
            // page.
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

        // Exceptions from this removal are swallowed, so the superclass call below still runs.
        try {
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        } catch (Exception e) {
        }
        super.destroyItem(container, position, object);
    }
}
