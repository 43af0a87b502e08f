/*
 * Builds one plain View page per photo gallery item for a ViewPager. Each page inflates a layout
 * with an image and an HTML caption, sizes the image area from a grid unit read once at
 * construction, and loads the image through PicassoCache. Because pages are Views rather than
 * fragments, isViewFromObject compares the view with the object that instantiateItem returned.
 * destroyItem passes the page to DateLogger.clearView and then removes it from the pager.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGalleryItem;

import java.util.ArrayList;

public class CLCGalleryImagePagerAdapter extends PagerAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference and dereferenced by getCount, so it must not be null.
     */
    private final ArrayList<CLCPhotoGalleryItem> mItemList;
    /**
     * Context
     **/
    private Context mContext;


    /**
     * Mobile standard grid unit size
     */
    int mGridUnit;

    public CLCGalleryImagePagerAdapter(Context context, ArrayList<CLCPhotoGalleryItem> itemList) {

        mLayoutInflater = LayoutInflater.from(context);
        mItemList = itemList;
        this.mContext = context;
        // Without a context the grid unit stays 0, which gives the image layout zero height and
        // the caption zero padding.
        if (mContext != null)
            mGridUnit = DateLogger.getGridUnit(context);
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = null;
        View view = mLayoutInflater.inflate(R.layout.image_view_item, container, false);
        view.setClickable(true);
        ImageView imagePager = (ImageView) view.findViewById(R.id.viewpager_image);
        RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
        // Set the height of image layout to ten grid units
        ViewGroup.LayoutParams paramsImageLayout = imageLayout.getLayoutParams();
        // The layout params object is changed in place, so the height applies when the page is
        // laid out. For example, a grid unit of 16 gives a height of 160.
        paramsImageLayout.height = mGridUnit * 10;
        imageLayout.setPadding(0, 0, 0, 0);

        // Caption text view
        TextView captionText = (TextView) view.findViewById(R.id.gallery_title_text);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.caption_scroll_view);
        // Uses integer division, so a grid unit of 15 gives 7 above and 7 below the caption.
        scrollView.setPadding(0, mGridUnit / 2, 0, mGridUnit / 2);

        // With an empty list the inflated view is returned without being added to the container.
        if (mItemList != null && mItemList.size() > 0) {
            if (!TextUtils.isEmpty(mItemList.get(position).getImage()))
                imageUrl = mItemList.get(position).getImage();

            if (!TextUtils.isEmpty(mItemList.get(position).getDescription())) {
                captionText.setText(Html.fromHtml(mItemList.get(position).getDescription()));
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                // For the first page only, Picasso's cached copy of the URL is invalidated, so the
                // image is fetched again instead of being served from memory.
                if (position == 0 && mContext != null)
                    Picasso.with(mContext).invalidate(imageUrl);

                PicassoCache.getInstance().loadInMemoryRoundedImageView(mContext, imageUrl, imagePager, R.drawable.image_not_found_big_icon, R.drawable.ic_thumb_big);
            } else {
                imagePager.setVisibility(View.VISIBLE);
                imagePager.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_not_found_big_icon));
            }
            view.setTag(position);
            // The page is added here because a PagerAdapter must attach its own views. The cast
            // requires the container to be a ViewPager.
            if (container != null) {
                ((ViewPager) container).addView(view);
            }
        }
        return view;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        DateLogger.clearView(view);
        ((ViewPager) container).removeView(view);
    }

}
