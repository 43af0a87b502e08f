/*
 * Robolectric tests of CLCDatabaseController's Realm storage. Catalog items saved from a parsed
 * home page are looked up by key, URL type and URL, and a news item is still found after the
 * controller's Realm is closed and is then deleted by article id. Each test names its own
 * configuration and calls resetRealm before taking the instance from getInstance.
 */
package com.belsadex.news.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CLCDatabaseControllerTest {

    @Test
    public void savedCatalogIsFoundByKeyUrlTypeAndUrl() {
        CLCLilacApplication.getInstance().initialiseDefaultConfiguration("catalog-test");
        CLCDatabaseController.resetRealm();
        CLCDatabaseController controller = CLCDatabaseController.getInstance();
        CLCRealmHomePage page = new Gson().fromJson("{\"items\":["
                + "{\"title\":\"Home\",\"url_type\":\"homepage\",\"link\":\"\"},"
                + "{\"title\":\"Radio\",\"url_type\":\"radio\",\"link\":\"http://cdn.news.example/radio.m3u\"}]}",
                CLCRealmHomePage.class);
        // The JSON carries no key, so each item's key is set to its name;
        // getCatalogHomeItemsForKey("Home") depends on this.
        for (CLCRealmHomePageItems item : page.getmHomePageItems()) {
            item.setKey(item.getmName());
        }
        Realm realm = controller.getRealm();
        // saveRealmObject is called inside an explicit transaction, because Realm allows writes
        // only within one.
        realm.beginTransaction();
        controller.saveRealmObject(page);
        realm.commitTransaction();

        assertEquals("homepage", controller.getCatalogHomeItemsForKey("Home").getmUrlType());
        assertEquals("Radio", controller.getHomePageItemByUrlType("radio").getmName());
        assertEquals("Radio", controller.getCatalogHomeItemsForUrl("http://cdn.news.example/radio.m3u").getKey());
        // checkCatalogAvailable must match both name and URL type: "Radio" with "radio" finds the
        // item, while "Radio" with "homepage" gives null.
        assertEquals("Radio", controller.checkCatalogAvailable("Radio", "radio").getmName());
        assertNull(controller.checkCatalogAvailable("Radio", "homepage"));
        assertNull(controller.getCatalogHomeItemsForKey("Sports"));
    }

    @Test
    public void closedRealmIsReopenedAndNewsItemsAreDeletedByArticleId() {
        CLCLilacApplication.getInstance().initialiseDefaultConfiguration("news-test");
        CLCDatabaseController.resetRealm();
        CLCDatabaseController controller = CLCDatabaseController.getInstance();
        controller.saveNewsItem(new Gson().fromJson("{\"title\":\"Budget\",\"articleId\":\"ke-1\",\"link\":\"http://cdn.news.example/ke-1.html\"}",
                CLCNewsItem.class));
        // Realm counts each open instance on a thread, so close is repeated until isClosed; the
        // lookups below then require the controller to reopen it.
        while (!controller.getRealm().isClosed()) {
            controller.getRealm().close();
        }

        assertEquals("Budget", controller.getNewsItemsItemsForUrl("http://cdn.news.example/ke-1.html").getTitle());
        // After deleting by article id "ke-1", getNews must no longer find the item.
        controller.deleteNewsItem("ke-1");
        assertNull(controller.getNews("ke-1"));
    }
}
