/*
 * Shows the user's personalised news, grouped into one section per chosen topic. Each resume reads
 * the stored catalog and collects the personalised child categories as topics. If there are none,
 * it shows the add-topic prompt; otherwise loading runs in two steps. First it gets a counties
 * mapping from the network, or from a cached file. Then it gets the news list from the network, or
 * from Realm under key "MyNews". Each article's third-section child is renamed through the
 * counties mapping, and articles are grouped by that name into a two-column sectioned grid;
 * tapping one opens the detail page at its position in the loaded list.
 */
package com.belsadex.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCAddTopic;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.adapter.MyNewsSection;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.utils.FileUtils;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.model.Counties;
import com.belsadex.newscommon.model.Datum;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment for My News
 */
public class MyNewsFragment extends FLCMainBaseFragment implements View.OnClickListener, MyNewsSection.MyNewsListener {

    private LinearLayout mAddTopicLayout;
    private LatoTextView mEditTopic;
    private LinearLayout mNoNetworkLyt, mNoData;
    private ProgressBar mProgressBar;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The personalised topics gathered by loadCategories; checkIsTopicExits matches article
     * sections against their names, and an empty list means the add-topic prompt is shown instead
     * of loading news.
     */
    private RealmList<CLCRealmHomePageItems> mHomePageItem;
    private LatoTextView errorTitle, errorMes;
    /**
     * The list most recently shown, either from the network response or from the Realm cache;
     * getPositionFromArticleId counts positions in this list, so the index sent to the detail page
     * follows its order.
     */
    private RealmList<CLCNewsItem> mClcNewsList;
    /**
     * Read from the fragment arguments in onCreate and passed unchanged to the detail page in
     * launchNewsDetail.
     */
    private String mUrlType;
    private String mPageTitle;
    /**
     * Catalog entry for mCategoryKey, or null when the catalog is invalid, empty or has no entry
     * for the key; the url and name fields below are filled only when it is found.
     */
    private CLCRealmHomePageItems mCatalogHomePageItem;
    private String parentName;
    private String categoryName;
    /**
     * Joined as "parent-name": a parent of "Sport" and a name of "Football" give "Sport-Football",
     * and an empty parent gives just "Football".
     */
    private String mSubCategoryName;
    private String mUrl;
    private String mCategoryKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so the fragment must be created
        // with an arguments bundle, or this line throws a NullPointerException.
        if (getArguments().containsKey("intent_extra_realm_news_url_type")) {
            mUrlType = getArguments().getString("intent_extra_realm_news_url_type");
        }
if (getArguments().containsKey("intent_extra_page_title")) {
            mPageTitle = getArguments().getString("intent_extra_page_title");
        }

        if (getArguments().containsKey("intent_extra_home_category_key")) {
            mCategoryKey = getArguments().getString("intent_extra_home_category_key");
            if (!TextUtils.isEmpty(mCategoryKey)) {

                // The lookup runs only when the stored catalog is valid and not empty; otherwise
                // mCatalogHomePageItem stays null and mUrl, parentName and categoryName stay null.
                if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                    mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mCategoryKey);
                }

                if (mCatalogHomePageItem != null) {

                    mUrl = mCatalogHomePageItem.getmUrl();

                    parentName = mCatalogHomePageItem.getParentName();
                    categoryName = mCatalogHomePageItem.getmName();
                    // Starts empty so that when both names are empty the result is "" rather than
                    // null.
                    mSubCategoryName = "";
                    if (!TextUtils.isEmpty(parentName)) {
                        mSubCategoryName = mSubCategoryName + mCatalogHomePageItem.getParentName() + "-";
                    }
                    if (!TextUtils.isEmpty(categoryName)) {
                        mSubCategoryName = mSubCategoryName + mCatalogHomePageItem.getmName();
                    }

                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_news, container, false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        view.findViewById(R.id.add_topic_button).setOnClickListener(this);
        mAddTopicLayout = (LinearLayout) view.findViewById(R.id.add_topic_layout);
        mEditTopic = (LatoTextView) view.findViewById(R.id.edit_topic);
        mEditTopic.setOnClickListener(this);
        mNoNetworkLyt = (LinearLayout) view.findViewById(R.id.no_network);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mNoData = (LinearLayout) view.findViewById(R.id.data_display_error_layout);
        errorTitle = (LatoTextView) view.findViewById(R.id.my_news_error_title);
        errorMes = (LatoTextView) view.findViewById(R.id.my_news_error_message);
        view.findViewById(R.id.network_retry_btn).setOnClickListener(this);
        initAdapter(view);
    }

    private void initAdapter(View view) {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_news_recycler_view);
        // Two columns: a section header takes both spans and each article takes one, so articles
        // sit two per row under their header.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 spans the full width of the grid
                switch (sectionAdapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_topic_button:
            case R.id.edit_topic:
                startActivity(new Intent(getActivity(), ALCAddTopic.class));
                break;
            // Retry restarts the whole chain from the counties step, since the news request needs
            // the counties mapping first.
            case R.id.network_retry_btn:
                getCountiesFromNetwork();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so topics added in the add-topic
        // screen appear when the user returns here.
        loadCategories();
    }

    private void loadCategories() {
        RealmResults<CLCRealmHomePageItems> homeItem = CLCDatabaseController.getInstance().getAllCatalogItems();
        // Reset to an empty list first, so a catalog with no items leads to the add-topic prompt
        // below instead of a stale topic list.
        mHomePageItem = new RealmList<>();
        if (homeItem != null && homeItem.size() > 0) {
            mHomePageItem = getHomePageItemsList(homeItem);
        }
        // With no personalised topics, no network request is made; the add-topic prompt is shown
        // and the edit-topic container is hidden.
        if (mHomePageItem != null && mHomePageItem.isEmpty()) {
            mAddTopicLayout.setVisibility(View.VISIBLE);
            if (getView() != null) {
                getView().findViewById(R.id.edit_topic_container).setVisibility(View.GONE);
            }
        } else {
            mAddTopicLayout.setVisibility(View.GONE);
            if (getView() != null) {
                getView().findViewById(R.id.edit_topic_container).setVisibility(View.VISIBLE);
            }
            // Topics exist, so load the counties mapping; getTopicsData follows from
            // countiesResponse.
            getCountiesFromNetwork();
        }
    }

    /**
     * Assigns the field directly and also returns it, so the caller's assignment is the same list.
     * Example: if a catalog item with url type "homepage" has child A, which is personalised and
     * not a parent item, and child B, which is a parent item, only A is kept.
     */
    private RealmList<CLCRealmHomePageItems> getHomePageItemsList(RealmResults<CLCRealmHomePageItems> homeItem) {

        mHomePageItem = new RealmList<>();

        if (homeItem != null && homeItem.size() > 0) {
            // The loop starts at index 1, so the first catalog item is never examined.
            for (int index = 1; index < homeItem.size(); index++) {
                CLCRealmHomePageItems parentItem = homeItem.get(index);
                if (parentItem != null && !TextUtils.isEmpty(parentItem.getmUrlType())
                        && parentItem.getmUrlType().equals("homepage")) {
                    if (parentItem.getmSubCategoryItem() != null
                            && parentItem.getmSubCategoryItem().size() > 0) {
                        for (CLCRealmHomePageItems childItem : parentItem.getmSubCategoryItem()) {
                            if (childItem.getmUrlType() != null && !childItem.ismIsParentItem() && childItem.ismIsPersonalisedCategory()) {
                                mHomePageItem.add(childItem);
                            }
                        }
                    }

                }
            }
        }
        return mHomePageItem;
    }

    /**
     * Get My News data from the server or the local database
     */
    private void getTopicsData(final Counties counties) {
        if (AppUtils.isNetworkAvailable(getContext())) {
            mNoNetworkLyt.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            NewsDataRequest gsonRequestTabMenu = new NewsDataRequest("http://cdn.example/news/latest.json",
                    new Response.Listener<ILCDataModel>() {
                        @Override
                        public void onResponse(ILCDataModel response) {
                            // Skips the response once the fragment is detached, when its views and
                            // getActivity() may no longer be usable.
                            if (isAdded()) {
                                mProgressBar.setVisibility(View.GONE);
                                onMyTopicResponse(response, counties);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As for a response, an error is ignored once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    mProgressBar.setVisibility(View.GONE);
                    CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                        public void execute(Realm realm) {
                            // Only the first record stored under key "MyNews" is used, even if
                            // several match.
                            RealmResults<CLCRealmHomePageItems> clcRealmHomePageItemsData = realm.where(CLCRealmHomePageItems.class).equalTo("key", "MyNews").findAll();
                            if (clcRealmHomePageItemsData != null && !clcRealmHomePageItemsData.isEmpty() && clcRealmHomePageItemsData.get(0) != null
                                    && !clcRealmHomePageItemsData.get(0).getNewsItems().isEmpty()) {
                                // The cached Realm list replaces mClcNewsList, so later detail
                                // positions are counted against the cached order.
                                mClcNewsList = clcRealmHomePageItemsData.get(0).getNewsItems();
                                createSectionAndSetData(mClcNewsList, counties);
                            } else {
                                mNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, new CLCNewsList(), null);
            CLCVolley.addToRequestQueue(gsonRequestTabMenu);
        } else {
            // Offline: hide the progress bar that getCountiesFromNetwork showed, then fall back to
            // the same cache as the error path.
            mProgressBar.setVisibility(View.GONE);
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    RealmResults<CLCRealmHomePageItems> clcRealmHomePageItemsData = realm.where(CLCRealmHomePageItems.class).equalTo("key", "MyNews").findAll();
                    if (clcRealmHomePageItemsData != null && !clcRealmHomePageItemsData.isEmpty() && clcRealmHomePageItemsData.get(0) != null
                            && !clcRealmHomePageItemsData.get(0).getNewsItems().isEmpty()) {
                        mClcNewsList = clcRealmHomePageItemsData.get(0).getNewsItems();
                        createSectionAndSetData(mClcNewsList, counties);
                    } else {
                        mNoNetworkLyt.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    private void getCountiesFromNetwork() {
        // The no-network layout is hidden and the progress bar shown before either branch, because
        // both paths continue into countiesResponse and getTopicsData, which manage these views.
        mNoNetworkLyt.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        if (AppUtils.isNetworkAvailable(getContext())) {
            NewsDataRequest gsonRequestTabMenu = new NewsDataRequest("http://cdn.example/news/countiesSec.json",
                    new Response.Listener<ILCDataModel>() {
                        @Override
                        public void onResponse(ILCDataModel response) {
                            // only handle the response while the fragment is attached
                            if (isAdded()) {
                                countiesResponse(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is treated like offline: null makes countiesResponse fall
                    // back to the cached file.
                    countiesResponse(null);
                }
            }, new Counties(), null);
            CLCVolley.addToRequestQueue(gsonRequestTabMenu);
        } else {
            countiesResponse(null);
        }
    }

    /**
     * A non-null response is saved to "counties_file.txt" as JSON for later offline use; null
     * reads that file back instead. News is requested only when a mapping is available, so with no
     * response and no cached file the screen stops at the no-data layout.
     */
    private void countiesResponse(ILCDataModel response) {
        Counties counties = null;
        if (response != null) {
            // The request in getCountiesFromNetwork passes a Counties model, and this cast relies
            // on the response being that type.
            counties = (Counties) response;
            FileUtils.writeStringAsFile(new Gson().toJsonTree(counties).toString(), "counties_file.txt");
        } else {
            String data = FileUtils.readFileAsString("counties_file.txt");
            if (!TextUtils.isEmpty(data)) {
                counties = new Gson().fromJson(data, Counties.class);
            }
        }
        if (counties != null) {
            getTopicsData(counties);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Response for my tpoics
     */
    private void onMyTopicResponse(ILCDataModel response, final Counties counties) {
        // The cast relies on the CLCNewsList model passed to the request in getTopicsData. The
        // transaction prepares every article and its related articles, stores them under key
        // "MyNews", and builds the sections from the stored copy.
        CLCNewsList data = (CLCNewsList) response;
        mClcNewsList = data.getResponseList();
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CLCRealmHomePageItems clcRealmHomePageItems = new CLCRealmHomePageItems();
                clcRealmHomePageItems.setKey("MyNews");
                for (CLCNewsItem newsItem : mClcNewsList) {
                    // Articles with an id are keyed by that id; those without one keep whatever
                    // key they already had.
                    if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                        newsItem.setNewsListKey(newsItem.getmArticleId());
                    }
                    if (newsItem.getArticleDate() != null) {
                        String articlePublishDate = newsItem.getArticleDate();
                        if (articlePublishDate != null) {
                            // The relative time text is computed once, at save time, so the stored
                            // text describes the age at fetch time rather than when it is later
                            // shown from cache.
                            String updatedTimeString = getConvertedDate(articlePublishDate);
                            if (!TextUtils.isEmpty(updatedTimeString)) {
                                newsItem.setNewsTime(updatedTimeString);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(newsItem.getSectionName())) {
                        // Colour chosen by DateLogger from the section name and the color_codes
                        // array; items with no section name keep their existing colour.
                        String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                        newsItem.setSectionColor(catColor);
                    }

                    if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                        for (CLCNewsItem relatedItem : newsItem.getmRelatedArticles()) {
                            if (relatedItem.getmArticleId() != null && !TextUtils.isEmpty(relatedItem.getmArticleId())) {
                                relatedItem.setNewsListKey(relatedItem.getmArticleId());
                            } else {
                                // Related articles without an id get a key built from title and
                                // web link, for example "Title-link", so every related article
                                // ends up with a key.
                                relatedItem.setNewsListKey(relatedItem.getTitle() + "-" + relatedItem.getWebLink());
                            }
                            if (relatedItem.getArticleDate() != null) {
                                String articlePublishDate = relatedItem.getArticleDate();
                                if (articlePublishDate != null) {
                                    String updatedTimeString = getConvertedDate(articlePublishDate);
                                    // Unlike the top-level check, an empty string here is still
                                    // stored; only null keeps the previous time.
                                    if (updatedTimeString != null) {
                                        relatedItem.setNewsTime(updatedTimeString);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(relatedItem.getSectionName())) {
                                String catColor = DateLogger.getSectionColor(relatedItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                                relatedItem.setSectionColor(catColor);
                            }
                            // Links each related article back to the article that lists it.
                            relatedItem.getmRelatedArticleParents().add(newsItem);
                        }
                    }
                }
                clcRealmHomePageItems.setNewsItems(mClcNewsList);
                // copyToRealm stores the prepared object and returns the Realm-backed copy;
                // sections are built from that copy inside the same transaction, so mapForCounties
                // can modify its items.
                CLCRealmHomePageItems clcRealmHomePageItemsData = realm.copyToRealm(clcRealmHomePageItems);
                createSectionAndSetData(clcRealmHomePageItemsData.getNewsItems(), counties);
            }
        });
    }

    /**
     * This method will return the date difference between the current
     * date with the news article published date.
     *
     * @param articlePublishDate this is the published date of the
     *                           article.
     * @return date difference between current date and published date.
     */
    private String getConvertedDate(String articlePublishDate) {
        // Returns text from DateLogger.formatTimeAgo for the seconds between publication and now,
        // or null when the date does not parse or any exception is thrown. Example: an article
        // published 3600 seconds before now yields formatTimeAgo(3600).
        String dateString = null;
        try {
            // The pattern expects forms such as 2000-01-01T10:00:00Z.
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            if (articleDate != null) {
                // Both times are reduced to whole seconds before subtracting, so any part of a
                // second is dropped.
                Long articleDateInSeconds = articleDate.getTime() / 1000L;
                if (articleDate != null) {
                    Calendar cal = Calendar.getInstance();
                    if (cal != null) {
                        long currentTimeInSeconds = cal.getTimeInMillis() / 1000L;
                        Long differenceInSeconds = currentTimeInSeconds
                                - articleDateInSeconds;
                        if (differenceInSeconds != null) {
                            dateString = DateLogger.formatTimeAgo(differenceInSeconds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Check the topic exists
     */
    private boolean checkIsTopicExits(String topic) {
        // Case-insensitive match against the personalised topic names: "football" matches a topic
        // named "Football". With no topics loaded it returns false, so no article can form a
        // section.
        if (mHomePageItem != null && !mHomePageItem.isEmpty()) {
            for (int i = 0; i < mHomePageItem.size(); i++) {
                CLCRealmHomePageItems topicItem = mHomePageItem.get(i);
                if (topicItem.getmName().equalsIgnoreCase(topic)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Map the counties
     * create separate section
     * set data to adapter
     */
    private void createSectionAndSetData(List<CLCNewsItem> newsList, Counties counties) {
        // The counties mapping must run first, because it rewrites the third section's child that
        // the grouping below uses as its key.
        mapForCounties(newsList, counties);
        Map<String, List<CLCNewsItem>> map = new HashMap<>();
        if (newsList != null && !newsList.isEmpty()) {
            for (CLCNewsItem newsItem : newsList) {
                // Only articles with at least three sections whose third-section child names a
                // chosen topic are kept; all others are dropped without notice.
                if (newsItem != null && !newsItem.getSections().isEmpty() && newsItem.getSections().size() > 2 && checkIsTopicExits(newsItem.getSections().get(2).getChild())) {
                    if (map.containsKey(newsItem.getSections().get(2).getChild())) {
                        List<CLCNewsItem> content = map.get(newsItem.getSections().get(2).getChild());
                        if (content != null) {
                            content.add(newsItem);
                            map.put(newsItem.getSections().get(2).getChild(), content);
                        }
                    } else {
                        List<CLCNewsItem> content = new ArrayList<>();
                        content.add(newsItem);
                        map.put(newsItem.getSections().get(2).getChild(), content);
                    }
                }
            }
            // Articles exist but none match a topic, so the no-data layout shows the dedicated
            // no-topics title and message.
            if (map.isEmpty()) {
                mNoData.setVisibility(View.VISIBLE);
                errorTitle.setText(getResources().getString(R.string.no_topics));
                errorMes.setText(getResources().getString(R.string.no_topics_message));
            } else {
                mNoData.setVisibility(View.GONE);
                // Existing sections are cleared first, so reloading on each resume does not add
                // duplicate sections.
                sectionAdapter.removeAllSections();
                // The map is a HashMap, so section order follows its iteration order rather than
                // topic or article order.
                Iterator<Map.Entry<String, List<CLCNewsItem>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<CLCNewsItem>> entry = iterator.next();
                    List<CLCNewsItem> value = entry.getValue();
                    if (!value.isEmpty()) {
                        sectionAdapter.addSection(new MyNewsSection(entry.getKey(), value, this));
                    }

                }
                sectionAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null list shows the no-data layout without changing its title or
            // message.
            mNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Map the counties
     */
    private void mapForCounties(List<CLCNewsItem> newsList, Counties counties) {
        // Modifies the articles in place: a third-section child that matches a counties entry's
        // child (ignoring case) is replaced with that entry's parent. Example: child "X" with an
        // entry mapping "x" to "Y" becomes "Y". The scan continues after a match, so a later entry
        // whose child equals "Y" renames it again. Both callers run this inside a Realm
        // transaction, so changing Realm-backed items is allowed.
        if (newsList != null && !newsList.isEmpty()) {
            for (CLCNewsItem newsItem : newsList) {
                if (newsItem != null && !newsItem.getSections().isEmpty() && newsItem.getSections().size() > 2 && !TextUtils.isEmpty(newsItem.getSections().get(2).getChild())) {
                    if(counties != null && !counties.getData().isEmpty()) {
                        for (Datum datum : counties.getData()) {
                            if (!TextUtils.isEmpty(datum.getChild()) && datum.getChild().equalsIgnoreCase(newsItem.getSections().get(2).getChild()) && newsItem.getSections().get(2) != null) {
                                newsItem.getSections().get(2).setChild(datum.getParent());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void launchNewsDetail(CLCNewsItem newsItem) {
        // The "MyNews" identifier and the position in mClcNewsList tell the detail page which
        // stored list to page through and where to start.
        Intent intent = new Intent(getActivity(), ALCNewsDetailsPage.class);
        intent.putExtra("article_list_identifier", "MyNews");
        intent.putExtra("intent_extra_current_item_position", getPositionFromArticleId(newsItem.getmArticleId()));
        intent.putExtra("intent_extra_realm_news_url_type", mUrlType);
        intent.putExtra("ga_parent_name", parentName);
        intent.putExtra("ga_child_name", categoryName);
        intent.putExtra("ga_child_name", categoryName);
        intent.putExtra("article_id", newsItem.getmArticleId());
        // The page title is passed only for articles that have a section name.
        if(newsItem != null && !TextUtils.isEmpty(newsItem.getSectionName())) {
            intent.putExtra("intent_extra_page_title", mPageTitle);
        }
        startActivity(intent);
    }

    private int getPositionFromArticleId(String articleId) {
        // Counts items before the first article whose id matches, ignoring case: a match on the
        // third item returns 2. If nothing matches, the result equals the list size.
        int index = 0;
        for (CLCNewsItem item : mClcNewsList) {
            if (item != null && item.getmArticleId() != null && item.getmArticleId().equalsIgnoreCase(articleId)) {
                break;
            }
            index++;
        }
        return index;
    }

}
