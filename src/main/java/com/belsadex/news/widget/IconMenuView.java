package com.belsadex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Icon shown as the action view of a menu item. A click is reported to the listener together
 * with the action id given in setIconMenuVisibility.
 */
public class IconMenuView extends ImageView {

    private int mActionId;

    public IconMenuView(Context context) {
        super(context);
    }

    public IconMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconMenuVisibility(int visibility, int actionId) {
        mActionId = actionId;
        setVisibility(visibility);
    }

    public void setIconMenuViewClickListener(final OnIconMenuClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconMenuClick(v, mActionId);
            }
        });
    }

    public void setImageIconResource(int resId) {
        setImageResource(resId);
    }

    public interface OnIconMenuClickListener {
        void onIconMenuClick(View v, int id);
    }
}
