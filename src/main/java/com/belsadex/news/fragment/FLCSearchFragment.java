/*
 * Runs a three-tab search screen for news, photos and videos: a view pager with a tab layout, plus
 * a search view placed in the options menu. The hosting activity must implement
 * OnSetToolbarListener; onAttach stores it and initView passes it the toolbar, so onAttach has to
 * run before onCreateView. Typed text is kept in mSearchQuery. Submitting a query, picking a
 * suggestion or changing tabs calls searchForNews. That method URL-encodes the query and sends it
 * to the current tab's fragment, either directly for news or as a country-specific URL for photos
 * and videos, then logs an analytics event.
 */
package com.belsadex.news.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCSearchPagerAdapter;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.widget.CLCCustomViewPager;
import com.belsadex.news.widget.CustomSearchView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FLCSearchFragment extends FLCMainBaseFragment {
    private static String TAG = FLCSearchFragment.class.getSimpleName();
    /**
     * Public so the hosting activity can reach the same toolbar that initView hands to it through
     * the callback.
     */
    public Toolbar mToolbar;
    private CLCCustomViewPager mSearchViewPager;
    private ProgressBar mLytProgressBar;
    private CLCSearchPagerAdapter mSearchPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Scratch reference reused while building the tab list; after getSearchTabsList it points to
     * the last tab item created, the videos tab.
     */
    private CLCRealmHomePageItems mSearchPageItem;
    private RelativeLayout mNoItemsLyt;
    private LinearLayout mNoNetworkLyt;
    private Button mRetryBtn;
    /**
     * Kept as a field so suggestion clicks and onOptionsItemSelected can reuse the same submit
     * behaviour as the keyboard.
     */
    private SearchView.OnQueryTextListener mQueryTextListener;
    private CustomSearchView mSearchView = null;
    /**
     * Last photo or video search URL built by searchForNews; it is null when no country
     * configuration matched.
     */
    private String mSearchBaseUrl;
    /**
     * Raw, unencoded text, updated on every keystroke; the page-change listener searches with it,
     * so it can be null before anything is typed.
     */
    private String mSearchQuery;
    /**
     * Assigned in onAttach from the host activity and read in initView to hand over the toolbar.
     */
    FLCSearchFragment.OnSetToolbarListener mSearchToolbarCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Without this the options menu callbacks would not run for this fragment, and the search
        // view would never be set up.
        setHasOptionsMenu(true);
        initView(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener; otherwise the cast fails and is rethrown with
            // a message naming the activity.
            mSearchToolbarCallback = (FLCSearchFragment.OnSetToolbarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSetToolbarListener");
        }
    }
    /**
     * Looks up all views, gives the toolbar to the host, wires the retry button and builds the tab
     * pager, in that order.
     */
    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.search_toolbar);
        if (mToolbar !=null && mSearchToolbarCallback!=null) {
            mSearchToolbarCallback.setSearchToolbarLayout(mToolbar);
        }

        mSearchViewPager = (CLCCustomViewPager) view.findViewById(R.id.view_pager_search);
        mTabLayout = (TabLayout) view.findViewById(R.id.search_tab_layout);
        mTabLayout.setVisibility(View.GONE);
        mLytProgressBar = (ProgressBar) view.findViewById(R.id.search_progress_bar);
        mNoNetworkLyt = (LinearLayout) view.findViewById(R.id.no_network);
        mRetryBtn = (Button) view.findViewById(R.id.network_retry_btn);
        // Retry only hides the empty-result and no-network layouts and starts no new search.
        // mNoItemsLyt is assigned a few lines below, before any click can reach this listener.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoItemsLyt.setVisibility(View.GONE);
                mNoNetworkLyt.setVisibility(View.GONE);
            }
        });
        mNoItemsLyt = (RelativeLayout) view.findViewById(R.id.no_items_lyt);
        setHomeViewPager();
    }

    /**
     * Fills the pager with the three search tabs and links the tab strip to it, so a tab tap and a
     * swipe both change the page.
     */
    private void setHomeViewPager() {
        RealmList<CLCRealmHomePageItems> searchTabsItemsList = getSearchTabsList();
        mSearchPagerAdapter = new CLCSearchPagerAdapter(getChildFragmentManager(),getActivity());
        mSearchPagerAdapter.updateData(searchTabsItemsList);
        mSearchViewPager.setAdapter(mSearchPagerAdapter);
        // The offscreen limit is taken from the selected location theme index. ViewPager raises
        // any value below 1 to its default of 1.
        mSearchViewPager.setOffscreenPageLimit(CLCThemeUtils.selectedLocationThemeIndex);
        mTabLayout.setVisibility(View.VISIBLE);
        CLCThemeUtils.setAppTabLayoutTheme(getActivity(),mTabLayout, CLCThemeUtils.selectedLocationThemeIndex);
        mTabLayout.setupWithViewPager(mSearchViewPager);
        mSearchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reruns the current text on the newly shown tab. For example, typing "rain" on
                // News and then swiping to Photos runs a photo search for "rain" even if nothing
                // was submitted; a null or empty query does nothing.
                searchForNews(mSearchQuery);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
     * getting search tabs list to set on view pager
     */
    private RealmList<CLCRealmHomePageItems> getSearchTabsList() {
        // The order here fixes the pager positions that searchForNews relies on: 0 is news, 1 is
        // photos, and anything else is treated as videos.
        RealmList<CLCRealmHomePageItems> searchTabsItems = new RealmList<>();
        mSearchPageItem = new CLCRealmHomePageItems();
        mSearchPageItem.setmUrlType("newslist");
        mSearchPageItem.setmName(getActivity().getResources().getString(R.string.news));
        searchTabsItems.add(mSearchPageItem);// added to realmlist
        mSearchPageItem = new CLCRealmHomePageItems();
        mSearchPageItem.setmUrlType("photohomepage");
        mSearchPageItem.setmName(getActivity().getResources().getString(R.string.photos));
        searchTabsItems.add(mSearchPageItem);// added to realmlist
        mSearchPageItem = new CLCRealmHomePageItems();
        mSearchPageItem.setmUrlType("videohomepage");
        mSearchPageItem.setmName(getActivity().getResources().getString(R.string.videos));
        searchTabsItems.add(mSearchPageItem);// added to realmlist
        return searchTabsItems;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search view is built every time the menu is created, after the parent class has
        // filled the menu.
        setUpSearchView(menu);
    }

    /*
     * setup search view on top and set submit listener
     */
    private void setUpSearchView(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Collapsing the search item re-expands it and then leaves the screen through a back
            // press, so the field never shows collapsed while the fragment stays open.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchItem.expandActionView();
                if (getActivity() != null && !isDetached()) {
                    getActivity().onBackPressed();
                }
                return true;
            }
        });
        SearchManager searchManager = (SearchManager) getActivity().
                getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            // Expanded straight away so the search field is open and focused as soon as the screen
            // appears.
            searchItem.expandActionView();
            mSearchView = (CustomSearchView) searchItem.getActionView();
            mSearchView.initialize();
            mSearchView.setIconifiedByDefault(false);
            mSearchView.requestFocus();

            if (getActivity() != null) {
                mSearchView.setQueryHint(getActivity().getResources().getString(R.string.search));
            }

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Keeps the field expanded when closed; returning false lets the view's
                    // default close handling, such as clearing the text, still run.
                    mSearchView.setIconified(false);
                    return false;
                }
            });

            if (searchManager != null) {
                // Links the view to the activity's searchable configuration, only when the system
                // search service is available.
                mSearchView.setSearchableInfo(searchManager.getSearchableInfo(
                        getActivity().getComponentName()));
            }
            mQueryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only records the text; no search runs until submit, a suggestion pick or a
                    // tab change.
                    mSearchQuery = newText;
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // On submit the text is written into the field, the keyboard is hidden, focus
                    // is cleared and the search runs, in that order.
                    mSearchView.setText(query);
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (imm != null && view != null) {
                        // The keyboard is hidden through the focused view's window token, so this
                        // step is skipped when nothing has focus.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    mSearchView.clearFocus();
                    searchForNews(query);
                    return true;
                }
            };
            mSearchView.setOnQueryTextListener(mQueryTextListener);
            setAutoComplete();
        }

    }

    /*
     * setting autocomplete adapter
     */
    private void setAutoComplete() {
        if (mSearchView !=null) {
            // The suggestions come from a fixed list of four strings, each shown in the
            // autoComplete text view of the item_auto_complete layout.
            ArrayList<String> animals = new ArrayList<String>();
            animals.add("Lion");
            animals.add("Tiger");
            animals.add("Lioness");
            animals.add("Tigress");
            final ArrayAdapter adapter = new ArrayAdapter(getContext(),
                    R.layout.item_auto_complete,
                    R.id.autoComplete, animals);
            mSearchView.setAutoCompleSuggestionsAdapter(adapter);

            mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                        long id) {
                    // A picked suggestion goes through the same submit path as the keyboard, so it
                    // also fills the field, hides the keyboard and searches.
                    if (adapter.getItem(position) != null) {
                        String selectedValue = adapter.getItem(position).toString();
                        mQueryTextListener.onQueryTextSubmit(selectedValue);
                    }
                }
            });
        }
    }

    private void searchForNews(String query) {
        // Null or empty text returns at once, with no search and no analytics event.
        if (!TextUtils.isEmpty(query)) {
            try {
                // UTF-8 form encoding, for example "rain storm" becomes "rain+storm". If encoding
                // throws, the unencoded text is used instead.
                query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The fragment for the visible page comes from the adapter; if it is null, nothing is
            // searched or logged for that tab.
            Fragment fragment = mSearchPagerAdapter.getFragment(mSearchViewPager.getCurrentItem());
            if (!TextUtils.isEmpty(query)) {
                if (mSearchViewPager.getCurrentItem() == 0) {
                    if (fragment != null) {
                        FLCNewsFragment newsFragment = (FLCNewsFragment) fragment;
                        if (newsFragment != null) {
                            // The news tab gets the encoded query itself, not a full URL.
                            newsFragment.loadSearchData(query);
                        }
                        // The event records the search page, the tab name, the search label, the
                        // encoded query and the user's country type.
                        CLCGAManager.sendEventWithCD (PageConstants.searchPage,
                                getActivity().getResources().getString(R.string.news),
                                getActivity().getResources().getString(R.string.search),
                                query, AppUtils.getCountryType(getActivity()));
                    }
                } else if (mSearchViewPager.getCurrentItem() == 1) {
                    if (fragment != null) {
                        FLCSearchResults searchFragment = (FLCSearchResults) fragment;
                        if (searchFragment != null) {
                            // The URL may be null when the country has no configuration; it is
                            // passed on as it is.
                            mSearchBaseUrl = getPhotosSearchUrl(query);
                            searchFragment.searchPhotosData(mSearchBaseUrl);
                        }
                        CLCGAManager.sendEventWithCD (PageConstants.searchPage,
                                getActivity().getResources().getString(R.string.photos),
                                getActivity().getResources().getString(R.string.search),
                                query, AppUtils.getCountryType(getActivity()));
                    }
                } else {
                    if (fragment != null) {
                        FLCSearchResults searchFragment = (FLCSearchResults) fragment;
                        if (searchFragment != null) {
                            // This branch covers every position other than 0 and 1, which is the
                            // videos tab in the three-tab list.
                            mSearchBaseUrl = getVideosSearchUrl(query);
                            searchFragment.searchVideosData(mSearchBaseUrl);
                        }
                        CLCGAManager.sendEventWithCD (PageConstants.searchPage,
                                getActivity().getResources().getString(R.string.videos),
                                getActivity().getResources().getString(R.string.search),
                                query, AppUtils.getCountryType(getActivity()));
                    }
                }
            }
        }
    }

    /*
     * returns url for videos search
     */
    private String getVideosSearchUrl(String query) {
        // Returns the configured video-search prefix for the user's country with the encoded query
        // appended, such as prefix + "rain+storm". It returns null when detached, when there is no
        // configuration, when that country's section is missing, or for any country besides the
        // three listed.
        String baseUrl = null;
        if (getActivity() != null && !isDetached() &&
                CLCLilacApplication.getConfiguration() != null) {
            String countryType = AppUtils.getCountryType(getActivity().getApplicationContext());
            switch (countryType) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().
                                getmUrlForVideoSearch() + query;
                    }
                    break;
                case "Uganda":
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().
                                getmUrlForVideoSearch() + query;
                    }
                    break;
                case "Tanzania":
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().
                                getmUrlForVideoSearch() + query;
                    }
                    break;
                default:
                    break;
            }
        }
        return baseUrl;
    }

    /*
     * returns url for photo search
     */
    private String getPhotosSearchUrl(String query) {
        // Photo counterpart of getVideosSearchUrl: the same country checks and the same null
        // cases, but it uses the photo-search prefix.
        String baseUrl = null;
        if (getActivity() != null && !isDetached() &&
                CLCLilacApplication.getConfiguration() != null) {
            String countryType = AppUtils.getCountryType(getActivity().getApplicationContext());
            switch (countryType) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().
                                getmUrlForPhotoSearch() + query;
                    }
                    break;
                case "Uganda":
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().
                                getmUrlForPhotoSearch() + query;
                    }
                    break;
                case "Tanzania":
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        baseUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().
                                getmUrlForPhotoSearch() + query;
                    }
                    break;
                default:
                    break;
            }
        }
        return baseUrl;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for the home and search items, so those clicks are still offered to other
        // menu handlers.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() != null && !isDetached()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.action_search:
                if (mSearchView != null) {
                    // Tapping the search item reopens the field in its expanded state.
                    mSearchView.setIconified(false);
                }
                break;
            default:
                // Any other item reattaches the query listener to the search view, then defers to
                // the parent class for the result.
                mSearchView.setOnQueryTextListener(mQueryTextListener);
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Implemented by the host activity, which receives the fragment's toolbar from initView once
     * the views are inflated.
     */
    public interface OnSetToolbarListener {
        public void setSearchToolbarLayout(Toolbar toolbar);
    }
}
