/*
 * Lists the personalised sub-categories of the catalog's "homepage" items in a vertical
 * RecyclerView with dividers, and shows a placeholder layout when there are none. The list is
 * built once when the view is created and rebuilt by updateData. Both paths filter the database
 * controller's catalog items through getHomePageItemsList, which also stores its result in
 * mHomePageItem. Clicks come back from SelectedTopicAdapter, are written to Realm inside a
 * transaction, then go on to the listener given through setSelectedCategoryClickListener, which
 * must be set before the first click.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.adapter.SelectedTopicAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Class used to display the selected topic list like tabs
 */

public class SelectedTopicFragment extends FLCMainBaseFragment implements SelectedTopicAdapter.IPersonaliseCategoryClickListener {

    /**
     * Becomes true once any category's personalisation flag is changed through onCategoryClicked;
     * nothing in this class sets it back to false.
     */
    public boolean mIsDataUpdated = false;
    private RelativeLayout mNoSelectedTopicLayout;
    private RecyclerView mCategoryRecyclerView;
    private SelectedTopicAdapter mSelectedTopicAdapter;
    /**
     * Outer listener that receives each click after the flag is saved; onCategoryClicked calls it
     * directly, so it must be set before any click reaches that method.
     */
    private SelectedTopicAdapter.IPersonaliseCategoryClickListener mISelectedCategoryClickListener;
    /**
     * Filtered items currently shown; each rebuild replaces it with a new list rather than
     * clearing the old one.
     */
    private RealmList<CLCRealmHomePageItems> mHomePageItem;

    public SelectedTopicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_topic, container, false);

        initView(view);
        return view;
    }

    /**
     * Binds the views, sets a vertical linear layout with divider lines matching its orientation,
     * then loads the data, so the list is filled before onCreateView returns the view.
     */
    private void initView(View view) {

        mNoSelectedTopicLayout = (RelativeLayout) view.findViewById(R.id.no_selected_topic_lyt);
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.selected_topic_list);
        // Adapter changes never alter the RecyclerView's own size, so it can skip re-measuring
        // itself when items change.
        mCategoryRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mCategoryRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        mCategoryRecyclerView.addItemDecoration(dividerItemDecoration);

        loadCategories();
    }

    /**
     * The list starts empty, so with no catalog items the adapter is still set, with an empty
     * list, and the placeholder becomes visible. Example: three homepage children of which one is
     * personalised give a one-item list and hide the placeholder.
     */
    private void loadCategories() {
        RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();

        mHomePageItem = new RealmList<>();

        if (homeItem != null && homeItem.size() > 0) {
            mHomePageItem = getHomePageItemsList(homeItem);
        }
        if (mHomePageItem != null) {
            setCategoriesAdapter(mHomePageItem);
        }
        if (mHomePageItem != null && mHomePageItem.isEmpty()) {
            mNoSelectedTopicLayout.setVisibility(View.VISIBLE);
        } else {
            mNoSelectedTopicLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Collects, from each catalog item whose URL type is exactly "homepage", the sub-category
     * children that have a URL type, are not parent items and are marked personalised; other
     * parents and their children are ignored. It overwrites mHomePageItem with a new list before
     * filling it and returns that same list.
     */
    private RealmList<CLCRealmHomePageItems> getHomePageItemsList(RealmResults<CLCRealmHomePageItems> homeItem) {
        mHomePageItem = new RealmList<>();

        if (homeItem != null && homeItem.size() > 0) {
            for (int i = 1; i < homeItem.size(); i++) {
                CLCRealmHomePageItems parentItem = homeItem.get(i);
                if (parentItem != null && !TextUtils.isEmpty(parentItem.getmUrlType())) {
                    if (parentItem.getmUrlType().equals("homepage")) {
                        if (parentItem.getmSubCategoryItem() != null && parentItem.getmSubCategoryItem().size() > 0) {
                            for (CLCRealmHomePageItems childItem :
                                    parentItem.getmSubCategoryItem()) {
                                if (childItem.getmUrlType() != null && !childItem.ismIsParentItem() && childItem.ismIsPersonalisedCategory()) {
                                    mHomePageItem.add(childItem);
                                    DateLogger.log("IS PARENT", " -- " + childItem.ismIsParentItem() + " -- name-- " + childItem.getmName());
                                }
                            }
                        }
                    }
                }
            }
        }
        return mHomePageItem;
    }

    private void setCategoriesAdapter(RealmList<CLCRealmHomePageItems> homePageItems) {
        // A new adapter is built on each call with this fragment as its click listener, so row
        // clicks come back to onCategoryClicked.
        mSelectedTopicAdapter = new SelectedTopicAdapter(homePageItems, this);
        mCategoryRecyclerView.setAdapter(mSelectedTopicAdapter);
    }

    @Override
    public void onCategoryClicked(final CLCRealmHomePageItems homePageItems, final boolean isPersonalised) {
        // Skips the whole update when the fragment is no longer attached to an activity.
        if (getActivity() != null && !isDetached()) {
            mIsDataUpdated = true;
            // The flag change on a managed Realm object must happen inside a write transaction;
            // executeTransaction commits it before the outer listener is told.
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    homePageItems.setmIsPersonalisedCategory(isPersonalised);

                }
            });

            mISelectedCategoryClickListener.onCategoryClicked(homePageItems, isPersonalised);
        }
    }

    /**
     * Updates the nav tab menu by triggering a back press on the host activity.
     */
    public void updateTabMenu() {
        getActivity().onBackPressed();
    }

    /**
     * Reloads the selected topic list and refreshes the adapter.
     */
    public void updateData() {

        // The whole reload runs inside a Realm write transaction. When the catalog query returns
        // nothing, neither the adapter nor the placeholder is touched, so the previous list stays
        // on screen.
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();

                if (homeItem != null && homeItem.size() > 0) {
                    mHomePageItem = getHomePageItemsList(homeItem);

                    // The adapter exists only after the view is created; before that the filtered
                    // list is stored but not shown.
                    if (mHomePageItem != null && mSelectedTopicAdapter != null) {
                        mSelectedTopicAdapter.updateCategoryList(mHomePageItem);

                    }
                    if (mHomePageItem != null && mHomePageItem.isEmpty()) {
                        mNoSelectedTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoSelectedTopicLayout.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    public void setSelectedCategoryClickListener(SelectedTopicAdapter.IPersonaliseCategoryClickListener iSelectedCategoryClickListener) {
        mISelectedCategoryClickListener = iSelectedCategoryClickListener;
    }

}
