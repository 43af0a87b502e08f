/*
 * Returns the configuration cached for a given url, read through CLCVolley with an empty
 * CLCConfiguration as the expected type. getConfiguration hands back whatever the cache lookup
 * yields, including null, and logs only when cached data was found.
 */
package com.belsadex.news.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.entity.CLCConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CLCConfigurationDefault {

	private static final String TAG = CLCConfigurationDefault.class.getName();

	/**
	 * Get the cached configuration for the given URL
	 * 
	 * @param mContext
	 * @return CLCConfiguration, or null if nothing is cached
	 *
	 */
	public static CLCConfiguration getConfiguration(Context mContext,
			String mConfigURL) {
		// The empty CLCConfiguration tells CLCVolley what type to produce, and the result is cast
		// to it; the url selects the cached entry.
		CLCConfiguration configuration = (CLCConfiguration) CLCVolley
				.getCachedData(mConfigURL, mContext, new CLCConfiguration());
		if (configuration != null) {
			DateLogger.log(TAG, "server data from cached");
		}
		return configuration;
	}

	private static CLCConfiguration getConfFromAssets(Context context) {
		CLCConfiguration configuration = null;
		DateLogger.log(TAG, "server data from assets");
		InputStream is = null;
		try {
			is = context.getAssets().open(AppConstants.configFileName);
			Reader reader = new InputStreamReader(is);
			Gson gson = new Gson();
			configuration = gson.fromJson(reader, CLCConfiguration.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException clEx) {
				clEx.printStackTrace();
			}
		}
		return configuration;
	}
}
