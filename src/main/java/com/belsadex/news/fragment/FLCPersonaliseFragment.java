/*
 * A screen lists catalog sections and their sub-sections from the Realm database so the user can
 * mark each one as personalised. The list is built by getHomePageItemsList, which keeps "homepage"
 * items, each followed by its "newslist" or "webpage" children. It is rebuilt after every toggle
 * and whenever updateData runs. A toggle sends an analytics event, writes the flag inside a Realm
 * transaction, refreshes the adapter, and passes the click on to an optional outer listener.
 * mIsDataUpdated is public and turns true on any toggle, for callers to read.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCPersonaliseAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class FLCPersonaliseFragment extends FLCMainBaseFragment implements CLCPersonaliseAdapter.IPersonaliseCategoryClickListener {
    private RecyclerView mCategoryRecyclerView;
    private CLCPersonaliseAdapter mPersonaliseAdapter;
    private int mGridUnit;
    /**
     * A flattened list in which each parent is followed by its kept children; adapter positions
     * follow this order.
     */
    private RealmList<CLCRealmHomePageItems> mHomePageItem;
    private CLCPersonaliseAdapter.IPersonaliseCategoryClickListener mIPersonaliseCategoryClickListener;
    public boolean mIsDataUpdated = false;
    private int personsalisationItemsCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalise, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCategoryRecyclerView = view.findViewById(R.id.personalise_category_list);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mGridUnit = DateLogger.getGridUnit(getActivity());
        loadCategories();
    }

    /**
     * The adapter is attached only when the built list is non-empty; otherwise the list stays
     * without an adapter until updateData creates one.
     */
    private void loadCategories() {
        final RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();
        mHomePageItem = new RealmList<>();
        if (homeItem != null && homeItem.size() > 0) {
            mHomePageItem = getHomePageItemsList(homeItem);
        }
        if (mHomePageItem != null && mHomePageItem.size() > 0) {
            setCategoriesAdapter(mHomePageItem);
        }
    }


    /**
     * Assigns the shared field as well as returning it. For example, with catalog [A, B homepage
     * with children x newslist and y of another type, C webpage], the result is [B, x]: A is
     * skipped as index 0, and C is skipped because it is not "homepage".
     */
    private RealmList<CLCRealmHomePageItems> getHomePageItemsList(RealmResults<CLCRealmHomePageItems> homeItem) {
        mHomePageItem = new RealmList<>();
        if (homeItem != null && homeItem.size() > 0) {
            // Starts at index 1, so the first catalog item is never listed
            for (int index = 1; index < homeItem.size(); index++) {
                CLCRealmHomePageItems parentItem = homeItem.get(index);
                if (parentItem != null && !TextUtils.isEmpty(parentItem.getmUrlType())
                        && parentItem.getmUrlType().equals("homepage")) {
                    mHomePageItem.add(parentItem);
                    DateLogger.log("IS PARENT", " -- " + parentItem.ismIsParentItem() + " -- name-- " + parentItem.getmName());
                    if (parentItem.getmSubCategoryItem() != null && parentItem.getmSubCategoryItem().size() > 0) {
                        for (CLCRealmHomePageItems childItem : parentItem.getmSubCategoryItem()) {
                            // Only children of a kept "homepage" parent are considered, and only
                            // "newslist" and "webpage" children are added.
                            if (childItem.getmUrlType() != null && (childItem.getmUrlType().equals("newslist") || childItem.getmUrlType().equals("webpage"))) {
                                mHomePageItem.add(childItem);
                                DateLogger.log("IS PARENT", " -- " + childItem.ismIsParentItem() + " -- name-- " + childItem.getmName());
                            }
                        }
                    }
                }
            }
        }
        return mHomePageItem;
    }

    private void setCategoriesAdapter(RealmList<CLCRealmHomePageItems> homePageItems) {
        mPersonaliseAdapter = new CLCPersonaliseAdapter(getActivity(), homePageItems, mGridUnit, this);

        mCategoryRecyclerView.setAdapter(mPersonaliseAdapter);
    }

    @Override
    public void onCategoryClicked(final CLCRealmHomePageItems homePageItems, final boolean isPersonalised) {
        // Ignores clicks that arrive once the fragment has no activity or is detached, since the
        // analytics call needs the activity.
        if(getActivity()!=null && !isDetached()){
            mIsDataUpdated = true;
            personsalisationItemsCount = CLCDatabaseController.getInstance().getPersonalisedItemsCount();
            // Both branches use the same page and action; only the "-selected" or "-unselected"
            // suffix on the item name differs.
            String pageName = "", action = "";

            if (isPersonalised) {
                pageName = PageConstants.personaliseTopicPage;
                action = "Personalization";
                CLCGAManager.sendEventWithCD(pageName,
                        homePageItems.getParentName(), action, homePageItems.getmName() + "-selected", AppUtils.getCountryType(getActivity()));

            } else {
                pageName = PageConstants.personaliseTopicPage;
                action = "Personalization";
                CLCGAManager.sendEventWithCD(pageName,
                        homePageItems.getParentName(), action, homePageItems.getmName()+"-unselected", AppUtils.getCountryType(getActivity()));
            }

            // The setter changes a Realm object, so it runs inside a write transaction. The list
            // is rebuilt afterwards in the same transaction so the adapter receives the updated
            // flag.
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    homePageItems.setmIsPersonalisedCategory(isPersonalised);
                    final RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();
                    if (homeItem != null && homeItem.size() > 0) {
                        mHomePageItem = getHomePageItemsList(homeItem);
                        if (mHomePageItem != null && mHomePageItem.size() > 0) {
                            mPersonaliseAdapter.updateCategoryList(mHomePageItem);
                        }

                    }
                }
            });
            // The outer listener is called after the database write, so it sees the new
            // personalised state.
            if (mIPersonaliseCategoryClickListener != null) {
                mIPersonaliseCategoryClickListener.onCategoryClicked(homePageItems, isPersonalised);

            }
        }

    }

    /**
     * Leaves this screen by sending a back press to the host activity.
     */
    public void updateTabMenu() {
        getActivity().onBackPressed();
    }

    public void setIPersonaliseCategoryClickListener(CLCPersonaliseAdapter.IPersonaliseCategoryClickListener iPersonaliseCategoryClickListener) {
        this.mIPersonaliseCategoryClickListener = iPersonaliseCategoryClickListener;
    }

    /**
     * Rebuilds the list from the database. If no adapter exists because the list was empty at
     * creation, one is created here; otherwise the existing adapter is updated.
     */
    public void updateData() {
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                final RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();
                if (homeItem != null && homeItem.size() > 0) {
                    mHomePageItem = getHomePageItemsList(homeItem);
                    if (mHomePageItem != null && mHomePageItem.size() > 0) {
                        if (mPersonaliseAdapter == null) {
                            setCategoriesAdapter(mHomePageItem);
                        } else {
                            mPersonaliseAdapter.updateCategoryList(mHomePageItem);
                        }
                    }
                }
            }
        });
    }
}
