/*
 * Feeds a ViewPager with one VideosOfTheDayFragment per video in a Realm list, passing each
 * video's fields in the fragment's argument bundle. It also keeps a position-to-fragment map of
 * the pages currently instantiated, so callers can reach a live page through
 * getRegisteredFragment.
 */
package com.belsadex.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belsadex.news.fragment.VideosOfTheDayFragment;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.RealmList;

public class VideosOfTheDayAdapter extends FragmentPagerAdapter {
    SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private RealmList<CLCVideo> mClcVideo;

    public VideosOfTheDayAdapter(RealmList<CLCVideo> videoData, FragmentManager fm) {
        super(fm);
        mClcVideo = videoData;
    }

    @Override
    public Fragment getItem(int position) {
        CLCVideo clcVideo = mClcVideo.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("video_title", clcVideo.getTitle());
        bundle.putString("video_caption", clcVideo.getCaption());
        bundle.putString("video_contentUrl", clcVideo.getContentUrl());
        bundle.putString("video_link", clcVideo.getLink());
        bundle.putString("video_thumbnail", clcVideo.getThumbnail());
        // The page label counts from one: position 0 in a list of 5 gives "1 of 5".
        bundle.putString("video_position", (position + 1) + " of " + mClcVideo.size());
        VideosOfTheDayFragment videosOfTheDayFragment = new VideosOfTheDayFragment();
        videosOfTheDayFragment.setArguments(bundle);
        return videosOfTheDayFragment;
    }

    @Override
    public int getCount() {
        return mClcVideo == null ? 0 : mClcVideo.size();
    }

    public void setData(RealmList<CLCVideo> clcVideos) {
        mClcVideo = clcVideos;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment already held by the FragmentManager instead of
        // calling getItem, so the map records whichever instance is actually attached.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry first keeps the map limited to pages that are still instantiated.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
