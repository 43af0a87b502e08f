/*
 * Renders the catalog menu, where each row shows an item's icon and name inside a square image box
 * sized from the grid unit. Icons with a URL are loaded by Picasso behind a progress spinner; rows
 * without one get a type-based icon from CLCThemeUtils. After either path, setImageBackground
 * colours the box and label by comparing the row name with the catalog item saved on the
 * application, highlighting that row with theme colours. Row taps report only the adapter position
 * to the listener, and updateData swaps the backing list.
 */
package com.belsadex.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.utils.ImageCacheManager;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

public class CLCCatalogAdapter extends RecyclerView.Adapter<CLCCatalogAdapter.ViewHolder> {
    private final Activity mActivity;
    /**
     * Volley image loader from the shared cache manager, used by loadNetworkImage.
     */
    private final ImageLoader mImageLoader;
    private final ILCCatalogItemClickListener mCatalogItemClickListener;
    private RealmList<CLCRealmHomePageItems> mCatalogItems = new RealmList<CLCRealmHomePageItems>();
    /**
     * Grid unit read once in the constructor; margins, image box and label offset are all
     * multiples of it.
     */
    private int mGridUnit;

    public CLCCatalogAdapter(Activity activity, RealmList<CLCRealmHomePageItems> catalogItems, ILCCatalogItemClickListener catalogItemClickListener) {
        this.mActivity = activity;
        this.mCatalogItemClickListener = catalogItemClickListener;
        mCatalogItems = catalogItems;
        mGridUnit = DateLogger.getGridUnit(mActivity);
        mImageLoader = ImageCacheManager.INSTANCE.getImageLoader();
    }

    /**
     * An empty list is ignored, so the rows on screen stay as they were; a non-empty one replaces
     * the reference and redraws every row.
     */
    public void updateData(RealmList<CLCRealmHomePageItems> catalogItems) {
        if (catalogItems.size() > 0) {
            mCatalogItems = catalogItems;
            notifyDataSetChanged();
        }
    }


    @Override
    public CLCCatalogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CLCRealmHomePageItems homePageItem = mCatalogItems.get(position);
        AppUtils.log("list", "catalog image --" + homePageItem.getmName() + "--catalog image--" + homePageItem.getmCatalogIcon() + "--position--" + position);

        // Margins are recomputed on each bind, so a recycled holder gets the margins for its new
        // position.
        setLytMargins(holder, position);

        final ImageView catalogImg = holder.imgCatalog;

        if (homePageItem != null) {

            // An icon URL takes the Picasso path, where the background is set inside the load
            // callback; the no-URL branch sets the icon and background right away.
            if (!TextUtils.isEmpty(homePageItem.getmCatalogIcon())) {
                loadInMemoryCatalogImage(
                        mActivity,
                        homePageItem,
                        holder,
                        R.drawable.news_icon, holder.progressBar);

            } else {
                AppUtils.log("list", "list image null-" + homePageItem.getmName() + "--catalog image--" + homePageItem.getmCatalogIcon() + "--position :" + position);
                CLCThemeUtils.setCatalogImage(catalogImg, mActivity, homePageItem.getmUrlType());
                setImageBackground(holder, homePageItem, holder.imgContainer);

            }

            if (homePageItem.getmName() != null) {
                if (!TextUtils.isEmpty(homePageItem.getmName())) {
                    String name = homePageItem.getmName();
                    holder.txtCatalog.setText(name);
                }
            }

            // The click listener is attached again on each bind so it carries this bind's
            // position.
            handleItemClick(holder, position);

            // favDivider appears only on the row whose name matches the favourite string, ignoring
            // case; the explicit GONE clears it on recycled holders.
            if (mActivity.getString(R.string.favourite).equalsIgnoreCase(homePageItem.getmName())) {
                holder.favDivider.setVisibility(View.VISIBLE);
            } else {
                holder.favDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default single view type, so every row is inflated from catalog_item_row.
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return mCatalogItems.size();
    }

    /**
     * The first row gets a full outer top margin and the last a full outer bottom margin, while
     * inner edges get half of margin, so two neighbouring rows are a whole margin apart. With a
     * grid unit of 40, margin is 44 and the sides are 36: the first row has top 36 and bottom 22,
     * middle rows 22 and 22, and the last row 22 and 36. A one-item list takes the first-row
     * branch.
     */
    private void setLytMargins(ViewHolder holder, int position) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.catalogContainer.getLayoutParams();
            int margin = (int) (mGridUnit * 1.1);
            if (position == 0) {
                params.setMargins((int) (mGridUnit * 0.9), (int) (mGridUnit * 0.9), (int) (mGridUnit * 0.9), margin / 2);
            } else if (position == (mCatalogItems.size() - 1)) {
                params.setMargins((int) (mGridUnit * 0.9), margin / 2, (int) (mGridUnit * 0.9), (int) (mGridUnit * 0.9));
            } else {
                params.setMargins((int) (mGridUnit * 0.9), margin / 2, (int) (mGridUnit * 0.9), margin / 2);
            }
            holder.catalogContainer.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the bound position; the listener receives only that index, not the item.
     */
    private void handleItemClick(final ViewHolder holder, final int position) {
        holder.catalogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCatalogItemClickListener.onCatalogItemClicked(position);
            }
        });
    }

    /**
     * Loads the icon with Volley, capped at 1.3 grid units per side (52 pixels for a unit of 40).
     * The bitmap is applied only when the ImageView tag equals the request URL, ignoring case, so
     * a recycled view never shows another row's image; otherwise news_icon is shown.
     */
    private void loadNetworkImage(final ViewHolder holder, final CLCRealmHomePageItems homePageItem, final
    ImageView catalogImg) {
        mImageLoader.get(
                homePageItem.getmCatalogIcon(),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley may first call onResponse with isImmediate true and a null bitmap
                        // when nothing is cached; that call lands in the fallback branch until a
                        // later call brings the bitmap.
                        if (response != null && response.getBitmap() != null && catalogImg.getTag() != null
                                && response.getRequestUrl().equalsIgnoreCase((String) catalogImg.getTag())) {
                            catalogImg.setImageBitmap(response.getBitmap());
                        } else {
                            AppUtils.log("list", "on sucess--bit map null");
                            catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.news_icon));
                        }
                        AppUtils.log("list", "on sucess--" + homePageItem.getmName() + "--catalog image--" + homePageItem.getmCatalogIcon());

                        // Both result paths hide the spinner and reveal the image after 200 ms,
                        // posted through a Handler on the calling thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.progressBar.setVisibility(View.GONE);
                                catalogImg.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.news_icon));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.progressBar.setVisibility(View.GONE);
                                catalogImg.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                        AppUtils.log("list", "on error--" + homePageItem.getmName() + "--catalog image--" + homePageItem.getmCatalogIcon());
                    }
                },

                (int) (mGridUnit * 1.3),
                (int) (mGridUnit * 1.3)

        );

    }

    /**
     * Shows the spinner and paints the image box white while loading. fit() defers the request
     * until the ImageView has been laid out, then scales the image to its bounds. On success and
     * on failure alike, the box is recoloured by setImageBackground and the spinner is hidden; on
     * failure Picasso also shows errorImage.
     */
    public void loadInMemoryCatalogImage(Context mContext, final CLCRealmHomePageItems homePageItem,
                                         final ViewHolder holder, int errorImage, final ProgressBar progressBar) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        holder.imgContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        Picasso.with(mContext)
                .load(homePageItem.getmCatalogIcon())
                .error(errorImage)
                .fit()
                .into(holder.imgCatalog, new Callback() {
                    @Override
                    public void onSuccess() {

                        setImageBackground(holder, homePageItem, holder.imgContainer);

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {

                        setImageBackground(holder, homePageItem, holder.imgContainer);

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Highlights the row whose name equals the application's saved catalog item, ignoring case,
     * using theme colours. Every other row, and every row when no name is saved, gets a black box
     * and a menu_txt label. With a saved name of Sports, for example, a row named SPORTS is
     * highlighted.
     */
    private void setImageBackground(ViewHolder holder, CLCRealmHomePageItems homePageItem, RelativeLayout imgContainer) {
        // getCatalogSavedItem is dereferenced directly, so it is expected to return a non-null
        // item whenever a row is coloured.
        String savedCatalogItemName = ((CLCLilacApplication) mActivity.getApplication()).getCatalogSavedItem().getmName();
        String catalogItemName = homePageItem.getmName();

        if (!TextUtils.isEmpty(savedCatalogItemName)) {
            if (savedCatalogItemName.equalsIgnoreCase(catalogItemName)) {
                CLCThemeUtils.setCatalogTextColor(mActivity, holder.txtCatalog, imgContainer);
            } else {
                imgContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
                holder.txtCatalog.setTextColor(mActivity.getResources().getColor(R.color.menu_txt));
            }
        } else {
            imgContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
            holder.txtCatalog.setTextColor(mActivity.getResources().getColor(R.color.menu_txt));
        }
    }

    public interface ILCCatalogItemClickListener {
        void onCatalogItemClicked(int position);
    }


    /**
     * Sizes are set once when the holder is created, because they depend only on the grid unit.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LatoTextView txtCatalog;
        private ImageView imgCatalog;
        private LinearLayout catalogContainer;
        private ProgressBar progressBar;
        private RelativeLayout imgContainer;
        private final View favDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCatalog = (LatoTextView) itemView.findViewById(R.id.txt_catalog_item);
            imgCatalog = (ImageView) itemView.findViewById(R.id.img_catalog_item);
            catalogContainer = (LinearLayout) itemView.findViewById(R.id.catalog_item_container);
            progressBar = (ProgressBar) itemView.findViewById(R.id.catalog_progress);
            imgContainer = (RelativeLayout) itemView.findViewById(R.id.img_container);

            // With a grid unit of 40, the image box is 48 by 48 and the label starts 56 from its
            // left edge.
            int dimensions = (int) (mGridUnit * 1.2);
            AppUtils.log("tag", "dimensions--" + mGridUnit + "--" + mGridUnit * 2 + "====" + mGridUnit * 1 + "DIMEN==" + dimensions);

            imgContainer.getLayoutParams().height = dimensions;
            imgContainer.getLayoutParams().width = dimensions;

            LinearLayout.LayoutParams txtparams = (LinearLayout.LayoutParams) txtCatalog.getLayoutParams();
            txtparams.setMargins((int) (mGridUnit * 1.4), 0, 0, 0);
            txtCatalog.setLayoutParams(txtparams);

            favDivider = itemView.findViewById(R.id.fav_divider);
        }
    }
}
