/*
 * Shows the videos of the day in a swipeable pager. onCreate finds the views and attaches an
 * adapter with no data yet. It then reads CLCVideoData from Realm using the identifier
 * VideosOfTheDay and hands the first record's video list to the adapter, or shows the no-data
 * layout. Back presses go first to the fragment on the current page through OnBackPressListener.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.adapter.VideosOfTheDayAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class ALCVideosOfTheDay extends CLCActionbarBaseActivity implements
        View.OnClickListener{
    private ViewPager mViewPager;
    /**
     * Null until getVideoList finds data; it then holds the first record's video list, which is
     * also handed to the adapter.
     */
    private RealmList<CLCVideo> mClcVideos;
    private VideosOfTheDayAdapter mVideosOfTheDayAdapter;
    private LinearLayout mNoNetworkLyt;
    private ProgressBar mProgressBar;
    private LinearLayout mNoData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_of_the_day);
        initUi();
        // initAdapter needs mViewPager from initUi, and the adapter starts with a null list that
        // getVideoList fills in.
        initAdapter();
        getVideoList();
    }

    private void getVideoList() {
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The query uses the field mVideoIdentifier with the value VideosOfTheDay, inside
                // a transaction on the shared Realm from CLCDatabaseController.
                RealmResults<CLCVideoData> clcVideoDatas = realm.where(CLCVideoData.class)
                        .equalTo("mVideoIdentifier","VideosOfTheDay")
                        .findAll();
                // Every check must hold before the data is used: results present and non-empty,
                // the first record non-null, and its video list non-empty. Any miss shows the
                // no-data layout instead.
                if(clcVideoDatas != null && !clcVideoDatas.isEmpty()  && clcVideoDatas.get(0) != null &&
                        !clcVideoDatas.get(0).getVideo().isEmpty()) {
                    mClcVideos =clcVideoDatas.get(0).getVideo();
                    mVideosOfTheDayAdapter.setData(mClcVideos);
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }


        });
    }

    private void initUi() {
        mViewPager = (ViewPager)findViewById(R.id.videos_of_the_day_pager);
        mNoNetworkLyt = (LinearLayout) findViewById(R.id.no_network);
        mProgressBar =(ProgressBar)findViewById(R.id.progressbar);
        mNoData=(LinearLayout) findViewById(R.id.data_display_error_layout);
        // The retry button repeats the Realm lookup through onClick.
        findViewById(R.id.network_retry_btn).setOnClickListener(this);
    }

    private void initAdapter(){
        mVideosOfTheDayAdapter = new VideosOfTheDayAdapter(mClcVideos,getSupportFragmentManager());
        mViewPager.setAdapter(mVideosOfTheDayAdapter);

    }

    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_retry_btn:
                getVideoList();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the pager's fragments; returning true means the fragment consumed the back
     * press.
     */
    public interface OnBackPressListener{
        public boolean onBackPressed();
    }

    @Override
    public void onBackPressed(){
        if(!onVideoBackPressed()){
            super.onBackPressed();
        }
    }

    public boolean onVideoBackPressed(){
        // Asks the adapter for the fragment registered at the current page. If none is registered,
        // this returns false and the activity's default back handling runs.
        OnBackPressListener fragment = (OnBackPressListener)mVideosOfTheDayAdapter.
                getRegisteredFragment(mViewPager.getCurrentItem());
        if(fragment != null) {
            return fragment.onBackPressed();
        }else{
            return false;
        }
    }
}
