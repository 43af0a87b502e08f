/*
 * Runs the splash screen's startup sequence. It settles a configuration, either from the
 * application or over the network, then picks the catalog URL for the chosen country. The bundled
 * catalog is loaded on a background thread, and a network catalog is requested at most once per
 * stored date. A downloaded catalog is filtered inside an open Realm transaction, fixed menu
 * entries are appended, and the transaction is committed before the view's onCatalogUpdated is
 * called. If the request fails or nothing is fetched, the bundled catalog goes through the same
 * filtering after a 500 ms delay, and only when the database holds no catalog yet. mCatalog and
 * mConfiguration are shared by the Volley callbacks, the AsyncTasks and the delayed runnable.
 */
package com.belsadex.news.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.app.CLCNetworkRequest;
import com.belsadex.news.app.CLCNetworkRequestCached;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.awsUtils.CountrySwitchCallBack;
import com.belsadex.news.utils.CLCCatalogDefault;
import com.belsadex.news.utils.CLCConfigurationDefault;
import com.belsadex.news.utils.DeepLinkUtility;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newscommon.entity.CLCConfiguration;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Iterator;

/**
 * The Realm write transaction opened by isValidCatalogResponse stays open on success and must be
 * committed by saveCatalogMenu or the delayed runnable in callTheSavedCatalog.
 */
public class CLCSplashPresenter {
	private final Context mContext;
	private final Activity mActivity;
	private String TAG = "splash";
	/**
	 * Stays null until fetchCatalogUrl finds a non-empty URL for the country. A null or invalid
	 * value makes networkCallCatalogMenu skip the request and fall back to the bundled catalog.
	 */
	private String mCatalogUrl;
	/**
	 * Holds the bundled catalog after loadCatalogData, then the filtered page once
	 * isValidCatalogResponse accepts one. It is set to null by onDestroy, so callbacks that check
	 * it skip saving and notifying.
	 */
	private CLCRealmHomePage mCatalog;
	private CLCConfiguration mConfiguration;

	private ALCSplashScreen mView;
	/**
	 * Used until loadConfigData replaces it, both for choosing the catalog URL and for loading the
	 * bundled catalog.
	 */
	private String mCountryType = "Kenya";
	/**
	 * Matches the four switch cases in addOfflineCatalogItems; the switch has no default, so a
	 * higher count adds no extra entries.
	 */
	private static final int NO_OF_OFFLINE_ITEMS = 4;

	/**
	 * The splash activity serves as both view and activity. The application context is kept for
	 * preferences, resources and the bundled loaders.
	 */
	public CLCSplashPresenter(ALCSplashScreen lcSplashScreen) {
		mView = lcSplashScreen;
		mActivity = lcSplashScreen;
		mContext = mActivity.getApplicationContext();
	}

	/**
	 * The country must be recorded before configurationAPICall, because every path from there
	 * reaches fetchCatalog(mCountryType).
	 */
	public void loadConfigData(String selectedCountry) {
		mCountryType = selectedCountry;
		configurationAPICall();
	}

	/**
	 * mConfiguration must already be set, because fetchCatalogUrl reads it first. After that the
	 * country's topic is registered, the application's default configuration and Realm are reset,
	 * and the bundled catalog loads off the main thread. From API 11 on, the task runs on the
	 * thread pool instead of the serial executor.
	 */
	private void fetchCatalog(String countryType) {
		fetchCatalogUrl(countryType);
		CountrySwitchCallBack.registerTopicARN(countryType, mContext);
		((CLCLilacApplication) mActivity.getApplication()).initialiseDefaultConfiguration(countryType);
		CLCDatabaseController.resetRealm();
		loadCatalogData catalogDataExecution = new loadCatalogData();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			catalogDataExecution.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			catalogDataExecution.execute();
		}
	}

	private void fetchCatalogUrl(String country) {
		// Matching is exact and case-sensitive, because a switch on a String uses equals. A null
		// country throws NullPointerException here. An unknown country, a missing section or an
		// empty URL leaves mCatalogUrl unchanged.
		switch (country) {
			case "Kenya":
				if (mConfiguration != null && mConfiguration.getKenyaConfiguration() != null) {
					if (!TextUtils.isEmpty(mConfiguration.getKenyaConfiguration().getmCatalogUrl())) {
						mCatalogUrl = mConfiguration.getKenyaConfiguration().getmCatalogUrl();
					}
				}
				break;
			case "Uganda":
				if (mConfiguration != null && mConfiguration.getUgandaConfiguration() != null) {
					if (!TextUtils.isEmpty(mConfiguration.getUgandaConfiguration().getmCatalogUrl())) {
						mCatalogUrl = mConfiguration.getUgandaConfiguration().getmCatalogUrl();
					}
				}
				break;
			case "Tanzania":
				if (mConfiguration != null && mConfiguration.getTanzaniaConfiguration() != null) {
					if (!TextUtils.isEmpty(mConfiguration.getTanzaniaConfiguration().getmCatalogUrl())) {
						mCatalogUrl = mConfiguration.getTanzaniaConfiguration().getmCatalogUrl();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns null when the launching intent carries no URI; otherwise the full URI string is
	 * handed to DeepLinkUtility.
	 */
	public CLCDeepLinkHomeItem handleDeepLinking() {
		Intent intent = mActivity.getIntent();
		Uri data = intent.getData();
		return data == null ? null : DeepLinkUtility.getDeepLinkDataItem(data.toString());
	}

	/**
	 * Order of sources: configuration already in memory, then a network request, then a dialog
	 * that ends the activity when offline. After a failed request the catalog is fetched without a
	 * configuration, so the saved or bundled catalog is used.
	 */
	private void configurationAPICall() {
		// A configuration already stored on the application is reused, so no request is made.
		if (CLCLilacApplication.getConfiguration() != null) {
			mConfiguration = CLCLilacApplication.getConfiguration();
			fetchCatalog(mCountryType);
		} else if (AppUtils.isNetworkAvailable(mActivity)) {
			if (URLUtil.isValidUrl(AppConstants.configUrl)) {
				CLCNetworkRequestCached gsonRequestTabMenu = new CLCNetworkRequestCached(AppConstants.configUrl, new Response.Listener<ILCDataModel>() {
					@Override
					public void onResponse(ILCDataModel response) {
						// Got the result -------
						CLCLilacApplication.setConfiguration((CLCConfiguration) response);
						// The cast relies on the request having been built with a CLCConfiguration
						// as its parse target. The response is kept both on the application, for
						// later reuse at the first branch, and in this presenter.
						mConfiguration = (CLCConfiguration) response;
						fetchCatalog(mCountryType);
						AppUtils.log("tag", "on successs of config");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.log("tag", "on error");
						fetchCatalog(mCountryType);
					}
				}, new CLCConfiguration(), 0);

				CLCVolley.addToRequestQueue(gsonRequestTabMenu);
			}
		} else {
			// Because the dialog is not cancelable, back cannot dismiss it; OK is the only way
			// out, and it finishes the splash activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(mContext.getResources().getString(R.string.error))
					.setMessage(mContext.getResources().getString(R.string.check_your_network)).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					mActivity.finish();
				}
			});
			builder.show();
		}
	}

	// Api call for catalog data ---------
	private void updateCatalogData() {
		networkCallCatalogMenu();
	}

	/**
	 * A request is made only when the device is online, the URL is valid and no fetch has been
	 * recorded for the current date. In every other case, and on a request error, the bundled
	 * catalog in mCatalog goes to callTheSavedCatalog. Because && short-circuits,
	 * canFetchCatalogues, which records the date, runs only when the URL is valid.
	 */
	private void networkCallCatalogMenu() {
		if (AppUtils.isNetworkAvailable(mActivity)) {
			if (URLUtil.isValidUrl(mCatalogUrl) && canFetchCatalogues()) {
				AppUtils.log("tag", "Fetching catalogues ----");
				CLCNetworkRequest gsonRequestTabMenu = new CLCNetworkRequest(
						mCatalogUrl, new Response.Listener<RealmObject>() {
					@Override
					public void onResponse(RealmObject response) {
						onCatalogResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DateLogger.log(TAG, "Error response::; " + error);
						// mCatalog is null here after onDestroy, or when the bundled loader
						// returned null; then nothing is saved and the view is not notified.
						if (mCatalog != null) {
							callTheSavedCatalog();
						}
					}
				}, new CLCRealmHomePage(), 0);

				CLCVolley.addToRequestQueue(gsonRequestTabMenu);
			} else {
				//If there is no data-then load the saved catalog ---
				if (mCatalog != null) {
					callTheSavedCatalog();
				}
			}
		} else {
			//If there is no network use the default catalog ---------
			if (mCatalog != null) {
				callTheSavedCatalog();
			}
		}
	}

	/**
	 * An accepted catalog leaves the transaction open for saveCatalogMenu to commit. A rejected
	 * one has already had its transaction cancelled, so the bundled catalog path runs instead.
	 * Exceptions thrown while filtering are caught here and also lead to that fallback.
	 */
	private void onCatalogResponse(RealmObject response) {
		try {
			if (response != null && response instanceof CLCRealmHomePage) {
				AppUtils.log("tag", "onsuccess");
				CLCRealmHomePage catalog = (CLCRealmHomePage) response;
				if (catalog != null) {
					if (isValidCatalogResponse(catalog)) {
						saveCatalogMenu();
					} else {
						if (mCatalog != null) {
							callTheSavedCatalog();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DateLogger.log(TAG, "Error response::; expection caught ---");
			if (mCatalog != null) {
				callTheSavedCatalog();
			}
		}
	}

	// check if the response is valid ----
	private boolean isValidCatalogResponse(CLCRealmHomePage realmHomePage) {
		boolean status = true;
		// The transaction must start before hidePersonalizedItems and the setters below, because
		// Realm only allows changes to managed objects inside a write transaction.
		CLCDatabaseController.getInstance().getRealm().beginTransaction();
		RealmList<CLCRealmHomePageItems> tempHomeItem = new RealmList<>();
		RealmList<CLCRealmHomePageItems> catalog = realmHomePage.getmHomePageItems();
		//hide personalised newslist and webpage items if there are any -------
		hidePersonalizedItems();
		for (CLCRealmHomePageItems homePageItem : catalog) {
			String name = homePageItem.getmName();
			String urlType = homePageItem.getmUrlType();
			String url = homePageItem.getmUrl();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(urlType)) {
				if (isValidParentType(urlType)) {
					// A parent's key is its plain name, so two parents with the same name get the
					// same key.
					homePageItem.setKey(name);
					homePageItem.setmIsParentItem(true);
					DateLogger.log(TAG, "CATALOG URL TYPE" + urlType + "name---" + name);
					// setting up valid value ----
					if (!TextUtils.isEmpty(homePageItem.getmUrl()) && !homePageItem.getmUrl().equalsIgnoreCase(AppConstants.nullText) &&
							!checkValidHomePage(homePageItem)) {
						tempHomeItem.add(homePageItem);
						continue;
					} else {
						// A parent with neither a usable URL nor any children is dropped.
						if (homePageItem.getmSubCategoryItem() != null && homePageItem.getmSubCategoryItem().size() > 0) {
							checkValidLeafCategory(tempHomeItem, homePageItem, name);
						}
					}
				} else {
					// this is to handle hard coded notification item ---
					if (name.equalsIgnoreCase("Notification Hub")) {
						EncryptedPreferences securedPreferences = new EncryptedPreferences(mContext);
						SharedPreferences.Editor editor = securedPreferences.newEditor();
						editor.putString("notification_hub_url", url);
						editor.commit();
					}
				}
			}
		}
		DateLogger.log(TAG, "---CATALOG URL LIST---" + tempHomeItem.size());
		if (tempHomeItem != null && tempHomeItem.size() > 0) {
			realmHomePage.setmHomePageItems(tempHomeItem);
			mCatalog = realmHomePage;
		} else {
			// Nothing is saved, so the edits made since the transaction began are undone.
			CLCDatabaseController.getInstance().getRealm().cancelTransaction();
			status = false;
		}
		return status;
	}

	/**
	 * Works on the catalog already stored in Realm, not on the incoming one. Each stored child of
	 * type newslist or webpage has its personalised-visible flag cleared. It needs the open
	 * transaction, and any exception is swallowed so filtering can go on.
	 */
	private void hidePersonalizedItems() {
		try {
			if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
				RealmResults<CLCRealmHomePageItems> catalogItems = CLCDatabaseController.getInstance().getRealm().where(CLCRealmHomePageItems.class).findAll();
				if (catalogItems != null) {
					for (CLCRealmHomePageItems parentItem : catalogItems) {
						if (parentItem != null && parentItem.getmSubCategoryItem() != null && parentItem.getmSubCategoryItem().size() > 0) {
							for (CLCRealmHomePageItems childItem : parentItem.getmSubCategoryItem()) {
								if (childItem != null && !TextUtils.isEmpty(childItem.getmUrlType())) {
									if (childItem.getmUrlType().equalsIgnoreCase("newslist")
											|| childItem.getmUrlType().equalsIgnoreCase("webpage")) {
										childItem.setmIsPersonalisedItemVisible(false);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isValidParentType(String urlType) {
		// The caller has already checked that urlType is non-empty, so the calls here cannot hit
		// null.
		return (urlType.equalsIgnoreCase("homepage") || urlType.equalsIgnoreCase("webpage") || urlType.equalsIgnoreCase("videohomepage") ||
				urlType.equalsIgnoreCase("photohomepage") || urlType.equalsIgnoreCase("livetv") || urlType.equalsIgnoreCase("radio"));
	}

	/**
	 * True only for a homepage parent with at least one child. Such a parent is sent to child
	 * filtering even when it has its own URL.
	 */
	private boolean checkValidHomePage(CLCRealmHomePageItems homePageItem) {
		return (homePageItem.getmUrlType().equalsIgnoreCase("homepage") && homePageItem.getmSubCategoryItem() != null && homePageItem.getmSubCategoryItem().size() > 0);
	}

	/**
	 * Keeps a child only if its name, type and URL are non-empty and its type is newslist or
	 * webpage. Its key is parent, hyphen, child; for example parent News and child Sports give
	 * News-Sports. The parent is added to tempHomeItem only when at least one child survives, and
	 * its child list is replaced by the survivors.
	 */
	private void checkValidLeafCategory(RealmList<CLCRealmHomePageItems> tempHomeItem, CLCRealmHomePageItems homePageItem, String parentKey) {
		RealmList<CLCRealmHomePageItems> tempSubCategoryItemList = new RealmList<>();
		RealmList<CLCRealmHomePageItems> subCategoryItemList = homePageItem.getmSubCategoryItem();
		for (CLCRealmHomePageItems subHomePageItem : subCategoryItemList) {
			String suhkey = subHomePageItem.getmName();
			String urlType = subHomePageItem.getmUrlType();
			if (!TextUtils.isEmpty(suhkey) && !TextUtils.isEmpty(urlType)) {
				// Handling for Newslist && webpage and Allowed only for these item type
				if ((urlType.equalsIgnoreCase("newslist") || urlType.equalsIgnoreCase("webpage"))) {
					if (!TextUtils.isEmpty(subHomePageItem.getmUrl())) {
						subHomePageItem.setParentName(parentKey);
						subHomePageItem.setKey(parentKey + "-" + suhkey);
						// if the item exist in offline then perform an update operation to leave the ad and section cat if they exists in offline
						CLCRealmHomePageItems catalogItemExist = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(subHomePageItem.getKey());
						// When a stored item with this key has the same name (ignoring case), the
						// stored object takes the incoming one's place. The new URL, the type and
						// a non-empty icon are copied onto it, so its other stored fields are
						// kept.
						if (catalogItemExist != null && !TextUtils.isEmpty(catalogItemExist.getmName()) && catalogItemExist.getmName().equalsIgnoreCase(subHomePageItem.getmName())) {
							String url = subHomePageItem.getmUrl();
							String ut = subHomePageItem.getmUrlType();
							String icon = subHomePageItem.getmCatalogIcon();
							// keep the saved item and update it with the new incoming values
							subHomePageItem = catalogItemExist;
							subHomePageItem.setmUrl(url);
							subHomePageItem.setmUrlType(ut);
							// to update the icon also-------
							if (!TextUtils.isEmpty(icon)) {
								subHomePageItem.setmCatalogIcon(icon);
							}
						}
						// this condition is to add personalized as category if it exists ---------
						if (catalogItemExist != null && !TextUtils.isEmpty(catalogItemExist.getmName()) && catalogItemExist.getmName().equalsIgnoreCase(subHomePageItem.getmName()) &&
								catalogItemExist.ismIsPersonalisedCategory()) {
							subHomePageItem.setmIsPersonalisedCategory(catalogItemExist.ismIsPersonalisedCategory());
						}
						tempSubCategoryItemList.add(subHomePageItem);
					}
				}
			}
		}
		if (tempSubCategoryItemList != null && tempSubCategoryItemList.size() > 0) {
			homePageItem.setmSubCategoryItem(tempSubCategoryItemList);
			tempHomeItem.add(homePageItem);
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper. After 500 ms the bundled catalog is
	 * filtered, extended and committed, but only if the database holds no catalog. If data is
	 * already stored it is left as it is, and the view is just told to refresh.
	 */
	private void callTheSavedCatalog() {
		// load the saved catalog after a short delay
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DateLogger.log("TAG", "HAS STORED DATABASE" + CLCDatabaseController.getInstance().isCatalogEmpty());
				if (mCatalog != null && CLCDatabaseController.getInstance().isCatalogEmpty()) {
					isValidCatalogResponse(mCatalog);
					addNewsBeep();
					addOfflineCatalogItems();
					// Index 0 is the first valid parent item; isValidCatalogResponse only keeps a
					// catalog with at least one. mCatalog is null here if onDestroy ran during the
					// 500 ms delay, and then nothing is saved.
					mCatalog.getmHomePageItems().get(0).setmIsFromHome(true);
					// The items added after filtering are saved and committed in the same
					// transaction that isValidCatalogResponse opened.
					CLCDatabaseController.getInstance().saveRealmObject(mCatalog);
					CLCDatabaseController.getInstance().getRealm().commitTransaction();
					RealmResults<CLCRealmHomePageItems> catalog = CLCDatabaseController.getInstance().getAllCatalogItems();
					CLCRealmHomePageItems homePageItems = catalog.first();
					AppUtils.log("TAG", "ON LIST ");
				}
				// The view is notified whether or not anything was saved, as long as onDestroy has
				// not cleared mCatalog.
				if (mCatalog != null) {
					// set catalog to driver activity -----
					mView.onCatalogUpdated();
				}
			}
		}, 500l);
	}


	/**
	 * Called only after isValidCatalogResponse returned true, so the transaction is open and the
	 * item list is non-empty. The news-beep entry and the four fixed entries go after the filtered
	 * items. If an exception occurs it is only printed, and the view is not notified.
	 */
	private void saveCatalogMenu() {
		try {
			addNewsBeep();
			addOfflineCatalogItems();
			// Index 0 is still the first filtered parent, because every appended entry goes to the
			// end of the list.
			mCatalog.getmHomePageItems().get(0).setmIsFromHome(true);
			CLCDatabaseController.getInstance().saveRealmObject(mCatalog);
			CLCDatabaseController.getInstance().getRealm().commitTransaction();
			RealmResults<CLCRealmHomePage> catalog = CLCDatabaseController.getInstance().getAllCatalogHomeItems();
			AppUtils.log("TAG", "ON LIST " + catalog.size());
			mView.onCatalogUpdated();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * this method is to add newsbeep into the menu -----
	 */
	private void addNewsBeep() {
		// A stored item keyed by the news-beeps string is reused so its saved state is kept.
		// Otherwise a fresh item of type newsBeep is built.
		if (mCatalog == null || mCatalog.getmHomePageItems() == null) {
			return;
		}
		CLCRealmHomePageItems newsBeepItem = new CLCRealmHomePageItems();
		CLCRealmHomePageItems offlineNewsBeepItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.news_beeps));
		if (offlineNewsBeepItem == null) {
			newsBeepItem.setmUrlType("newsBeep");
			newsBeepItem.setmName(mActivity.getString(R.string.news_beeps));
			newsBeepItem.setKey(mActivity.getString(R.string.news_beeps));
			mCatalog.getmHomePageItems().add(newsBeepItem);
		} else {
			mCatalog.getmHomePageItems().add(offlineNewsBeepItem);
		}
	}

	/**
	 * add NTV in catalog---
	 */
	private void addNTV() {
		// Follows the same reuse-or-create pattern as addNewsBeep, here for a webpage item keyed
		// by the ntv string.
		if (mCatalog == null || mCatalog.getmHomePageItems() == null) {
			return;
		}
		CLCRealmHomePageItems newsBeepItem = new CLCRealmHomePageItems();
		CLCRealmHomePageItems offlineNewsBeepItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.ntv));
		if (offlineNewsBeepItem == null) {
			newsBeepItem.setmUrlType("webpage");
			newsBeepItem.setmUrl("http://tv.news.example");
			newsBeepItem.setmName(mActivity.getString(R.string.ntv));
			newsBeepItem.setKey(mActivity.getString(R.string.ntv));
			mCatalog.getmHomePageItems().add(newsBeepItem);
		} else {
			mCatalog.getmHomePageItems().add(offlineNewsBeepItem);
		}
	}

	/**
	 * add mustread as parent
	 */
	private void addMustRead() {
		// Follows the same reuse-or-create pattern; the stored lookup uses the ntv key, while a
		// fresh item is a newslist named and keyed must_read.
		if (mCatalog == null || mCatalog.getmHomePageItems() == null) {
			return;
		}
		CLCRealmHomePageItems newsBeepItem = new CLCRealmHomePageItems();
		CLCRealmHomePageItems offlineNewsBeepItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.ntv));
		if (offlineNewsBeepItem == null) {
			newsBeepItem.setmUrlType("newslist");
			newsBeepItem.setmUrl("http://cdn.news.example/daily/mustread.json");
			newsBeepItem.setmName(mActivity.getString(R.string.must_read));
			newsBeepItem.setKey(mActivity.getString(R.string.must_read));
			mCatalog.getmHomePageItems().add(newsBeepItem);
		} else {
			mCatalog.getmHomePageItems().add(offlineNewsBeepItem);
		}
	}

	//most watched added into the catalog ----
	private void addMostWatched() {
		// Follows the same reuse-or-create pattern for an item of type mostwatched.
		if (mCatalog == null || mCatalog.getmHomePageItems() == null) {
			return;
		}
		CLCRealmHomePageItems newsBeepItem = new CLCRealmHomePageItems();
		CLCRealmHomePageItems offlineNewsBeepItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.most_watched));
		if (offlineNewsBeepItem == null) {
			newsBeepItem.setmUrlType("mostwatched");
			newsBeepItem.setmUrl("https://www.googleapis.com/youtube/v3/search?chart=mostPopular&part=snippet&channelId=YOUR_CHANNEL_ID&maxResults=20&key=YOUR_API_KEY");
			newsBeepItem.setmName(mActivity.getString(R.string.most_watched));
			newsBeepItem.setKey(mActivity.getString(R.string.most_watched));
			mCatalog.getmHomePageItems().add(newsBeepItem);
		} else {
			mCatalog.getmHomePageItems().add(offlineNewsBeepItem);
		}
	}

	/**
	 * this method will add offline items manually -----
	 */
	private void addOfflineCatalogItems() {
		// Appends favourites, offline news, settings and notification hub, in that order. The
		// first two reuse stored items by key. Settings and notification hub are always new
		// objects, so none of their stored state is carried over. Unlike addNewsBeep, there is no
		// null check here, so mCatalog and its item list must be non-null.
		for (int i = 0; i < NO_OF_OFFLINE_ITEMS; i++) {
			final CLCRealmHomePageItems offlineItem = new CLCRealmHomePageItems();
			switch (i) {
				case 0:
					CLCRealmHomePageItems favoriteItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.favourite));
					if (favoriteItem == null) {
						offlineItem.setmUrlType("favourites");
						offlineItem.setmName(mActivity.getString(R.string.favourite));
						offlineItem.setKey(mActivity.getString(R.string.favourite));
						mCatalog.getmHomePageItems().add(offlineItem);
					} else {
						mCatalog.getmHomePageItems().add(favoriteItem);
					}
					break;
				case 1:
					CLCRealmHomePageItems offlineNewsItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mActivity.getString(R.string.offline_news));
					if (offlineNewsItem == null) {
						offlineItem.setmName(mActivity.getString(R.string.offline_news));
						offlineItem.setmUrlType("offlinenews");
						offlineItem.setKey(mActivity.getString(R.string.offline_news));
						mCatalog.getmHomePageItems().add(offlineItem);
					} else {
						mCatalog.getmHomePageItems().add(offlineNewsItem);
					}
					break;
				case 2:
					offlineItem.setmName(mActivity.getString(R.string.settings));
					offlineItem.setmUrlType("settings");
					offlineItem.setKey(mActivity.getString(R.string.settings));
					mCatalog.getmHomePageItems().add(offlineItem);

					break;
				case 3:
					offlineItem.setmName(mActivity.getString(R.string.notification_hub));
					offlineItem.setmUrlType("notification_hub");
					offlineItem.setKey(mActivity.getString(R.string.notification_hub));
					mCatalog.getmHomePageItems().add(offlineItem);
					break;
			}
		}
	}

	// saving current date to prefs which can be used to call the catalog api once per day ------
	private void saveCurrentDate(String currentDate) {
		// commit writes synchronously, so canFetchCatalogues sees the new date on its next call.
		if (mContext != null) {
			EncryptedPreferences securedPreferences = new EncryptedPreferences(mContext);
			SharedPreferences.Editor editor = securedPreferences.newEditor();
			editor.putString("STORED_DATE", currentDate);
			editor.commit();
		}
	}

	/**
	 * Returns false when the stored date string equals the current one. Otherwise it stores the
	 * current date and returns true, so the check itself uses up that date's fetch even if the
	 * request later fails. Example: stored D1 and current D2 give true and store D2; a second
	 * launch still at D2 gives false. With a null context it returns true and stores nothing.
	 */
	private boolean canFetchCatalogues() {
		if (mContext != null) {
			EncryptedPreferences securedPreferences = new EncryptedPreferences(mContext);
			String storedDate = securedPreferences.getString("STORED_DATE", "");
			String currentDate = AppUtils.getCurrentDate();
			AppUtils.log("tag", "Stored date:" + storedDate + "----Current date:" + currentDate);
			if (storedDate.equals(currentDate)) {
				return false;
			}
			saveCurrentDate(currentDate);
		}
		return true;
	}

	// this class is called to load the default catalog data ---------
	class loadCatalogData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mCatalog = CLCCatalogDefault.getCatalogMenu(mContext, mCountryType);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			updateCatalogData();
			super.onPostExecute(aVoid);
		}
	}

	// Load default configuration data ----
	class loadConfigurationData extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads the bundled configuration and stores it on the application when it is non-null.
		 * Then fetchCatalog runs, and configurationAPICall follows; with a configuration set, its
		 * first branch calls fetchCatalog again.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mConfiguration = CLCConfigurationDefault.getConfiguration(mContext, AppConstants.configUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (mConfiguration != null) {
				CLCLilacApplication.setConfiguration(mConfiguration);
			}
			fetchCatalog(mCountryType);
			configurationAPICall();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Only clears mCatalog; requests already queued with Volley and the posted runnable still run,
	 * and they skip work only where they check mCatalog.
	 */
	public void onDestroy() {
		mCatalog = null;
	}
}
