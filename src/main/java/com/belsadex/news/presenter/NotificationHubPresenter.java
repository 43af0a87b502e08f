/*
 * Fetches a notification list over Volley and passes its items straight to a fragment, showing
 * progress while the request runs. getNotificationItems hides progress on success, on error and
 * for a URL that fails validation; on error it also sends the fragment a null list.
 * saveResponseToDataBase merges a CLCNewsList into Realm under the entry keyed by the news_beeps
 * string, with previous items kept up to MAX_NEWS_COUNT. getNewsBeepList reads the items of URL
 * type "newsBeep" back from the database.
 */
package com.belsadex.news.presenter;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.fragment.NotificationHubFragment;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCNotificationList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads notification hub items
 */
public class NotificationHubPresenter {
    /**
     * Cap for topping up fresh items with previous ones in saveResponseToDataBase; e.g. 22 fresh
     * items can gain at most 8 previous ones.
     */
    private final static int MAX_NEWS_COUNT = 30;
    private static final String TAG = "NotificationPresenter" ;
    /**
     * Receives progress and list callbacks and supplies the entry key string and colour resources
     * used while saving.
     */
    private NotificationHubFragment mView;

    public NotificationHubPresenter(NotificationHubFragment view) {
        this.mView = view;
    }

    public void getNotificationItems(String notificationHubUrl, final boolean isFromSwipeToRefresh) {
        // Progress is shown before the URL check; an invalid URL queues no request and hides it.
        mView.setProgressVisibility(true,isFromSwipeToRefresh);
        // URLUtil.isValidUrl decides whether any request is queued.
        if (URLUtil.isValidUrl(notificationHubUrl)) {
            NewsDataRequest mNotificationHubDataReq;
            mNotificationHubDataReq = new NewsDataRequest(notificationHubUrl, new Response.Listener<ILCDataModel>() {
                @Override
                public void onResponse(ILCDataModel newsResponse) {
                    try {
                        // Hidden before the type check, so a reply of an unexpected type still
                        // ends the progress display.
                        mView.setProgressVisibility(false,isFromSwipeToRefresh);
                        // Only a CLCNotificationList reply reaches the fragment; null fails
                        // instanceof.
                        if (newsResponse != null && newsResponse instanceof CLCNotificationList) {
                            CLCNotificationList data = (CLCNotificationList) newsResponse;
                            // Items go to the fragment as received; nothing is written to the
                            // database on this path.
                            mView.setmNewsListItems(data.getNotificationItems(), true, false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mView.setProgressVisibility(false,isFromSwipeToRefresh);
                    // A null list with the third flag true marks the failure, unlike the success
                    // call, which passes false.
                    mView.setmNewsListItems(null,true,true);
                    DateLogger.log(TAG, "Error response::; " + error);
                }
            }, new CLCNotificationList(), null);
            CLCVolley.addToRequestQueue(mNotificationHubDataReq);
        } else {
            mView.setProgressVisibility(false,isFromSwipeToRefresh);
        }
    }

    /*Saving news list in to database*/
    private void saveResponseToDataBase(final CLCNewsList newsList) {
        // A null or empty response list writes nothing, and no fragment update follows the
        // transaction in either case.
        if (newsList != null && newsList.getResponseList() != null && newsList.getResponseList().size() != 0) {
            //Save newsList items to news feed data base
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // Entry lookup by the fragment's news_beeps string; a null result leaves
                        // stored items unlinked and keeps the snapshot empty.
                        CLCRealmHomePageItems mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mView.getString(R.string.news_beeps));
                        // Copy of the entry's previous items, kept so they can be re-added once
                        // the entry list has been cleared.
                        ArrayList<CLCNewsItem> tempNewsItems = new ArrayList<>();
                        // The reset needs existing items and a URL type of "newsBeep", compared
                        // ignoring case.
                        if (mCatalogHomePageItem != null && mCatalogHomePageItem.getNewsItems() != null && mCatalogHomePageItem.getNewsItems().size() > 0 &&
                                !TextUtils.isEmpty(mCatalogHomePageItem.getmUrlType()) && mCatalogHomePageItem.getmUrlType().equalsIgnoreCase("newsBeep")) {
                            tempNewsItems.addAll(mCatalogHomePageItem.getNewsItems());
                            // Each previous item loses its link to this entry only if that link is
                            // first in its category list and the names are equal.
                            for (CLCNewsItem item : mCatalogHomePageItem.getNewsItems()) {
                                if (item.getSubCategoryNames() != null && item.getSubCategoryNames().size() > 0) {
                                    // only the first category link is checked
                                    Iterator<CLCRealmHomePageItems> iterator = item.getSubCategoryNames().iterator();
                                    if (iterator.hasNext()) {
                                        CLCRealmHomePageItems homeItems = iterator.next();
                                        if (!TextUtils.isEmpty(homeItems.getmName()) && homeItems.getmName().equals(mCatalogHomePageItem.getmName())) {
                                            // The iterator is not used again after this removal.
                                            item.getSubCategoryNames().remove(homeItems);
                                        }
                                    }
                                }
                            }
                            // Empties only the entry's list; the items remain stored and in the
                            // copy.
                            mCatalogHomePageItem.getNewsItems().clear();
                        }
                        // Fresh items in response order, with stored objects standing in for keys
                        // already in the database.
                        ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<>();
                        for (CLCNewsItem newsItem : newsList.getResponseList()) {
                            boolean isAlreadyExists = false;
                            // Items with neither a title nor a web link are skipped entirely.
                            if (newsItem != null && (!TextUtils.isEmpty(newsItem.getTitle()) || !TextUtils.isEmpty(newsItem.getWebLink()))) {
                                // Key is the article id when present, otherwise title, "-" and web
                                // link; e.g. "Rates" and "page2" give "Rates-page2".
                                if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                                    newsItem.setNewsListKey(newsItem.getmArticleId());
                                } else {
                                    newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                                }
                                if (newsItem.getArticleDate() != null) {
                                    String articlePublishDate = newsItem.getArticleDate();
                                    if (articlePublishDate != null) {
                                        // An empty relative time is not stored for the item
                                        // itself; related articles below only reject null.
                                        String updatedTimeString = AppUtils.getTimeAgo(articlePublishDate);
                                        if (!TextUtils.isEmpty(updatedTimeString)) {
                                            newsItem.setNewsTime(updatedTimeString);
                                        }
                                    }
                                }
                                //Setting cat color to News Item
                                if (!TextUtils.isEmpty(newsItem.getSectionName()) && mView != null) {
                                    // The colour comes from the section name matched against the
                                    // color_codes array.
                                    String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), mView.getResources().getStringArray(R.array.color_codes));
                                    newsItem.setSectionColor(catColor);
                                }
                                //parsing related articles of newsItem
                                if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                                    // Related articles are keyed, timed and coloured like their
                                    // parent, then linked back to it.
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
                                        // Added before the parent is copied, so copyToRealm
                                        // carries the related articles and this back-link along.
                                        relatedItem.getmRelatedArticleParents().add(newsItem);
                                    }
                                }
                                CLCNewsItem oldNewsItem = null;
                                if (!TextUtils.isEmpty(newsItem.getNewsListKey())) {
                                    // Looked up in the transaction's realm; a hit means the item
                                    // is linked rather than copied.
                                    oldNewsItem = CLCDatabaseController.getInstance().byKey(realm, CLCNewsItem.class, newsItem.getNewsListKey());
                                }
                                // The entry and the stored item are linked in both directions, and
                                // contains checks stop duplicates on repeated loads.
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
                                        // With no existing category links, the entry is added
                                        // directly since it cannot already be present.
                                        if (mCatalogHomePageItem != null) {
                                            oldNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                            if (!mCatalogHomePageItem.getNewsItems().contains(oldNewsItem)) {
                                                mCatalogHomePageItem.getNewsItems().add(oldNewsItem);
                                            }
                                        }
                                    }
                                }
                                if (!isAlreadyExists) {
                                    // New keys are written through realm.copyToRealm, and links are added to
                                    // both the incoming object and the returned one.
                                    CLCNewsItem realmNewsItem = realm.copyToRealm(newsItem);
                                    if (mCatalogHomePageItem != null) {
                                        mCatalogHomePageItem.getNewsItems().add(newsItem);
                                        realmNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                    }
                                }
                                // Known keys contribute the stored object, new ones the incoming
                                // object.
                                if (oldNewsItem != null) {
                                    mNewsListItems.add(oldNewsItem);
                                } else {
                                    mNewsListItems.add(newsItem);
                                }
                            }
                        }
                        // Top-up only with 1 to 29 fresh items and a non-empty copy, which also
                        // guarantees the entry is non-null below.
                        if (mNewsListItems != null && mNewsListItems.size() > 0 && mNewsListItems.size() < MAX_NEWS_COUNT
                                && tempNewsItems != null && tempNewsItems.size() > 0) {
                            for (CLCNewsItem oldListItem : tempNewsItems) {
                                boolean isItemPresent = false;
                                for (CLCNewsItem newListItem : mNewsListItems) {
                                    // Matching is by key; every fresh item had its key set above.
                                    if (newListItem.getNewsListKey().equals(oldListItem.getNewsListKey())) {
                                        isItemPresent = true;
                                        break;
                                    }
                                }
                                if (!isItemPresent) {
                                    mNewsListItems.add(oldListItem);
                                    // Previous items absent from the response are linked back to
                                    // the entry in both directions, so the clear above does not
                                    // drop them.
                                    mCatalogHomePageItem.getNewsItems().add(oldListItem);
                                    oldListItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                }
                                // e.g. 29 fresh items: the first previous item not among them
                                // brings the list to 30 and the loop stops.
                                if (mNewsListItems.size() >= MAX_NEWS_COUNT) {
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){
                        // The exception is only printed, and the transaction still commits the
                        // writes made before it.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /*Get News list items from database using CLCDatabaseController*/
    public ArrayList<CLCNewsItem> getNewsBeepList() {
        // Items are selected by the "newsBeep" URL type through CLCDatabaseController.
        return CLCDatabaseController.getInstance().getNewsItemsByItemUrlType("newsBeep");
    }
}
