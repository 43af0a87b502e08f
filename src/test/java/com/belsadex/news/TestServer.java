package com.belsadex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.design.widget.TabLayout;

import io.realm.Realm;

import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newsserver.StubNewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stub news server with the sample data of stubs/, reached as the JVM's HTTP proxy.
 */
public final class TestServer {
    private static int sPort;

    /**
     * Starts the server once, points the app at it, and forgets what an earlier test left in the
     * process: the stored data, the configuration and the catalog.
     */
    public static synchronized void start() {
        if (sPort == 0) {
            sPort = new StubNewsServer(new File("stubs/newsdata")).start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sPort));
        try {
            for (String store : new String[]{"stores", "instances"}) {
                Field field = Realm.class.getDeclaredField(store);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CLCLilacApplication.setConfiguration(null);
        CLCLilacApplication.setCatalog(null);
        CLCDatabaseController.resetRealm();
    }

    /**
     * A later launch: the splash with a stored country loads that country's catalog and opens the
     * home screen with its tabs.
     */
    public static ALCMainActivity openHome(String country) {
        start();
        AppUtils.setCountryType(RuntimeEnvironment.getApplication(), country);
        return homeAfterSplash();
    }

    /** Starts the splash and opens the home screen it starts, once its tabs are there. */
    public static ALCMainActivity homeAfterSplash() {
        ALCSplashScreen splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ALCMainActivity main = Robolectric.buildActivity(ALCMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_top_bar);
        idleUntil(() -> tabs.getTabCount() > 0);
        return main;
    }

    /**
     * Runs the main looper until the condition holds, as the app waits on its network answers.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the drawer, taps the named entry and lets the drawer slide shut, which starts the
     * entry's screen.
     */
    public static Intent clickDrawerItem(ALCMainActivity main, String name) {
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = main.findViewById(R.id.lyt_list_catalog);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            int position = i;
            TestServer.idleUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.txt_catalog_item)).getText().toString())) {
                row.findViewById(R.id.catalog_item_container).performClick();
                TestServer.idleUntil(() -> {
                    drawerLayout.computeScroll();
                    return shadowOf(main).peekNextStartedActivity() != null;
                });
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " is not in the drawer");
    }

    /** Opens the article screen that a list started and gives the title of the page it shows. */
    public static String articleTitle(Intent article) {
        assertEquals(ALCNewsDetailsPage.class.getName(), article.getComponent().getClassName());
        ALCNewsDetailsPage details = Robolectric.buildActivity(ALCNewsDetailsPage.class, article).setup().get();
        ViewPager pages = details.findViewById(R.id.news_detail_pager);
        idleUntil(() -> pages.getAdapter() != null);
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        idleUntil(() -> page.getView() != null);
        return ((TextView) page.getView().findViewById(R.id.news_title)).getText().toString();
    }

    /** The texts of the given view in each row of the list, scrolling through it from the top. */
    public static List<String> titles(RecyclerView list, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        list.scrollToPosition(0);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return titles;
    }

    /** Pulls the list down, as a user does to reload it. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Starts the screen, recreates it as a rotation does, and counts the fragments that its
     * container then holds.
     */
    public static int fragmentsAfterRecreate(Class<? extends FragmentActivity> screen, Intent intent, int containerId) {
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == containerId) {
                count++;
            }
        }
        return count;
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies the sample data into the folder and serves the copy from a second stub server, so that
     * a test can change a feed; the caller stops the returned server.
     */
    public static StubNewsServer serveCopyOfSampleData(File copy) throws IOException {
        Path source = new File("stubs/newsdata").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = copy.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        StubNewsServer server = new StubNewsServer(copy);
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        return server;
    }
}
