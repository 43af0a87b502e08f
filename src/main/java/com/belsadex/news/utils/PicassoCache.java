/*
 * Loads remote images into ImageViews through Picasso, behind a lazily created shared instance.
 * loadImageDiskCache and loadDiskCache try Picasso's disk cache first, fall back to a normal
 * request, and show and hide a progress bar around the load. The other methods issue single
 * requests with placeholder and error drawables. Some of them pass through RoundedTransformation
 * to round all corners or only the top ones, with a radius taken from the margin_5dp dimension.
 */
package com.belsadex.news.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belsadex.news.R;

public class PicassoCache {

    private static PicassoCache picassoCache;

    /**
     * Creates the instance on first call and returns the same one afterwards. The instance holds
     * no state, since each load gets Picasso through Picasso.with.
     */
    public static PicassoCache getInstance() {
        if (picassoCache == null) {
            picassoCache = new PicassoCache();
        }
        return picassoCache;
    }

    /**
     * Hides the bar and delegates. loadDiskCache shows it again at once, so it stays visible until
     * the load finishes.
     */
    public void loadImageDiskCache(final Context mContext, final String imageUrl, final ImageView imageView, final ProgressBar progressBar, final int errorImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        loadDiskCache(mContext, imageUrl, imageView, progressBar, errorImage);
    }

    // Tries the offline cache first and falls back to a normal load on error.
    public void loadDiskCache(final Context mContext, final String imageUrl, final ImageView imageView,
                              final ProgressBar progressBar, final int errorImage) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Dropping the URL from the memory cache makes the request below read the disk cache
        // instead of reusing a bitmap already in memory.
        Picasso.with(mContext).invalidate(imageUrl);

        // NetworkPolicy.OFFLINE limits this attempt to the disk cache; a miss lands in onError.
        Picasso.with(mContext).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).error(errorImage).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                // Second attempt with the default policy, which may go to the network. The bar is
                // hidden whichever way this ends. A final failure is only logged, and the error
                // drawable stays shown.
                Picasso.with(mContext).load(imageUrl).error(errorImage).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        Log.v("Picasso", "Could not fetch image");
                    }
                });
            }
        });

    }

    public void loadInMemory(final Context mContext, final String imageUrl, final ImageView imageView, final int errorImage, final int placeHolderImage) {
        Picasso.with(mContext).load(imageUrl).placeholder(placeHolderImage).error(errorImage).into(imageView);
    }

    /**
     * Same request as loadInMemory, but it reports success or failure to the caller's Callback.
     */
    public void loadVideoImage(final Context mContext, final String imageUrl, final ImageView imageView, final int errorImage, final int placeHolderImage, Callback picassoImageListner) {
        Picasso.with(mContext).load(imageUrl).placeholder(placeHolderImage).error(errorImage).into(imageView, picassoImageListner);
    }

    public void loadInMemoryRoundedImage(final Context mContext, final String imageUrl, final ImageView imageView, final int errorImage, final int placeHolderImage, int width, int height) {

        // getDimension returns pixels, truncated to int for the radius.
        int radius = (int) mContext.getResources().getDimension(R.dimen.margin_5dp);

        // resize then centerCrop scales the image to cover width by height and cuts off the
        // overflow, so the bitmap is exactly that size when the corners are rounded.
        Picasso.with(mContext).load(imageUrl).placeholder(placeHolderImage).error(errorImage).transform(new RoundedTransformation(radius, 0, true)).resize(width, height).centerCrop().into(imageView);

    }

    public void loadInMemoryTopCornerRoundedImageView(final Context mContext, final String imageUrl, final ImageView imageView, final int errorImage, final int placeHolderImage) {

        int radius = (int) mContext.getResources().getDimension(R.dimen.margin_5dp);
        // Passes fourcorner false, so only the top two corners come out rounded.
        Picasso.with(mContext).load(imageUrl).placeholder(placeHolderImage).error(errorImage).transform(new RoundedTransformation(radius, 0, false)).into(imageView);

    }

    public void loadInMemoryRoundedImageView(final Context mContext, final String imageUrl, final ImageView imageView, final int errorImage, final int placeHolderImage) {

        int radius = (int) mContext.getResources().getDimension(R.dimen.margin_5dp);
        Picasso.with(mContext).load(imageUrl).placeholder(placeHolderImage).error(errorImage).transform(new RoundedTransformation(radius, 0, true)).into(imageView);

    }

    /**
     * Redraws a bitmap with rounded corners, inset by margin on each side. When fourcorner is
     * false, the bottom corners are squared off again.
     */
    public class RoundedTransformation implements Transformation {
        private final int radius;
        private final int margin;
        private final boolean fourcorner;

        public RoundedTransformation(final int radius, final int margin, final boolean fourcorner) {
            this.radius = radius;
            this.margin = margin;
            this.fourcorner = fourcorner;
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The clamped shader paints the source's own pixels into whatever shape is drawn next.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            // With margin 0, the rounded rectangle covers the full bitmap, so only the corner
            // cut-outs stay transparent.
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            // Two rectangles over the lower half refill the bottom corners. Example: for a 200x100
            // source they cover 0 to 100 and 100 to 200 across and 50 to 100 down, so the bottom
            // corners become square.
            if (!fourcorner) {
                // Left Bottom
                canvas.drawRect(0, source.getHeight() / 2, source.getWidth() / 2, source.getHeight(), paint);
                // Right Bottom
                canvas.drawRect(source.getWidth() / 2, source.getHeight() / 2, source.getWidth(), source.getHeight(), paint);
            }

            // SRC_IN keeps the source only where the shape is already painted, so pixels outside
            // the rounded corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);

            // Picasso requires a transformation that returns a new bitmap to recycle its input.
            if (source != output) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell cached transformed results apart.
            return "rounded(r=" + radius + ", m=" + margin + ")";
        }
    }
}
