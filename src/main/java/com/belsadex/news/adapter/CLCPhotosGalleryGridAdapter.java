/*
 * Shows a vertical list where each row is either a banner ad or a two-column block of
 * photo-gallery tiles, picked by the row's isAdvLyt flag. For gallery rows, onBindViewHolder
 * builds a new CLCPhotoGridItemsAdapter for that row's galleries, and addItemsToLinearLayout asks
 * it for one view per index. Even indexes go into a left column and odd indexes into a right
 * column, both placed inside the row's horizontal layout. mGridUnit sets the spacing of those
 * columns. The ad request is sent once, when a holder is created, while loadBannerADs only
 * attaches a listener that shows or hides the ad view.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGrid;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.RealmList;

import java.util.ArrayList;

public class CLCPhotosGalleryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * May be null, in which case getItemCount reports 0 rows; onBindViewHolder indexes it directly
	 * by adapter position.
	 */
	RealmList<CLCPhotoGrid> mClcGalleryAdsList;

	/**
	 * Spacing base for the gallery columns: half of it becomes mContainerPadding, which is
	 * recomputed on every gallery bind.
	 */
	int mGridUnit;
	private Context mContext;
	private CLCPhotoGridItemsAdapter.ILCGalleryItemClickListener mIlcGalleryItemClickListener;
	private int mContainerPadding;
	private String mTitle;

	public CLCPhotosGalleryGridAdapter(RealmList<CLCPhotoGrid> clcGalleryAdsList, int inGridUnit, Context context, CLCPhotoGridItemsAdapter.ILCGalleryItemClickListener ilcGalleryItemClickListener, String title) {
		mClcGalleryAdsList = clcGalleryAdsList;
		mGridUnit = inGridUnit;
		mContext = context;
		mIlcGalleryItemClickListener = ilcGalleryItemClickListener;
		mTitle = title;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_grid_item, parent, false);
		return new ProductRowHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final CLCPhotoGrid clcPhotoGrid = mClcGalleryAdsList.get(position);
		final ProductRowHolder productRowHolder = ((ProductRowHolder) holder);
		// Reset on every bind so a recycled holder sizes to the new row's content rather than to a
		// previous one.
		productRowHolder.galleryGridLyt.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (clcPhotoGrid.isAdvLyt) {
			productRowHolder.adRelativeLayout.setVisibility(View.VISIBLE);
			productRowHolder.galleryGridLyt.setVisibility(View.GONE);
			// The ad itself was requested in the holder constructor; this only decides the ad
			// view's visibility from the load result.
			loadBannerADs(productRowHolder.mAdView);
		} else {
			productRowHolder.adRelativeLayout.setVisibility(View.GONE);
			// Gallery rows hide both the ad container and the ad view, because the same holder may
			// have shown an ad on an earlier bind.
			productRowHolder.mAdView.setVisibility(View.GONE);
			productRowHolder.galleryGridLyt.setVisibility(View.VISIBLE);
			initPhotosRowList(productRowHolder, clcPhotoGrid.clcGalleriesList);
		}

	}

	/**
	 * On failure the ad view is hidden and on success it is shown, so an ad row with no ad shows
	 * only its empty container.
	 */
	private void loadBannerADs(final PublisherAdView adView) {
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.GONE);
				DateLogger.log("Ad mob", "onAdFailedToLoad");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				DateLogger.log("Ad mob", "onAdLoaded");
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public int getItemCount() {
		return (mClcGalleryAdsList != null ? mClcGalleryAdsList.size() : 0);
	}

	class ProductRowHolder extends RecyclerView.ViewHolder {

		RelativeLayout adRelativeLayout;
		PublisherAdView mAdView;
		LinearLayout galleryGridLyt;

		public ProductRowHolder(View itemView) {
			super(itemView);
			adRelativeLayout = ((RelativeLayout) itemView.findViewById(R.id.photos_ad_layout));
			mAdView = ((PublisherAdView) itemView.findViewById(R.id.photos_banner_ad_view));
			// Runs once per holder, not once per bind, so a recycled holder keeps the ad it
			// already loaded.
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			galleryGridLyt = (LinearLayout) itemView.findViewById(R.id.photos_gallery_grid_lyt);
		}

	}

	/**
	 * With a null context nothing is rebuilt, and the row's previous children are left in place
	 * because removeAllViews is only reached inside addItemsToLinearLayout.
	 */
	private void initPhotosRowList(ProductRowHolder holder, RealmList<CLCPhotoGallery> galleries) {
		if (mContext != null) {
			final CLCPhotoGridItemsAdapter mGridAdapter = new CLCPhotoGridItemsAdapter(mContext, galleries, mIlcGalleryItemClickListener, mTitle);
			addItemsToLinearLayout(holder, mGridAdapter, galleries, mContext);
		}
	}

	private void addItemsToLinearLayout(ProductRowHolder holder, CLCPhotoGridItemsAdapter adapter, RealmList<CLCPhotoGallery> photoGalleries, Context context) {
		adapter.addMoreItems(photoGalleries);

		// Null or empty galleries leave arraySize at 0, so both index lists are empty: the row is
		// cleared and no column is added.
		int arraySize = 0;
		if (photoGalleries != null && photoGalleries.size() > 0) {
			arraySize = photoGalleries.size();
		}

		ArrayList<Integer> evenArray = findEvenNumbers(arraySize);
		if (evenArray != null && evenArray.size() > 0) {
			evenArray.trimToSize();
		}

		ArrayList<Integer> oddArray = findOddNumbers(arraySize);
		if (oddArray != null && oddArray.size() > 0) {
			oddArray.trimToSize();
		}

		LinearLayout mLeftLayout = new LinearLayout(context);
		mLeftLayout.setOrientation(LinearLayout.VERTICAL);

		// Width 0 plus weight 0.5 in each column, against a weight sum of 1, splits the row into
		// two equal halves.
		LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContainerPadding = mGridUnit / 2;

		// Integer halving: with mGridUnit 20, padding is 10, so the left column gets margins
		// 10,5,5,0 and the right 5,5,10,0, giving a 10 gap in the middle equal to the outer edges;
		// with mGridUnit 15, padding is 7 and half of it is 3.
		childParam1.setMargins(mContainerPadding, mContainerPadding / 2, mContainerPadding / 2, 0);
		childParam1.weight = 0.5f;

		LinearLayout mRightLayout = new LinearLayout(context);
		mRightLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams childParam2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

		childParam2.setMargins(mContainerPadding / 2, mContainerPadding / 2, mContainerPadding, 0);
		childParam2.weight = 0.5f;
		holder.galleryGridLyt.setWeightSum(1f);
		mLeftLayout.setLayoutParams(childParam1);
		mRightLayout.setLayoutParams(childParam2);
		// Cleared before the columns are re-added so rebinding a recycled row does not stack old
		// tiles under new ones.
		holder.galleryGridLyt.removeAllViews();
		// Even positions fill the left column, odd positions the right one
		try {
			if (evenArray != null && evenArray.size() > 0) {
				View item;
				for (int i : evenArray) {
					// Each tile is a newly built view from the items adapter, with no convert view
					// or parent passed.
					item = adapter.getView(i, null, null);
					mLeftLayout.addView(item);
				}

				holder.galleryGridLyt.addView(mLeftLayout);

			}

			if (oddArray != null && oddArray.size() > 0) {
				View item;
				for (int i : oddArray) {
					item = adapter.getView(i, null, null);
					mRightLayout.addView(item);
				}
				holder.galleryGridLyt.addView(mRightLayout);
			}

		}catch (Exception e){
			// Any exception stops filling: a left column already attached stays, and the right
			// column is not added.
			return;
		}
	}

	/**
	 * For arraySize 5 this returns [0, 2, 4] and findOddNumbers returns [1, 3], so the left column
	 * holds three tiles and the right column two.
	 */
	private ArrayList<Integer> findEvenNumbers(int arraySize) {
		ArrayList<Integer> evenArray = new ArrayList<>();

		for (int i = 0; i < arraySize; i++) {
			if (i % 2 == 0) {
				evenArray.add(i);
			}
		}
		return evenArray;
	}

	// Collects the odd numbers below arraySize
	private ArrayList<Integer> findOddNumbers(int arraySize) {
		ArrayList<Integer> oddArray = new ArrayList<>();

		for (int i = 0; i < arraySize; i++) {
			if (i % 2 != 0) {
				oddArray.add(i);
			}
		}
		return oddArray;
	}
}
