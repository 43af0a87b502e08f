/*
 * Placeholder photos screen that shows the name of a home page item, passed as a serializable
 * argument, in one text view and only logs when loadData is called.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCHomePageItems;

public class FLCPhotosFragment extends FLCMainBaseFragment {
    private static String TAG = FLCPhotosFragment.class.getSimpleName();


    private CLCHomePageItems mHomePageItem;
    private TextView mTxtTitle;
    private String mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument, or with a null item, mTitle stays null and the title text is left
        // unset.
        if (getArguments() != null && getArguments().containsKey("intent_extra_homepage_item")) {
            mHomePageItem = (CLCHomePageItems) getArguments().getSerializable("intent_extra_homepage_item");

            if (mHomePageItem != null) {
                mTitle = mHomePageItem.getName();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.lyt_photos, null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);

        if (mTitle != null) {
            mTxtTitle.setText("Fragment photos "+mTitle);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Logs the title, which prints as null when no item was passed.
        AppUtils.log(TAG,"load data photos fragment"+mTitle);

    }
}
