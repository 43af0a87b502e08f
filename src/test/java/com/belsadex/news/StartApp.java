/*
 * Robolectric test that walks a first launch: it starts the stub server, builds the splash
 * activity, waits for the country chooser, picks Kenya and presses next, waits for the topic
 * chooser and confirms it, then builds the main activity from the intent the splash screen started
 * and waits for the news list to fill. After each step print dumps the visible texts of that
 * screen, so the output shows what each screen displays; nothing is asserted.
 */
package com.belsadex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.activity.ALCSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The host that starts the app: the stub news server, then ALCSplashScreen in Robolectric, a user
 * choosing Kenya and the suggested topics, and what each screen shows on the way to the home
 * screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(ALCSplashScreen.class).setup().get();
        TestServer.idleUntil(() -> splash.findViewById(R.id.splash_country_choose_lyt).isShown());
        print(splash);
        splash.findViewById(R.id.btn_kenya).performClick();
        splash.findViewById(R.id.next_btn).performClick();
        TestServer.idleUntil(() -> splash.findViewById(R.id.choose_topic_lyt).isShown());
        print(splash);
        splash.findViewById(R.id.choose_topic_btn).performClick();
        // Robolectric records the started intent without launching it, so the main activity is
        // built from it by hand.
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(ALCMainActivity.class, home).setup().get();
        TestServer.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_news_list);
            // The list may not exist yet, or may have no rows until the news loads.
            return list != null && list.getChildCount() > 0;
        });
        print(main);
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + String.join("\n", texts));
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so blank labels add no lines to the dump.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
