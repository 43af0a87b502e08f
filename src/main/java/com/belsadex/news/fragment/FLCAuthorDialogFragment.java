/*
 * Shows the authors of a news item in a vertical list inside a dialog, and opens an author details
 * screen when an author with a biography is tapped. onCreate reads the page title, analytics
 * names, current item position and list identifier from the arguments. onResume sizes the window
 * from a grid unit, and onActivityCreated attaches the adapter only when mAuthorsList has entries.
 * A tap goes from the adapter to onAuthorsItemClick, which notifies the optional dialog listener
 * and then calls loadAuthorDetails to send an analytics event and start the details activity.
 */
package com.belsadex.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.belsadex.news.R;
import com.belsadex.news.activity.ALCAuthorDetails;
import com.belsadex.news.adapter.CLCAuthorAdapter;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCAuthors;

import io.realm.RealmList;

public class FLCAuthorDialogFragment extends DialogFragment
        implements CLCAuthorAdapter.OnAuthorsItemClickListener {
    private RecyclerView mAuthorsRecyclerView;
    private CLCAuthorAdapter mAuthorAdapter;

    /**
     * Package-visible and starts empty. It must hold entries by onActivityCreated, or no adapter
     * is set.
     */
    RealmList<CLCAuthors> mAuthorsList = new RealmList<>();
    private int mGridUnit;
    private String mNewsTitle;
    private String mParentName;
    private String mChildName;
    private int mCurrentNewsPosition;
    private String mSubCategoryName;

    /**
     * Host callback fired on a valid author tap, before the details screen is started.
     */
    public interface OnAuthorsDialogClickListener {
        void onAuthorsDialogClick();
    }

    private OnAuthorsDialogClickListener onAuthorsDialogClickListener;

    public void setDialogListener(OnAuthorsDialogClickListener dialogClickListener) {
        this.onAuthorsDialogClickListener = dialogClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("intent_extra_page_title"))
                mNewsTitle = getArguments().getString("intent_extra_page_title");
            if (getArguments().containsKey("ga_parent_name"))
                mParentName = getArguments().getString("ga_parent_name");
            if (getArguments().containsKey("ga_child_name"))
                mChildName = getArguments().getString("ga_child_name");
            if (getArguments().containsKey("intent_extra_current_item_position"))
                mCurrentNewsPosition = getArguments().getInt("intent_extra_current_item_position", 0);

            if (getArguments().containsKey("article_list_identifier"))
                mSubCategoryName = getArguments().getString("article_list_identifier");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_author_dialog, container, false);
        mAuthorsRecyclerView = (RecyclerView) root.findViewById(R.id.authors_recycler_view);
        mAuthorsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The title bar must be removed before the dialog's content view is set, and
        // DialogFragment sets that view after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // mGridUnit is first assigned in onResume, so on first creation this height is 0. onResume
        // then applies the real height.
        int height = mGridUnit * 14;
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, height);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAuthorsList != null && mAuthorsList.size() > 0) {
            mAuthorAdapter = new CLCAuthorAdapter(getActivity(), mAuthorsList, this);
            mAuthorsRecyclerView.setAdapter(mAuthorAdapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit is recomputed on every resume, so the height follows configuration changes. For
        // example, a unit of 40 gives a window 560 pixels tall at full width.
        mGridUnit = DateLogger.getGridUnit(getActivity());
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, mGridUnit * 14);
    }

    @Override
    public void onAuthorsItemClick(CLCAuthors author, int authorPosition) {
        // A tap on a null author or one with a null or empty biography does nothing, and the
        // listener is not told.
        if (author != null && !TextUtils.isEmpty(author.getBiography())) {
            if (onAuthorsDialogClickListener != null)
                onAuthorsDialogClickListener.onAuthorsDialogClick();
            loadAuthorDetails(author, authorPosition);
        }

    }

    private void loadAuthorDetails(CLCAuthors author, int authorPosition) {
        // Analytics and navigation run only when a list identifier was passed. Otherwise a valid
        // tap only notifies the listener.
        if (!TextUtils.isEmpty(mSubCategoryName)) {
            // Data is read from mAuthorsList by authorPosition, not from the tapped author object,
            // so the adapter position must index this same list.
            CLCGAManager.sendEventWithCD(PageConstants.newsDetailPage,
                    getActivity().getResources().getString(R.string.author),
                    mAuthorsList.get(authorPosition).getFullname(),
                    mNewsTitle,
                    AppUtils.getCountryType(getActivity()),
                    mParentName, mChildName);
            // The details screen receives the author's name, photo and biography, plus the list
            // identifier and both positions, so it can relate back to the article and author list.
            Intent detailIntent = new Intent(getActivity(), ALCAuthorDetails.class);
            detailIntent.putExtra("author_name", mAuthorsList.get(authorPosition).getFullname());
            detailIntent.putExtra("author_image", mAuthorsList.get(authorPosition).getPhoto());
            detailIntent.putExtra("author_biography", mAuthorsList.get(authorPosition).getBiography());
            detailIntent.putExtra("article_list_identifier", mSubCategoryName);
            detailIntent.putExtra("intent_extra_current_item_position", mCurrentNewsPosition);
            detailIntent.putExtra("list_position", authorPosition);
            startActivity(detailIntent);
        }

    }
}
