package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsadex.news.R;
import com.belsadex.news.widget.LatoTextView;

/**
 * Lower part of the draggable video panel: the description (HTML caption) of the video playing
 * above it. The first description comes in the "DESCRIPTION" argument; setDescription replaces
 * it when another video of the playlist plays, also before the view exists.
 */
public class VideoDetailFragment extends Fragment {

    private String mDescription;
    private LatoTextView mDescriptionText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("DESCRIPTION")) {
            mDescription = getArguments().getString("DESCRIPTION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_detail, container, false);
        mDescriptionText = (LatoTextView) root.findViewById(R.id.video_caption_text);
        showDescription();
        return root;
    }

    public void setDescription(String description) {
        mDescription = description;
        showDescription();
    }

    private void showDescription() {
        if (mDescriptionText != null) {
            mDescriptionText.setText(TextUtils.isEmpty(mDescription) ? "" : Html.fromHtml(mDescription));
        }
    }
}
