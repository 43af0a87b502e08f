/*
 * Fetches a news list over Volley for a fragment, merges it into the Realm database under a
 * home-page entry, and then hands the stored list back to the fragment. getNewsBeeps shows
 * progress and queues the request; a CLCNewsList reply goes to saveResponseToDataBase, and an
 * error reply sends the fragment a null list. saveResponseToDataBase runs one Realm transaction
 * that detaches the entry's previous items, gives each incoming item a key, time and colour, and
 * links new or already stored items to the entry. Previous items are then added back up to
 * MAX_NEWS_COUNT. The fragment's string and resources are read inside the transaction.
 */
package com.belsadex.news.presenter;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.fragment.NewsBeepFragment;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads news beeps and stores them in the database
 */
public class NewsBeepPresenter {
    /**
     * Cap for the top-up of previous items, which runs only when the fresh list has fewer than 30
     * items; e.g. 25 fresh items and 10 previous ones not in the response add 5, reaching 30.
     */
    private final static int MAX_NEWS_COUNT = 30;
    private static final String TAG = "NewsBeepPresenter" ;
    /**
     * Receives progress and list callbacks, and also supplies the entry key string and the colour
     * array used while saving.
     */
    private NewsBeepFragment mView;

    public NewsBeepPresenter(NewsBeepFragment view) {
        this.mView = view;
    }

    /*
     * fetch news beeps
     * */
    public void getNewsBeeps(String newsBeepUrl, final boolean isFromSwipeToRefresh) {
        // Progress is switched on before the URL is checked.
        mView.setProgressVisibility(true,isFromSwipeToRefresh);
        // Only a URL that URLUtil.isValidUrl accepts is requested; for any other URL the method
        // ends after showing progress.
        if (URLUtil.isValidUrl(newsBeepUrl)) {
            NewsDataRequest mNewsBeepDataReq;
            mNewsBeepDataReq = new NewsDataRequest(newsBeepUrl, new Response.Listener<ILCDataModel>() {
                @Override
                public void onResponse(ILCDataModel newsResponse) {
                    try {
                        // Progress is hidden before saving, so it is off even if the save throws;
                        // the catch below only prints the exception.
                        mView.setProgressVisibility(false,isFromSwipeToRefresh);
                        // Replies of any other ILCDataModel type are dropped after progress is
                        // hidden; instanceof is already false for null.
                        if (newsResponse != null && newsResponse instanceof CLCNewsList) {
                            CLCNewsList data = (CLCNewsList) newsResponse;
                            saveResponseToDataBase(data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mView.setProgressVisibility(false,isFromSwipeToRefresh);
                    // The error path passes a null list with the third flag true, while the
                    // success path later passes false.
                    mView.setmNewsListItems(null,true,true);
                    DateLogger.log(TAG, "Error response::; " + error);
                }
            }, new CLCNewsList(), null);
            CLCVolley.addToRequestQueue(mNewsBeepDataReq);
        }
    }

    /*Saving new news list in to database*/
    private void saveResponseToDataBase(final CLCNewsList newsList) {
        // A null or empty response list skips both the transaction and the fragment update.
        if (newsList != null && newsList.getResponseList() != null && newsList.getResponseList().size() != 0) {
            //Save newsList items to news feed data base
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // The entry is looked up by the fragment's news_beeps string; when it is
                        // null, items are still stored but not linked, and the top-up is skipped
                        // because the snapshot stays empty.
                        CLCRealmHomePageItems mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mView.getString(R.string.news_beeps));
                        // Snapshot of the entry's previous items, taken before that list is
                        // cleared, so they can be re-added after the fresh ones.
                        ArrayList<CLCNewsItem> tempNewsItems = new ArrayList<>();
                        // The reset only happens when the entry already has items and its URL type
                        // equals "newsBeep", ignoring case.
                        if (mCatalogHomePageItem != null && mCatalogHomePageItem.getNewsItems() != null && mCatalogHomePageItem.getNewsItems().size() > 0 &&
                                !TextUtils.isEmpty(mCatalogHomePageItem.getmUrlType()) && mCatalogHomePageItem.getmUrlType().equalsIgnoreCase("newsBeep")) {
                            tempNewsItems.addAll(mCatalogHomePageItem.getNewsItems());
                            // For each previous item, the link back to this entry is dropped only
                            // when it is the item's first category link and the names match; a
                            // matching link in any other position stays.
                            for (CLCNewsItem item : mCatalogHomePageItem.getNewsItems()) {
                                if (item.getSubCategoryNames() != null && item.getSubCategoryNames().size() > 0) {
                                    // only the first category link is checked
                                    Iterator<CLCRealmHomePageItems> iterator = item.getSubCategoryNames().iterator();
                                    if (iterator.hasNext()) {
                                        CLCRealmHomePageItems homeItems = iterator.next();
                                        if (!TextUtils.isEmpty(homeItems.getmName()) && homeItems.getmName().equals(mCatalogHomePageItem.getmName())) {
                                            // The iterator is not advanced after this removal.
                                            item.getSubCategoryNames().remove(homeItems);
                                        }
                                    }
                                }
                            }
                            // Only the entry's list is emptied; the items stay in the database and
                            // in the snapshot.
                            mCatalogHomePageItem.getNewsItems().clear();
                        }
                        // Fresh items in response order, using the stored object in place of the
                        // incoming one when the key already exists.
                        ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<>();
                        for (CLCNewsItem newsItem : newsList.getResponseList()) {
                            boolean isAlreadyExists = false;
                            // Items with neither a title nor a web link are neither stored nor
                            // listed.
                            if (newsItem != null && (!TextUtils.isEmpty(newsItem.getTitle()) || !TextUtils.isEmpty(newsItem.getWebLink()))) {
                                // Key is the article id, otherwise title, "-" and web link; e.g.
                                // title "Budget" and link "page1" give "Budget-page1", and a null
                                // title gives "null-page1" through string concatenation.
                                if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                                    newsItem.setNewsListKey(newsItem.getmArticleId());
                                } else {
                                    newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                                }
                                if (newsItem.getArticleDate() != null) {
                                    String articlePublishDate = newsItem.getArticleDate();
                                    if (articlePublishDate != null) {
                                        // The relative time is set only when non-empty here,
                                        // whereas related articles below accept any non-null
                                        // result, including an empty one.
                                        String updatedTimeString = AppUtils.getTimeAgo(articlePublishDate);
                                        if (!TextUtils.isEmpty(updatedTimeString)) {
                                            newsItem.setNewsTime(updatedTimeString);
                                        }
                                    }
                                }
                                //Setting cat color to News Item
                                if (!TextUtils.isEmpty(newsItem.getSectionName()) && mView != null) {
                                    // The colour is chosen from the section name and the
                                    // color_codes resource array.
                                    String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), mView.getResources().getStringArray(R.array.color_codes));
                                    newsItem.setSectionColor(catColor);
                                }
                                //parsing related articles of newsItem
                                if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                                    // Related articles get keys, times and colours by the same
                                    // rules as their parent.
                                    for (CLCNewsItem relatedItem : newsItem.getmRelatedArticles()) {
                                        if (relatedItem.getmArticleId() != null && !TextUtils.isEmpty(relatedItem.getmArticleId())) {
                                            relatedItem.setNewsListKey(relatedItem.getmArticleId());
                                        } else {
                                            relatedItem.setNewsListKey(relatedItem.getTitle() + "-" + relatedItem.getWebLink());
                                        }
                                        if (relatedItem.getArticleDate() != null) {
                                            String articlePublishDate = relatedItem.getArticleDate();
                                            if (articlePublishDate != null) {
                                                String updatedTimeString = AppUtils.getTimeAgo(articlePublishDate);
                                                if (updatedTimeString != null) {
                                                    relatedItem.setNewsTime(updatedTimeString);
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(relatedItem.getSectionName())) {
                                            String catColor = DateLogger.getSectionColor(relatedItem.getSectionName(), mView.getResources().getStringArray(R.array.color_codes));
                                            relatedItem.setSectionColor(catColor);
                                        }
                                        // The parent link is added before the parent is copied, so
                                        // copyToRealm writes the related articles together with
                                        // this link.
                                        relatedItem.getmRelatedArticleParents().add(newsItem);
                                    }
                                }
                                CLCNewsItem oldNewsItem = null;
                                if (!TextUtils.isEmpty(newsItem.getNewsListKey())) {
                                    // Lookup by key inside this transaction's realm decides
                                    // between linking a stored item and copying a new one.
                                    oldNewsItem = CLCDatabaseController.getInstance().byKey(realm, CLCNewsItem.class, newsItem.getNewsListKey());
                                }
                                // A stored item is linked to the entry in both directions, with
                                // contains checks so repeated loads add no duplicates.
                                if (oldNewsItem != null) {
                                    isAlreadyExists = true;
                                    RealmList<CLCRealmHomePageItems> oldCategoryItems = oldNewsItem.getSubCategoryNames();
                                    if (oldCategoryItems.size() > 0) {
                                        if (mCatalogHomePageItem != null) {
                                            if (!oldCategoryItems.contains(mCatalogHomePageItem)) {
                                                oldNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                            }
                                            if (!mCatalogHomePageItem.getNewsItems().contains(oldNewsItem)) {
                                                mCatalogHomePageItem.getNewsItems().add(oldNewsItem);
                                            }
                                        }
                                    } else {
                                        // The item has no category links, so the entry is added
                                        // without a contains check.
                                        if (mCatalogHomePageItem != null) {
                                            oldNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                            if (!mCatalogHomePageItem.getNewsItems().contains(oldNewsItem)) {
                                                mCatalogHomePageItem.getNewsItems().add(oldNewsItem);
                                            }
                                        }
                                    }
                                }
                                if (!isAlreadyExists) {
                                    // The incoming item is written through realm.copyToRealm and links are
                                    // added both to the incoming object and to the returned
                                    // object.
                                    CLCNewsItem realmNewsItem = realm.copyToRealm(newsItem);
                                    if (mCatalogHomePageItem != null) {
                                        mCatalogHomePageItem.getNewsItems().add(newsItem);
                                        realmNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                    }
                                }
                                // The list holds the stored object for a known key, else the
                                // incoming object.
                                if (oldNewsItem != null) {
                                    mNewsListItems.add(oldNewsItem);
                                } else {
                                    mNewsListItems.add(newsItem);
                                }
                            }
                        }
                        // The top-up runs only with between 1 and 29 fresh items and a non-empty
                        // snapshot; a non-empty snapshot implies a non-null entry, which the lines
                        // below dereference.
                        if (mNewsListItems != null && mNewsListItems.size() > 0 && mNewsListItems.size() < MAX_NEWS_COUNT
                                && tempNewsItems != null && tempNewsItems.size() > 0) {
                            for (CLCNewsItem oldListItem : tempNewsItems) {
                                boolean isItemPresent = false;
                                for (CLCNewsItem newListItem : mNewsListItems) {
                                    // Keys are compared; fresh items always have a key set above.
                                    if (newListItem.getNewsListKey().equals(oldListItem.getNewsListKey())) {
                                        isItemPresent = true;
                                        break;
                                    }
                                }
                                if (!isItemPresent) {
                                    mNewsListItems.add(oldListItem);
                                    // Previous items missing from the response are linked back to
                                    // the entry in both directions, so they survive the clear
                                    // above.
                                    mCatalogHomePageItem.getNewsItems().add(oldListItem);
                                    oldListItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                }
                                // e.g. 28 fresh items and three missing previous ones: the first
                                // two added reach 30 and the loop stops.
                                if (mNewsListItems.size() >= MAX_NEWS_COUNT) {
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){
                        // An exception ends the remaining work, and the transaction then commits
                        // what was written so far.
                        e.printStackTrace();
                    }
                }
            });

            // The fragment gets the list read back from the database by URL type, not
            // mNewsListItems, after the transaction has finished.
            mView.setmNewsListItems(getNewsBeepList(), true, false);
        }

    }

    /*Get News list items from database using CLCDatabaseController*/
    public ArrayList<CLCNewsItem> getNewsBeepList() {
        // Query by the "newsBeep" URL type, the same value the entry reset checks.
        return CLCDatabaseController.getInstance().getNewsItemsByItemUrlType("newsBeep");
    }
}
