package com.belsadex.news.awsUtils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belsadex.newscommon.entity.CLCPushTopicList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the push topics of the current country and turns push notifications on and off: on
 * subscribes every topic not yet subscribed, off unsubscribes every subscribed one. The on/off
 * state is kept in the default shared preferences and changes only when every topic request
 * succeeded.
 */
public class AWSPushManager {

    private static final String PUSH_ENABLED_KEY = "push_notifications_enabled";

    private static final List<AWSPushTopic> mTopics = new ArrayList<>();

    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PUSH_ENABLED_KEY, false);
    }

    public static List<AWSPushTopic> getTopics() {
        return mTopics;
    }

    /**
     * Replaces the held topics with the given ones; each keeps the subscription stored for its ARN.
     */
    public static void registerTopicARNs(Context context, ArrayList<CLCPushTopicList> pushTopics) {
        mTopics.clear();
        for (CLCPushTopicList pushTopic : pushTopics) {
            mTopics.add(new AWSPushTopic(context, pushTopic));
        }
    }

    /**
     * Needs the device's registration id; without one nothing is sent and onError is called.
     */
    public static void sendRegistrationToServer(Context context, String registrationId, Callback callback) {
        if (TextUtils.isEmpty(registrationId)) {
            callback.onError("No registration id");
            return;
        }
        List<AWSPushTopic> topics = new ArrayList<>();
        for (AWSPushTopic topic : mTopics) {
            if (!topic.isSubscribed()) {
                topics.add(topic);
            }
        }
        updateSubscriptions(context, topics, true, callback);
    }

    public static void disablePushNotifications(Context context, Callback callback) {
        List<AWSPushTopic> topics = new ArrayList<>();
        for (AWSPushTopic topic : mTopics) {
            if (topic.isSubscribed()) {
                topics.add(topic);
            }
        }
        updateSubscriptions(context, topics, false, callback);
    }

    /**
     * Sends all requests at once; the first error is reported, and success only after the last
     * request succeeded.
     */
    private static void updateSubscriptions(final Context context, List<AWSPushTopic> topics, final boolean enable,
                                            final Callback callback) {
        if (topics.isEmpty()) {
            setEnabled(context, enable);
            callback.onSuccess();
            return;
        }
        final AtomicInteger pending = new AtomicInteger(topics.size());
        final AtomicBoolean failed = new AtomicBoolean(false);
        AWSPushTopic.Callback topicCallback = new AWSPushTopic.Callback() {
            @Override
            public void onSuccess() {
                if (pending.decrementAndGet() == 0 && !failed.get()) {
                    setEnabled(context, enable);
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                if (failed.compareAndSet(false, true)) {
                    callback.onError(error);
                }
            }
        };
        for (AWSPushTopic topic : topics) {
            if (enable) {
                topic.subscribe(context, topicCallback);
            } else {
                topic.unsubscribe(context, topicCallback);
            }
        }
    }

    private static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PUSH_ENABLED_KEY, enabled).commit();
    }
}
