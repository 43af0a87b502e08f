/*
 * Shows one of three related lists in the same small-row layout: articles, galleries or videos,
 * chosen by mRelatedItemType. The lists are not passed to the constructor; they are set through
 * setters, and getItemCount counts only the list that matches the type. onBindViewHolder
 * alternates row backgrounds, works out a thumbnail URL for the row, and hands text and click
 * setup to a per-type method. It then loads the thumbnail through PicassoCache, sized five by
 * three grid units, or shows a not-found image. Each click passes the bound row position to
 * ILCRelatedNewsItemClickListener.
 */
package com.belsadex.news.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRelatedGallery;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.RealmList;

public class CLCRelatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private RealmList<CLCNewsItem> mRelatedArticlesList;
	private RealmList<CLCRelatedGallery> mClcRelatedGalleries;
	private RealmList<CLCVideo> mVideoRealmList;
	private Activity mActivity;
	/**
	 * Size unit for the row: the holder makes the image container 5 units wide and 3 tall, for
	 * example 20 gives 100 by 60 pixels. A value of 0 turns off thumbnail loading in
	 * onBindViewHolder.
	 */
	int mGridUnit;
	/**
	 * getItemCount maps 0 to articles, 1 to galleries and 2 to videos; onBindViewHolder sends any
	 * value other than 0 or 1 to the video branch.
	 */
	private int mRelatedItemType;
	private ILCRelatedNewsItemClickListener mIlcRelatedNewsItemClickListener;

	/**
	 * Lists start null, so getItemCount returns 0 until the setter that matches relatedItemType
	 * has been called.
	 */
	public CLCRelatedListAdapter(Activity activity, int inGridUnit, int relatedItemType, ILCRelatedNewsItemClickListener ilcRelatedNewsItemClickListener){
		mActivity = activity;
		mGridUnit = inGridUnit;
		mRelatedItemType = relatedItemType;
		mIlcRelatedNewsItemClickListener = ilcRelatedNewsItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_small_view, parent, false);
		return new RelatedRowHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RelatedRowHolder relatedRowHolder = (RelatedRowHolder)holder;
		String thumbnailUrl = null;
		// Alternating backgrounds give striped rows: even positions use article_read_background
		// and odd positions white.
		if(position%2==0){
			relatedRowHolder.mNewsItemContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.article_read_background));
		}else{
			relatedRowHolder.mNewsItemContainer.setBackground(mActivity.getResources().getDrawable(R.color.white));
		}
		final CLCNewsItem newsItem;
		// A null article returns early, so a recycled holder keeps the texts, image and click
		// listener from its previous bind.
		if(mRelatedItemType == 0 && mRelatedArticlesList != null && mRelatedArticlesList.size()>0){
			newsItem = mRelatedArticlesList.get(position);
			if(newsItem == null ){
				return;
			}
			thumbnailUrl=newsItem.getPhotoUrl();
			setRelatedArticles(relatedRowHolder, position, relatedRowHolder, newsItem);
		}else if(mRelatedItemType ==1){
			final CLCRelatedGallery gallery = mClcRelatedGalleries.get(position);
			// The first photo's photourl is used, falling back to its pic value;
			// setRelatedGalleryView runs whether or not a thumbnail was found.
			if(gallery != null && gallery.getPhoto()!= null && gallery.getPhoto().size()>0)
				if(!TextUtils.isEmpty(gallery.getPhoto().get(0).getPhotourl())){
					thumbnailUrl=gallery.getPhoto().get(0).getPhotourl();
				}else{
					thumbnailUrl=gallery.getPhoto().get(0).getPic();
				}
			setRelatedGalleryView(position, relatedRowHolder, gallery);
		}else{
			// Covers type 2 and any other value not matched above.
			final CLCVideo video = mVideoRealmList.get(position);
			if(video!= null){
				 thumbnailUrl = video.getThumbnail();
			}

			setRelatedVideoItems(position, relatedRowHolder, video);
		}

		// Only a non-empty URL that DateLogger.isValidUrl accepts is loaded; if the activity is
		// null or mGridUnit is 0, the image view is left untouched.
		if(!TextUtils.isEmpty(thumbnailUrl) && DateLogger.isValidUrl(thumbnailUrl)){
			if(mActivity != null && mGridUnit != 0) {
				// The requested size, 5 by 3 grid units, matches the image container set in
				// RelatedRowHolder.
				PicassoCache.getInstance().loadInMemoryRoundedImage(mActivity, thumbnailUrl, relatedRowHolder.imageView, R.drawable.image_not_found_icon, R.drawable.ic_thumb_small, mGridUnit * 5, mGridUnit * 3);
			}
		}else{
			// Shown explicitly so the not-found image appears even if the view was hidden on an
			// earlier bind.
			relatedRowHolder.imageView.setVisibility(View.VISIBLE);
			relatedRowHolder.imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.image_not_found_icon));
		}
	}

	/**
	 * Video rows show only a title, shown when it is non-empty, and an image; time and divider are
	 * always hidden.
	 */
	private void setRelatedVideoItems(final int position, final RelatedRowHolder relatedRowHolder, final CLCVideo video) {
		if(video!= null && !TextUtils.isEmpty(video.getTitle())){
			relatedRowHolder.mHeadingText.setText(video.getTitle());
			relatedRowHolder.mHeadingText.setVisibility(View.VISIBLE);
		}else{
			relatedRowHolder.mHeadingText.setVisibility(View.GONE);
		}
		relatedRowHolder.mRelatedCatDivider.setVisibility(View.GONE);
		relatedRowHolder.mTimeText.setVisibility(View.GONE);
		// The position is captured at bind time, so the callback receives the index into the video
		// list.
		relatedRowHolder.mNewsItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIlcRelatedNewsItemClickListener != null) {
					mIlcRelatedNewsItemClickListener.onRelatedVideosClicked(position);
				}
			}
		});
	}

	/**
	 * A null gallery leaves the row's texts and click listener exactly as a previous bind set
	 * them.
	 */
	private void setRelatedGalleryView(final int position, final RelatedRowHolder relatedRowHolder, final CLCRelatedGallery gallery) {
		if(gallery!= null){
			if(!TextUtils.isEmpty(gallery.getTitle())){
				relatedRowHolder.mHeadingText.setText(gallery.getTitle());
				relatedRowHolder.mHeadingText.setVisibility(View.VISIBLE);
			}else{
				relatedRowHolder.mHeadingText.setVisibility(View.GONE);
			}
			// Photo count label: 3 photos gives "3 images", 1 gives "1 image", and a null or empty
			// list hides the label.
			if(gallery!= null && gallery.getPhoto() != null && gallery.getPhoto().size()>1){
				relatedRowHolder.mCategoryText.setText(gallery.getPhoto().size()+           " images");
			}else if(gallery!= null && gallery.getPhoto() != null && gallery.getPhoto().size() == 1){
				relatedRowHolder.mCategoryText.setText(gallery.getPhoto().size()+" image");
			}else{
				relatedRowHolder.mCategoryText.setVisibility(View.GONE);
			}

			relatedRowHolder.mTimeText.setVisibility(View.GONE);
			relatedRowHolder.mRelatedCatDivider.setVisibility(View.GONE);
			relatedRowHolder.mNewsItemContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mIlcRelatedNewsItemClickListener != null) {
						mIlcRelatedNewsItemClickListener.onRelatedGalleryClicked(position);
					}
				}
			});
		}
}

	/**
	 * onBindViewHolder passes the same holder for both holder and relatedRowHolder, so the two
	 * names refer to one object.
	 */
	private void setRelatedArticles(RelatedRowHolder holder, final int position, RelatedRowHolder relatedRowHolder, CLCNewsItem newsItem) {
		if(newsItem!= null && !TextUtils.isEmpty(newsItem.getTitle())){
			relatedRowHolder.mHeadingText.setText(newsItem.getTitle());
			relatedRowHolder.mHeadingText.setVisibility(View.VISIBLE);
		}else{
			relatedRowHolder.mHeadingText.setVisibility(View.GONE);
		}
		if(newsItem != null && newsItem.getSections() != null && newsItem.getSections().size()>0){
			holder.mCategoryText.setVisibility(View.VISIBLE);
			if(newsItem != null && !TextUtils.isEmpty(newsItem.getSectionName())){
				if(!TextUtils.isEmpty(newsItem.getSectionColor())){
					// The section color must be a string that Color.parseColor accepts, such as
					// #RRGGBB.
					relatedRowHolder.mCategoryText.setTextColor(Color.parseColor(newsItem.getSectionColor()));
				}
				relatedRowHolder.mCategoryText.setText(newsItem.getSectionName());
				relatedRowHolder.mRelatedCatDivider.setVisibility(View.VISIBLE);
			}
		}else{
			relatedRowHolder.mCategoryText.setVisibility(View.GONE);
			relatedRowHolder.mRelatedCatDivider.setVisibility(View.GONE);
		}
		relatedRowHolder.mNewsItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIlcRelatedNewsItemClickListener != null) {
					mIlcRelatedNewsItemClickListener.onRelatedNewsItemClicked(position);
				}
			}
		});

		// Time text is set only when the article has a date; without one, the divider between
		// category and time is hidden.
		if(newsItem != null && newsItem.getArticleDate()!= null){
			holder.mTimeText.setText(newsItem.getNewsTime());
		}else{
			relatedRowHolder.mRelatedCatDivider.setVisibility(View.GONE);
		}
		holder.mCategoryText.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		// Nested choice: type 0 gives the article count, 1 the gallery count, 2 the video count;
		// any other type, or a null list for the chosen type, gives 0 rows.
		return (mRelatedItemType ==0 && mRelatedArticlesList != null ? mRelatedArticlesList.size() :(mRelatedItemType == 1 &&  mClcRelatedGalleries != null ? mClcRelatedGalleries.size() : (mRelatedItemType == 2 && mVideoRealmList != null ? mVideoRealmList.size():0)));
	}

	/**
	 * Sizes are fixed from mGridUnit when the holder is created, not on each bind.
	 */
	public class RelatedRowHolder extends RecyclerView.ViewHolder {
		private LatoTextView mHeadingText;
		private ImageView imageView;
		private ProgressBar mProgBar;
		private final RelativeLayout mNewsItemContainer;
		private LatoTextView mTimeText;
		private LatoTextView mCategoryText;
		private LatoTextView mRelatedCatDivider;
		private final RelativeLayout mImageContainer;
		private ImageView videoIcon;
		RelativeLayout smallTextLyt;
		LinearLayout mNewsTimeCatLyt;

		public RelatedRowHolder(View itemView) {
			super(itemView);
			mHeadingText = (LatoTextView) itemView.findViewById(R.id.small_news_title_text);
			imageView = (ImageView) itemView.findViewById(R.id.small_image_view);
			mProgBar = (ProgressBar) itemView.findViewById(R.id.small_prog_bar);
			mNewsItemContainer = (RelativeLayout) itemView.findViewById(R.id.small_items_lyt);
			mTimeText = (LatoTextView)itemView.findViewById(R.id.small_news_time);
			mCategoryText= (LatoTextView)itemView.findViewById(R.id.small_news_category);
			mRelatedCatDivider = (LatoTextView)itemView.findViewById(R.id.small_cat_divider);
			mImageContainer = (RelativeLayout) itemView.findViewById(R.id.img_container);
			// The image container is 3 units tall by 5 wide, and the text block is also 3 units
			// tall so it lines up with the image; for example 24 gives 120 by 72.
			mImageContainer.getLayoutParams().height = mGridUnit *3;
			mImageContainer.getLayoutParams().width = mGridUnit * 5;
			videoIcon = (ImageView) itemView.findViewById(R.id.small_video_play_icon);
			smallTextLyt = (RelativeLayout) itemView.findViewById(R.id.news_text_lyt);
			smallTextLyt.getLayoutParams().height = mGridUnit * 3;
			mNewsTimeCatLyt = (LinearLayout) itemView.findViewById(R.id.small_cat_time_lyt);
		}
	}

	/**
	 * None of the setters refresh the list, so the caller must notify the adapter after replacing
	 * a list.
	 */
	public void setmRelatedArticlesList(RealmList<CLCNewsItem> relatedArticlesList) {
		mRelatedArticlesList = relatedArticlesList;
	}

	public void setmClcRelatedGalleries(RealmList<CLCRelatedGallery> relatedGalleriesList) {
		mClcRelatedGalleries = relatedGalleriesList;
	}

	public void setmVideoRealmList(RealmList<CLCVideo> mVideoRealmList) {
		this.mVideoRealmList = mVideoRealmList;
	}

	/**
	 * Each callback receives the adapter position of the clicked row within the list for the
	 * current item type.
	 */
	public interface ILCRelatedNewsItemClickListener{
		public void onRelatedNewsItemClicked(int pos);
		public void onRelatedGalleryClicked(int pos);
		public void onRelatedVideosClicked(int pos);
	}
}
