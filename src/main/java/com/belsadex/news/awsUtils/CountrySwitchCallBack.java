/*
 * Static helpers that move the device's SNS push subscriptions when the selected country changes
 * or the app launches. They work through AWSPushManager's topic list and registration call and
 * through AWSPushTopic's asynchronous subscribe and unsubscribe. subScribeCurrentCountryTopic
 * first registers the country's configured topic ARNs via registerTopicARN and only then
 * subscribes each listed topic. subscribeTopicOnLaunch separately subscribes two hidden topics
 * whose ARNs come from AppConstants. None of these methods waits for its requests to complete, and
 * outcomes are at most logged.
 */
package com.belsadex.news.awsUtils;

import android.content.Context;
import android.text.TextUtils;

import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.entity.CLCConfiguration;
import com.belsadex.newscommon.entity.CLCPushTopicList;

public class CountrySwitchCallBack {
    public static void setNotificationEnable(Context mContext) {
        // Registration is skipped when no token is stored, and the callback ignores both outcomes.
        String regId = FireBaseTokenListener.getRegistrationId(mContext);
        if (!TextUtils.isEmpty(regId))
            AWSPushManager.sendRegistrationToServer(mContext, FireBaseTokenListener.getRegistrationId(mContext),
                    new AWSPushManager.Callback() {
                        @Override
                        public void onSuccess() {
                            return;
                        }
                        @Override
                        public void onError(String error) {
                            return;
                        }
                    });
    }

    public static void unnSubscribeTopics(final Context mContext) {
        // Each unsubscribe is issued asynchronously, so the loop returns before any of them
        // completes and a later subscribe may overlap them.
        for (final AWSPushTopic topic : AWSPushManager.getTopics()) {
                topic.unsubscribe(mContext, new AWSPushTopic.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                     return;
                    }

                    @Override
                    public void onError(String error)
                    {
                        return;
                    }
                });
        }
    }

    public static void subScribeCurrentCountryTopic(String selectedCountryType, final Context mContext) {
            // Registration runs before the loop; when it reports false, no topic is subscribed.
            boolean isTopicRegistered = registerTopicARN(selectedCountryType, mContext);
            if (isTopicRegistered) {
                for (final AWSPushTopic topic : AWSPushManager.getTopics()) {
                    topic.subscribe(mContext, new AWSPushTopic.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // The subscription ARN logged here is already set, since AWSPushTopic
                            // stores it before calling onSuccess.
                            AppUtils.log("AWS", "Topic subscription successful \n" + topic.getTopicName() + " \n"+
                                    topic.getTopicARN() + " \n"+ topic.getSubscriptionARN());

                        }

                        @Override
                        public void onError(String error)
                        {
                            AppUtils.log("AWS", "Topic subscription failed " + error);
                        }
                    });
                }
        }
    }

    public static boolean registerTopicARN(String selectedCountryType, Context mContext) {
        boolean isTopicRegistered = false;
        // An empty argument falls back to the stored country type; if that is empty too, the
        // method returns false without touching AWSPushManager.
        if (TextUtils.isEmpty(selectedCountryType)) {
            selectedCountryType = AppUtils.getCountryType(mContext);
            if (TextUtils.isEmpty(selectedCountryType)) return isTopicRegistered;
        }
        // The cast expects the application class to be CLCLilacApplication; its configuration may
        // be null, which each case checks.
        CLCLilacApplication application = (CLCLilacApplication) mContext.getApplicationContext();
        CLCConfiguration mCLCConfiguration = application.getConfiguration();

        // Matching is exact and case-sensitive: "kenya" or any other value skips every case and
        // returns false.
        switch (selectedCountryType) {
            case "Kenya":
                if (mCLCConfiguration != null && mCLCConfiguration.getKenyaConfiguration() != null &&
                        mCLCConfiguration.getKenyaConfiguration().getmPushTopics() != null) {
                    AWSPushManager.registerTopicARNs(mContext, mCLCConfiguration.getKenyaConfiguration().getmPushTopics());
                }
                // True is returned for a known country even when its configuration or topic list
                // is missing and nothing was registered; for example, "Kenya" with a null
                // configuration still yields true.
                isTopicRegistered = true;
                break;
            case "Uganda":
                if (mCLCConfiguration != null && mCLCConfiguration.getUgandaConfiguration() != null &&
                        mCLCConfiguration.getUgandaConfiguration().getmPushTopics() != null) {
                    AWSPushManager.registerTopicARNs(mContext, mCLCConfiguration.getUgandaConfiguration().getmPushTopics());
                }
                isTopicRegistered = true;
                break;
            case "Tanzania":
                if (mCLCConfiguration != null && mCLCConfiguration.getTanzaniaConfiguration() != null &&
                        mCLCConfiguration.getTanzaniaConfiguration().getmPushTopics() != null) {
                    AWSPushManager.registerTopicARNs(mContext, mCLCConfiguration.getTanzaniaConfiguration().getmPushTopics());
                }
                isTopicRegistered = true;
                break;
        }
        return isTopicRegistered;
    }

    public static void subscribeTopicOnLaunch(final Context context){

        try {
            // The topic entry is built locally from constants instead of being taken from
            // configuration, and it is marked invisible.
            CLCPushTopicList mobileTopic = new CLCPushTopicList();
            mobileTopic.setmTopicArn(AppConstants.snsMobileAppArn);
            mobileTopic.setTopicVisible(false);
            mobileTopic.setmTopicName("topic_mobile_app");

            // Constructing the topic seeds or restores its preference entry under the constant ARN
            // before subscribing.
            AWSPushTopic mobileAppTopic=new AWSPushTopic(context,mobileTopic);
            mobileAppTopic.subscribe(context, new AWSPushTopic.Callback(){
                @Override
                public void onSuccess()
                {
                    AppUtils.log("AWS","Mobile app Topic subscription successful \n");
                }

                @Override
                public void onError(String error)
                {
                    AppUtils.log("AWS","Mobile app Topic subscription failed"+ error);
                }
            });

            CLCPushTopicList appTopic = new CLCPushTopicList();
            appTopic.setmTopicArn(AppConstants.snsAndroidAppArn);
            appTopic.setTopicVisible(false);
            appTopic.setmTopicName("topic_android_app");

            // The second subscription is sent without waiting for the first.
            AWSPushTopic androidtopic=new AWSPushTopic(context,appTopic);
            androidtopic.subscribe(context, new AWSPushTopic.Callback(){
                @Override
                public void onSuccess()
                {
                    AppUtils.log("AWS","androidtopic app Topic subscription successful \n");
                }

                @Override
                public void onError(String error)
                {
                    AppUtils.log("AWS","androidtopic app Topic subscription failed"+ error);
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown synchronously while building the topics; subscription
            // failures arrive through the callbacks and are logged there.
            e.printStackTrace();
        }

    }

}
