/*
 * Styles the current screen for the user's country. Most helpers read the country type from
 * AppUtils.getCountryType, map Kenya, Uganda or Tanzania to a theme, color, drawable or string
 * resource, and apply it to the given activity or view. Color resources pass through
 * AppUtils.getColor2 before they reach a view. getImageUrl takes the country's block from the
 * CLCLilacApplication configuration and hands it, with a title, to getRadioUrl to form an image
 * address.
 */
package com.belsadex.news.utils;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCConfigurationItem;

import java.net.URLEncoder;

public class CLCThemeUtils {

    public static int selectedLocationThemeIndex = 0;

    /**
     * Picks the theme style for the stored country and applies it with setTheme; an unmatched
     * country passes 0. The theme only takes effect if this runs before the activity inflates its
     * views.
     */
    public static void setAppLocationTheme(Activity mActivity, int position) {

        int theme = 0;
        String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
        switch (mSelectionType) {
            case "Kenya":
                theme = R.style.LilacAppDailyNationTheme;
                break;

            case "Uganda":
                theme = R.style.LilacAppDailyMonitorTheme;
                break;

            case "Tanzania":
                theme = R.style.LilacAppCitizenTheme;
                break;

            default:
                break;
        }
        mActivity.setTheme(theme);
    }

    /**
     * Sets the toolbar background to the country's primary color. A null toolbar is left alone and
     * skips the country lookup entirely.
     */
    public static void setAppToolbarLocationColor(Activity mActivity, Toolbar toolbar, int position) {

        if (toolbar != null) {
            int color = 0;
            String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
            switch (mSelectionType) {
                case "Kenya":
                    color = R.color.colorPrimaryDailyNation;
                    break;

                case "Uganda":
                    color = R.color.colorPrimaryDailyMonitor;
                    break;

                case "Tanzania":
                    color = R.color.colorPrimaryCitizen;
                    break;

                default:
                    break;
            }
            toolbar.setBackgroundColor(AppUtils.getColor2(mActivity, color));

        }
    }

    /**
     * Applies four country colors to the tab strip: the background, the selected-tab indicator,
     * and the text colors for unselected and selected tabs. The text colors go to setTabTextColors
     * in that order, normal first.
     */
    public static void setAppTabLayoutTheme(Activity mActivity, TabLayout tabLayout, int position) {

        if (tabLayout != null) {
            int primaryColor = 0;
            int indicatorColor = 0;
            int NormalTextColor = 0;
            int SelctedTextColor = 0;
            String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
            switch (mSelectionType) {
                case "Kenya":
                    primaryColor = R.color.colorPrimaryDailyNation;
                    indicatorColor = R.color.colorTabIndicatorDailyNation;
                    NormalTextColor = R.color.colorTabNormalTextDailyNation;
                    SelctedTextColor = R.color.colorTabSelectedTextDailyNation;
                    break;

                case "Uganda":
                    primaryColor = R.color.colorPrimaryDailyMonitor;
                    indicatorColor = R.color.colorTabIndicatorDailyMonitor;
                    NormalTextColor = R.color.colorTabNormalTextDailyMonitor;
                    SelctedTextColor = R.color.colorTabSelectedTextDailyMonitor;
                    break;

                case "Tanzania":
                    primaryColor = R.color.colorPrimaryCitizen;
                    indicatorColor = R.color.colorTabIndicatorCitizen;
                    NormalTextColor = R.color.colorTabNormalTextCitizen;
                    SelctedTextColor = R.color.colorTabSelectedTextCitizen;
                    break;

                default:
                    break;
            }

            tabLayout.setBackgroundColor(AppUtils.getColor2(mActivity, primaryColor));
            tabLayout.setSelectedTabIndicatorColor(AppUtils.getColor2(mActivity, indicatorColor));
            tabLayout.setTabTextColors(AppUtils.getColor2(mActivity, NormalTextColor),
                    AppUtils.getColor2(mActivity, SelctedTextColor));

        }
    }

    /**
     * Colors the status bar with the country's dark primary shade. Any exception in the lookup or
     * the window call is caught and printed, so a failure leaves the bar unchanged.
     */
    public static void setStatusBarColor(Activity mActivity) {

        if (mActivity != null) {
            try {
                int color = 0;
                String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
                switch (mSelectionType) {
                    case "Kenya":
                        color = R.color.colorPrimaryDarkDailyNation;
                        break;

                    case "Uganda":
                        color = R.color.colorPrimaryDarkDailyMonitor;
                        break;

                    case "Tanzania":
                        color = R.color.colorPrimaryDarkCitizen;
                        break;

                    default:
                        break;
                }


                // Window.setStatusBarColor exists only from API 21, so older devices skip the
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.getWindow().setStatusBarColor(AppUtils.getColor2(mActivity, color));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike the other helpers, this one takes the country type from the caller. An unmatched type
     * leaves the id at 0, and its drawable lookup fails. The exception is caught, so the layout
     * keeps its previous background.
     */
    public static void setSplashBackground(String mSelectionType, RelativeLayout splashBackgroundLyt, Activity mActivity){
        try{
            int splashImage = 0;
            switch (mSelectionType) {
                case "Kenya":
                    splashImage = R.drawable.splash_screen_bg;
                    break;

                case "Uganda":
                    splashImage = R.drawable.splash_screen_dailymonitor;
                    break;

                case "Tanzania":
                    splashImage = R.drawable.splash_screen_citizen;
                    break;

                default:
                    break;
            }
            splashBackgroundLyt.setBackground(mActivity.getResources().getDrawable(splashImage));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setCountryTopicBackground(String mSelectionType, RelativeLayout splashBackgroundLyt, Activity mActivity){
        try{
            int splashImage = 0;
            switch (mSelectionType) {
                case "Kenya":


                case "Uganda":


                case "Tanzania":

                default:
                    break;
            }
            splashBackgroundLyt.setBackground(mActivity.getResources().getDrawable(splashImage));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the country's display name, with the Kenya label as the fallback for any other type.
     * A null activity gives an empty string. appName is reset to null before the lookup, so if the
     * lookup throws, for example when a null country type reaches the switch, the caller receives
     * null.
     */
    public static String getAppName(Activity mActivity) {
        String appName = "";
        if (mActivity == null) {
            return appName;
        }
        appName = null;

        try {
            String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
            switch (mSelectionType) {

                case "Kenya":
                    appName = mActivity.getResources().getString(R.string.daily_nation_label);
                    break;

                case "Uganda":
                    appName = mActivity.getResources().getString(R.string.daily_monitor);
                    break;

                case "Tanzania":
                    appName = mActivity.getResources().getString(R.string.citizen_label);
                    break;

                default:
                    appName = mActivity.getResources().getString(R.string.daily_nation_label);
                    break;
            }

            AppUtils.log("TAG","APP NAME ---"+appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Set Home Catalog Text color
     */
    public static void setCatalogTextColor(Activity mActivity, LatoTextView txtCatalog, RelativeLayout imgBackground){
        // Uses one accent color for both the catalog text and the background layout, so the two
        // always match. Unknown countries get the Kenya accent. This method reads the color with
        // Resources.getColor directly rather than AppUtils.getColor2.
        if(mActivity != null) {
            try{
                int textColor = 0;
                String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
                switch (mSelectionType) {
                    case "Kenya":
                        textColor = mActivity.getResources().getColor(R.color.colorAccentDailyNation);
                        break;

                    case "Uganda":
                        textColor = mActivity.getResources().getColor(R.color.colorAccentDailyMonitor);
                        break;

                    case "Tanzania":
                        textColor = mActivity.getResources().getColor(R.color.colorAccentCitien);
                        break;

                    default:
                        textColor = mActivity.getResources().getColor(R.color.colorAccentDailyNation);
                        break;
                }

                txtCatalog.setTextColor(textColor);
                imgBackground.setBackgroundColor(textColor);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /*
    * Set Home Catalog Image
    * */
    public static void setCatalogImage(ImageView catalogImg, Activity mActivity, String id){

        // Maps a catalog id to its icon. favourites, offlinenews and settings have their own
        // drawables, and every other id gets the news icon. A null activity or id leaves the image
        // unchanged.
        if(mActivity != null && id != null){
            switch (id){
                case "favourites":
                    catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_favourites));
                    break;

                case "offlinenews":
                    catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.readoffline_icon));
                    break;

                case "settings":
                    catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_settings));
                    break;

                default:
                    catalogImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.news_icon));
                    break;
            }
        }



    }

    /**
     * Builds the image URL from the configuration's base URL and the URL-encoded title
     */
    private static String getRadioUrl(String imgUrl,CLCConfigurationItem config ,String title){
        // Returns the incoming imgUrl unchanged unless both the base URL and the title are
        // non-empty. URLEncoder turns spaces into '+' and a literal '+' into %2B, so the
        // replacement afterwards only rewrites spaces. Example: the title Morning Show encodes to
        // Morning+Show, becomes Morning%20Show, and yields the base followed by
        // Morning%20Show.jpg. Any exception is printed and the old value is returned.
        try {
            if (config.getmBaseUrl() != null && !TextUtils.isEmpty(config.getmBaseUrl())
                    && title != null && !TextUtils.isEmpty(title) ) {
                String encodedStr = URLEncoder.encode(title, "UTF-8");
                encodedStr = encodedStr.replaceAll("[+]", "%20");
                AppUtils.log("tag", "title" + encodedStr);
                imgUrl = config.getmBaseUrl() + encodedStr + ".jpg";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * Get Image URL for radio
     */
    public static String getImageUrl(Activity mActivity, String title){
        // mActivity must be non-null, since its context is read before any check. The result is an
        // empty string when there is no configuration, the country is unmatched, its block is
        // null, or getRadioUrl cannot build an address.
        String mSelectionType = AppUtils.getCountryType(mActivity.getApplicationContext());
        String imgUrl = "";
        if (CLCLilacApplication.getConfiguration() != null) {
            switch (mSelectionType) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {

                        CLCConfigurationItem config = CLCLilacApplication.getConfiguration().getKenyaConfiguration();
                        imgUrl = getRadioUrl(imgUrl, config, title);
                    }
                    break;

                case "Uganda":
                    if(CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null){

                        CLCConfigurationItem config = CLCLilacApplication.getConfiguration().getUgandaConfiguration();
                        imgUrl = getRadioUrl(imgUrl,config,title);
                    }


                    break;

                case "Tanzania":

                    if(CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null){

                        CLCConfigurationItem config = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration();
                        imgUrl = getRadioUrl(imgUrl,config,title);
                    }


                    break;

                default:
                    break;
            }
        }
        return  imgUrl;
    }

}
