// Stand-in for the YouTube player API's YouTubePlayerSupportFragment: an empty support Fragment whose initialize succeeds with a stand-in player.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    /** Succeeds after the call returns, as the real service answers later. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new StandInYouTubePlayer(), false);
            }
        });
    }
}
