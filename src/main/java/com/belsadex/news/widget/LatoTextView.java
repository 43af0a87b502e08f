package com.belsadex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belsadex.newscommon.util.AppUtils;

/**
 * TextView that draws its text in the Lato font from assets/fonts/Lato-Regular.ttf.
 */
public class LatoTextView extends TextView {

    public LatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.setFont(context, this, "Lato-Regular.ttf");
    }
}
