/*
 * Hosts a two-tab pager inside the base activity's content frame. The first tab lists the topics
 * already chosen and the second offers topics to add. The activity acts as the category-click
 * listener for both adapters. Every click, from either tab, makes both tab fragments reload, so
 * the two lists always agree. Search, share and tick menu icons stay hidden. The network callbacks
 * are left empty, so responses are ignored.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.adapter.AddTopicAdapter;
import com.belsadex.news.adapter.CLCPersonaliseAdapter;
import com.belsadex.news.adapter.SelectedTopicAdapter;
import com.belsadex.news.fragment.FLCPersonaliseFragment;
import com.belsadex.news.fragment.SelectedTopicFragment;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

import java.util.ArrayList;

public class ALCAddTopic extends CLCActionbarBaseActivity implements CLCPersonaliseAdapter.IPersonaliseCategoryClickListener, SelectedTopicAdapter.IPersonaliseCategoryClickListener {
    private final String TAG = ALCAddTopic.class.getSimpleName();
    private ViewPager mViewPager;
    private AddTopicAdapter mAddTopicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFrameLayout is inherited from the base activity, so super.onCreate must run first for
        // the content frame to exist before this layout is added into it.
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_add_topic, null));
        setTitle(getString(R.string.edit_my_news));
        initBackButton();
        initUi();
    }

    private void initUi() {
        mViewPager = (ViewPager) findViewById(R.id.topic_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_top_bar);
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.my_topics));
        tabs.add(getString(R.string.add_tpoics));

        // The activity is passed twice. It implements both click-listener interfaces, so it can
        // fill either role the adapter needs.
        mAddTopicAdapter = new AddTopicAdapter(tabs, getSupportFragmentManager(), this, this);

        // Each view is null-checked, so a layout without the pager or the tabs skips that setup
        // instead of crashing.
        if (mViewPager != null) {
            mViewPager.setAdapter(mAddTopicAdapter);
        }
        if (tabLayout != null) {
            setTabLayout(mViewPager, tabLayout);
        }
    }

    private void setTabLayout(final ViewPager viewPager, TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        CLCThemeUtils.setAppTabLayoutTheme(this, tabLayout, CLCThemeUtils.selectedLocationThemeIndex);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to the same index. For example, tapping tab 1 shows the
        // add-topics page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.log(TAG, "ON TAB SELECTED" + tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initBackButton() {
        this.setHomeIconEnabled(true);
        this.setBackButtonEnabled(true);
        this.setSearchIconMenuViewVisibility(false);
        this.setShareIconMenuViewVisibility(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icons are hidden again every time the menu is prepared, before super runs, so
        // nothing set elsewhere makes them visible.
        initMenuIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    private void initMenuIcons() {
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        setTickIconMenuViewVisibility(false);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ILCDataModel iclcDataModel) {

    }

    @Override
    public void onCategoryClicked(CLCRealmHomePageItems item, boolean isPersonalised) {

        // Both positions are refreshed whatever tab fired the click. If getFragment returns null
        // or another type, instanceof is false and that position is skipped.
        if (mAddTopicAdapter.getFragment(0) instanceof SelectedTopicFragment) {
            ((SelectedTopicFragment) mAddTopicAdapter.getFragment(0)).updateData();
        }
        if (mAddTopicAdapter.getFragment(1) instanceof FLCPersonaliseFragment) {
            ((FLCPersonaliseFragment) mAddTopicAdapter.getFragment(1)).updateData();
        }
    }


}
