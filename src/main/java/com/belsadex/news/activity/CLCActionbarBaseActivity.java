/*
 * Base activity that builds the screen chrome for its subclasses: a themed toolbar with a custom
 * title view (or a plain layout), a left navigation drawer with its toggle, the options-menu items
 * for search, share and tick, and a blocking progress dialog. onCreate picks the layout from
 * mIsToolbarEnabled, sets up the title view, then always attaches the drawer toggle.
 * onCreateOptionsMenu captures the menu items that the visibility setters later change. The
 * catalog lives in a static field shared by every subclass instance and is handed to a
 * CLCCatalogHelper built on the drawer. Title clicks and the home item lead either to back
 * navigation or to drawer toggling, depending on what setBackButtonEnabled last set.
 */
package com.belsadex.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.helper.CLCActionBarHelper;
import com.belsadex.news.helper.CLCCatalogHelper;
import com.belsadex.news.utils.CLCActivityNavigation;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.widget.IconMenuView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * Declared abstract while taking on the Volley response and error listener interfaces, so concrete
 * subclasses must supply those callbacks; the icon-menu click callback is left empty for them to
 * override.
 */
public abstract class CLCActionbarBaseActivity extends AppCompatActivity implements
        Response.ErrorListener, Response.Listener<ILCDataModel>, IconMenuView.OnIconMenuClickListener {

    /**
     * Filled in by setActionBarLayout from getSupportActionBar; it stays null when the toolbar
     * layout is switched off.
     */
    public ActionBar mActionBar;

    public Toolbar toolbar;
    private boolean isShownShareItem = false;

    private MenuItem mSearchMenuItem;
    private MenuItem mShareMenuItem;
    private MenuItem mTickMenuItem;
    private TextView mTitleView;
    private TextView mSubTitle;
    private DrawerLayout mDrawerLayout;

    protected ProgressDialog mProgressDialog;
    protected FrameLayout mFrameLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private CLCCatalogHelper mCatalogHelper;
    private CharSequence mTitle;
    private CLCActionBarHelper mActionbarHelper = new CLCActionBarHelper();
    /**
     * Static, so one catalog is shared by every activity built on this class; a catalog made in
     * one screen is reused by the no-argument createCatalog in later screens.
     */
    protected static CLCRealmHomePage mCatalog;
    /**
     * False by default, so title clicks toggle the drawer until setBackButtonEnabled(true)
     * switches them to back navigation.
     */
    private boolean isHomeUpEnabled;
    /**
     * Read only once, inside onCreate, so a subclass must call setToolbarEnable before
     * super.onCreate for the value to take effect.
     */
    private boolean mIsToolbarEnabled = true;
    public SearchView mSearchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location theme is applied before setContentView so the layout inflated below picks
        // it up.
        CLCThemeUtils.setAppLocationTheme(this, CLCThemeUtils.selectedLocationThemeIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CLCThemeUtils.setStatusBarColor(this);
        }
        if (mIsToolbarEnabled) {
            setContentView(R.layout.action_bar_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setActionBarLayout(toolbar);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(R.layout.action_bar_title);
            // text1 and text2 come from the action_bar_title layout set on the line above, so
            // these lookups must follow it.
            mTitleView = (TextView) findViewById(android.R.id.text1);
            mSubTitle = (TextView) findViewById(android.R.id.text2);
            mTitleView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mSubTitle.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mTitleView.setTextSize(20);
            // Tapping the title does what the home button would: go back or open/close the drawer,
            // via homeUpClicked.
            mTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    homeUpClicked();
                }
            });
            AppUtils.setFont(this, mTitleView, "Lato-Regular.ttf");
        } else {
            setContentView(R.layout.no_toolbar_lyt);
            // In this branch the status bar colour is set on every SDK level, while the toolbar
            // branch only sets it from API 21.
            CLCThemeUtils.setStatusBarColor(this);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        // Runs in both branches, so both layouts must contain drawer_layout for the toggle to
        // attach to.
        attatchActionBar();



    }

    /**
     * The setHomeIconEnabled hook is reached only when a support action bar exists after
     * setSupportActionBar.
     */
    public void setActionBarLayout(Toolbar toolbar) {
        CLCThemeUtils.setAppToolbarLocationColor(this, toolbar, CLCThemeUtils.selectedLocationThemeIndex);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(true);
            setHomeIconEnabled(true);
        }
    }

    protected void setToolbarEnable(boolean isToolbarEnabled) {
        mIsToolbarEnabled = isToolbarEnabled;
    }

    private void attatchActionBar() {

        final Activity activity = this;


        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                if (mCatalogHelper != null) {
                    mCatalogHelper.onDrawerClosed();
                }

                supportInvalidateOptionsMenu();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The keyboard is hidden only when some focused view is attached to a window; the
                // menu is also re-prepared only in that case.
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    final InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    supportInvalidateOptionsMenu();
                }


            }

        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            mTitle = title;
            // Only the first character is upper-cased and the rest kept, e.g. "sports news"
            // becomes "Sports news"; a null title changes nothing and an empty one is shown empty.
            String output = title.toString();
            if (output != null && output.length() > 0) {
                output = output.substring(0, 1).toUpperCase() + output.substring(1);
            }
            if (mTitleView != null) {
                mTitleView.setText(output);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mCatalogHelper != null) {
            mCatalogHelper.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);

        mShareMenuItem = menu.findItem(R.id.action_share);
        mTickMenuItem = menu.findItem(R.id.action_done);
        // The action views captured here are what the visibility setters work on; until this
        // callback has run, mSearchMenuItem, mShareMenuItem and mTickMenuItem are null and those
        // setters do nothing.
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);


        IconMenuView shareIconMenuView = (IconMenuView) MenuItemCompat.getActionView(mShareMenuItem);
        // The helper keeps the share and tick icon views and reports their clicks to this activity
        // as the icon-menu listener.
        mActionbarHelper.initializeIconMenuView(this, shareIconMenuView, R.id.action_share);


        IconMenuView tickIconMenuView = (IconMenuView) MenuItemCompat.getActionView(mTickMenuItem);
        mActionbarHelper.initializeTickIconMenuView(this, tickIconMenuView, R.id.action_done);

        return super.onCreateOptionsMenu(menu);
    }

    protected void setSearchIconMenuViewVisibility(boolean isVisible) {
        try {
            if (mSearchMenuItem != null) {
                // An expanded search view is collapsed before the item is hidden, so it does not
                // stay open behind a hidden item; the collapse is skipped below API 14.
                if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= AppUtils.getSdkVersion()) {
                    if (!isVisible && mSearchMenuItem.isActionViewExpanded()) {
                        mSearchMenuItem.collapseActionView();
                    }
                }
                mSearchMenuItem.setVisible(isVisible);
            }
        } catch (Exception ex) {

        }
    }

    protected void setShareIconMenuViewVisibility(boolean isVisible) {
        if (mShareMenuItem != null) {
            mShareMenuItem.setVisible(isVisible);
            // Both the menu item and the helper's icon view are updated, since the icon view's own
            // visibility is managed separately from the item's.
            mActionbarHelper.setIconMenuVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTickIconMenuViewVisibility(boolean isVisible) {
        if (mTickMenuItem != null) {
            mTickMenuItem.setVisible(isVisible);
            mActionbarHelper.setTickIconMenuVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    protected void setHomeIconEnabled(boolean isEnable) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void homeUpClicked() {
        if (isHomeUpEnabled) {
            onBackPressed();
        } else {
            // With home-up off, the same tap toggles the start drawer, checking its state first.
            if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.openDrawer(Gravity.START);
            } else {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    public void showProgressDialog(@Nullable Context context, String message) {
        // A new dialog is built only when a context is given, the activity is not finishing, and
        // no earlier dialog is still showing; otherwise the call does nothing.
        if ((context != null && !isFinishing()) && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mProgressDialog = new ProgressDialog(context);
            try {
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(message);
                // The user cannot dismiss it by back press or outside touch, so
                // removeProgressDialog is the only way it closes.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (IllegalArgumentException e) {
            } catch (Exception e) {

            }
        }
    }

    public void removeProgressDialog() {
        // When the activity is finishing the dialog is left as is and the reference kept, so a
        // later showProgressDialog sees it as still showing only if it is.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onIconMenuClick(View v, int id) {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The drawer toggle gets the item first; if it consumes it, the switch and super are
        // skipped.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            result = true;
        } else {
            switch (item.getItemId()) {
                // The home item triggers back navigation and then still falls through to super,
                // whose answer becomes the result.
                case android.R.id.home:
                    onBackPressed();

                    break;

            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    protected void setBackButtonEnabled(boolean isEnable) {

        // Does nothing before the toggle exists, so calling it before onCreate has no effect and
        // leaves isHomeUpEnabled unchanged.
        if (mDrawerToggle != null) {
            isHomeUpEnabled = isEnable;
            mDrawerToggle.setDrawerIndicatorEnabled(!isEnable);
            // Back mode hides the hamburger indicator and locks the drawer closed; turning it off
            // restores both.
            setLeftDrawerVisibility(!isEnable);
        }

    }

    protected void setLeftDrawerVisibility(boolean isEnabled) {
        if (mDrawerLayout != null) {
            if (isEnabled) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    public void setToolBarVisiblity(int visiblity) {
        if (toolbar != null) {
            toolbar.setVisibility(visiblity);
        }

    }

    /**
     * The catalog is stored statically and on the application, then a fresh helper is built over
     * the drawer layout found in onCreate.
     */
    public void createCatalog(CLCRealmHomePage dataModel) {
        mCatalog = dataModel;
        CLCLilacApplication.setCatalog(mCatalog);
        mCatalogHelper = new CLCCatalogHelper(this, mCatalog, mDrawerLayout);
    }

    public void createCatalog() {
        if (mCatalog != null) {
            // A new helper is built on each call from the shared static catalog, then restores the
            // clicked item position.
            mCatalogHelper = new CLCCatalogHelper(this, mCatalog, mDrawerLayout);
            mCatalogHelper.setItemClickedPosition();
        }
    }

    public void updateCatalog(CLCRealmHomePage dataModel) {
        if (mCatalogHelper != null) {
            // The shared catalog is replaced only when a helper already exists; otherwise
            // dataModel is dropped.
            mCatalog = dataModel;
            mCatalogHelper.updateCatalog();
        }
    }

    public void loadPage(String type, String identifier, boolean clearStackFlag) {
        // Navigation always passes 0 as the fourth argument, along with this activity and the
        // caller's stack flag.
        CLCActivityNavigation.loadPage(this, type, identifier, 0, clearStackFlag);

    }

    protected void closeDrawers() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void createItemClickCatalog(String type, String identifier) {
        if (mCatalog != null) {
            // Like createCatalog, a new helper replaces the old one, then marks the item matching
            // type and identifier; nothing happens without a catalog.
            mCatalogHelper = new CLCCatalogHelper(this, mCatalog, mDrawerLayout);
            mCatalogHelper.updateItemPosition(type, identifier);
        }
    }


}
