package com.belsadex.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used by the news details pager and the search tabs.
 */
public class CLCCustomViewPager extends ViewPager {

    public CLCCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
