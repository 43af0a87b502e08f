/*
 * Lists the screen names sent with analytics events, one constant per screen; the value is what
 * gets recorded, so changing it renames that screen in the reports.
 */
package com.belsadex.newscommon.util;

/**
 * Screen names sent with the analytics events.
 */
public class PageConstants {
    /**
     * This value, News Details, differs from newsDetailPage's News Detail, so screens using the
     * two constants are recorded under different names.
     */
    public static final String NEWS_DETAILS_SCREEN = "News Details";
    public static final String RELATED_ARTICLES_SCREEN = "Related Articles";
    public static final String authorPage = "Author";
    public static final String catalogPage = "Catalog";
    public static final String chooseTopicPage = "Choose Topic";
    public static final String commentsPage = "Comments";
    public static final String countrySelectionPage = "Country Selection";
    /**
     * The recorded value uses the spelling Favourites, whatever the constant is called.
     */
    public static final String favoritesPage = "Favourites";
    public static final String liveTvPage = "Live TV";
    public static final String newsDetailPage = "News Detail";
    public static final String newsListingPage = "News Listing";
    /**
     * Records as Notification Settings; notificationTrayPage is a separate name with a separate
     * value.
     */
    public static final String notificationPage = "Notification Settings";
    public static final String notificationTrayPage = "Notification Tray";
    public static final String offlinePage = "Offline News";
    public static final String personaliseTopicPage = "Personalise Topic";
    public static final String photosGalleryPage = "Photo Gallery";
    public static final String photosListPage = "Photos List";
    public static final String radioPage = "Radio";
    public static final String relatedPhotosPage = "Related Photos";
    public static final String relatedVideosPage = "Related Videos";
    public static final String searchPage = "Search";
    public static final String settingsPage = "Settings";
    public static final String sharePage = "Share";
    public static final String videosGalleryPage = "Video Gallery";
    public static final String videosListPage = "Videos List";
    public static final String webpagePage = "Web Page";
    public static final String welcomePage = "Welcome";
}
