/*
 * Turns a deep-link string into a CLCDeepLinkHomeItem and opens the screen that item points to.
 * getDeepLinkDataItem reads the host as the link type and copies selected query parameters into
 * the item. launchDeepLinkWithData picks an activity by that type, and startDeepLinkActivity
 * attaches the whole item to the intent and starts it. Items from the parser always carry a
 * non-empty type, which the launcher relies on because it calls methods on the type without a null
 * check.
 */
package com.belsadex.news.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belsadex.news.activity.ALCLiveTv;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCRadio;
import com.belsadex.news.activity.ALCRealmNewsActivity;
import com.belsadex.news.activity.ALCSecondaryHome;
import com.belsadex.news.activity.ALCWebView;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;

public class DeepLinkUtility {

    /**
     * Get the deeplink data item
     *
     * @param mDeelLinkUrl
     * @return CLCDeepLinkHomeItem
     */
    public static CLCDeepLinkHomeItem getDeepLinkDataItem(String mDeelLinkUrl) {
        CLCDeepLinkHomeItem itemDeepLink = null;
        if (mDeelLinkUrl == null) {
            return itemDeepLink;
        }
        try {
            // '$' acts as a second parameter separator. A query such as url=U$newslink=N is read
            // as url=U&newslink=N, giving url U and news link N.
            String replacedString = mDeelLinkUrl.replace('$', '&');

            Uri parsedUri = Uri.parse(replacedString);
            if (parsedUri == null) {
                return itemDeepLink;

            }
            String url = parsedUri.getQueryParameter("url");
            String urlType = parsedUri.getHost();
            // A link with no host has no type to route on, so parsing stops with null.
            if (TextUtils.isEmpty(urlType)) {
                return itemDeepLink;
            }
            String type = parsedUri.getQueryParameter(AppConstants.typeKey);
            String title = parsedUri.getQueryParameter(AppConstants.titleKey);
            String parent = parsedUri.getQueryParameter("parent");
            String newsLink = parsedUri.getQueryParameter("newslink");

            // Only non-empty parameters are copied, so absent or blank ones leave the item's
            // fields at their defaults.
            itemDeepLink = new CLCDeepLinkHomeItem();
            if (!TextUtils.isEmpty(url)) {
                itemDeepLink.setUrl(url);
            }
            if (!TextUtils.isEmpty(type)) {
                itemDeepLink.setCountryType(type);
            }
            if (!TextUtils.isEmpty(title)) {
                itemDeepLink.setTitle(title);
            }
            if (!TextUtils.isEmpty(parent)) {
                itemDeepLink.setParent(parent);
            }
            if (!TextUtils.isEmpty(newsLink)) {
                itemDeepLink.setNewsLink(newsLink);
            }
            itemDeepLink.setUrlType(urlType);

        } catch (Exception e) {
            e.printStackTrace();
            itemDeepLink = null;
        }
        return itemDeepLink;
    }

    /**
     * Starts the given intent with the deeplink data attached
     */
    private static void startDeepLinkActivity(Context mContext, CLCDeepLinkHomeItem deepLinkData, Intent mIntent) {
        // Every launch passes through here, so each target activity receives the item under
        // AppConstants.deeplinkExtraKey, plus the is_deeplink_url flag set to true.
        mIntent.putExtra(AppConstants.deeplinkExtraKey, deepLinkData);
        mIntent.putExtra("is_deeplink_url", true);
        mContext.startActivity(mIntent);
    }

    /**
     * Start an activity based on the url type in the deeplink data
     *
     * @param mDeepLinkData
     */
    public static void launchDeepLinkWithData(Context mContext, CLCDeepLinkHomeItem mDeepLinkData, boolean isFromNotificationHub) {

        // Types are matched ignoring case. A homepage link needs a title, which is passed on as
        // the catalog identifier. Without a title no later branch matches homepage, so nothing is
        // started. Any type not listed here is likewise ignored.
        if (mDeepLinkData.getUrlType().equalsIgnoreCase("homepage") && !TextUtils.isEmpty(mDeepLinkData.getTitle())) {
            Intent mIntent = new Intent(mContext, ALCSecondaryHome.class);
            mIntent.putExtra("catalog_identifier", mDeepLinkData.getTitle());
            mIntent.putExtra("intent_extra_realm_news_url_type", mDeepLinkData.getUrlType());
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);

        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("videohomepage")
                || mDeepLinkData.getUrlType().equalsIgnoreCase("photohomepage")) {

            Intent mIntent = new Intent(mContext, ALCSecondaryHome.class);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);

        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("webpage")) {
            Intent mIntent = new Intent(mContext, ALCWebView.class);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);

        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("livetv")) {
            Intent mIntent = new Intent(mContext, ALCLiveTv.class);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);

        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("radio")) {

            Intent mIntent = new Intent(mContext, ALCRadio.class);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);
        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("newsdetail")) {

            Intent mIntent = new Intent(mContext, ALCNewsDetailsPage.class);
            // Only the news detail screen is told whether the link came from the notification hub.
            mIntent.putExtra("from_notification_hub", isFromNotificationHub);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);
        } else if (mDeepLinkData.getUrlType().equalsIgnoreCase("newslist")) {

            Intent mIntent = new Intent(mContext, ALCRealmNewsActivity.class);
            startDeepLinkActivity(mContext, mDeepLinkData, mIntent);
        }
    }
}
