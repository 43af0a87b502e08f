package com.belsadex.news.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.app.CLCVolley;

/**
 * Holds the one Volley ImageLoader of the app, on the app's request queue, with an in-memory
 * bitmap cache of an eighth of the heap, made on first use.
 */
public enum ImageCacheManager {
    INSTANCE;

    private ImageLoader mImageLoader;

    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            mImageLoader = new ImageLoader(CLCVolley.getRequestQueue(CLCLilacApplication.getInstance()),
                    new BitmapLruCache(cacheSizeKb));
        }
        return mImageLoader;
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxSizeKb) {
            super(maxSizeKb);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
