/*
 * Wraps one SNS push topic and tracks whether the device is subscribed to it. That state is kept
 * in the default SharedPreferences as a JSON string keyed by the topic ARN, holding "topicARN"
 * and, once subscribed, "subscriptionARN". The constructor reads that entry to restore the
 * subscription ARN and seeds the entry when it is absent. subscribe and unsubscribe send
 * asynchronous SNS requests, and on success they pass the result through setSubscriptionARN, which
 * updates both the stored JSON and the in-memory field before the optional Callback is told. The
 * visibility and checked flags are carried for callers and play no part in the SNS calls.
 */
package com.belsadex.news.awsUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCPushTopicList;

import org.json.JSONException;
import org.json.JSONObject;

public class AWSPushTopic
{

    private String topicARN;
    private String subscriptionARN;
    private Context context;
    /**
     * Field names used inside the JSON stored for each topic.
     */
    private final String AWS_PUSH_TOPIC_SUBSCRIPTION_ARN = "subscriptionARN";
    private final String AWS_PUSH_TOPIC_TOPIC_ARN = "topicARN";

    public String getTopicName() {
        return topicName;
    }

    private final String topicName;
    private final boolean visiblity;
    /**
     * Selection flag held only in memory; it is never persisted and starts false.
     */
    private boolean ischecked;

    public AWSPushTopic(Context context, CLCPushTopicList pushTopic)
    {
        this.context = context;
        this.topicARN = pushTopic.getmTopicArn();
        this.topicName=pushTopic.getmTopicName();
        visiblity  =pushTopic.ismTopicVisible();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try
        {
            // An absent entry yields "", which JSONObject rejects with JSONException, and an entry
            // without the subscription field also throws at getString; both go to the catch and
            // leave subscriptionARN null.
            JSONObject topicJSON = new JSONObject(sharedPreferences.getString(this.topicARN, ""));
            this.subscriptionARN = topicJSON.getString(AWS_PUSH_TOPIC_SUBSCRIPTION_ARN);
        }
        catch (JSONException e)
        {
            try
            {
                // Seeds or replaces the entry with only the topic ARN, so later setSubscriptionARN
                // calls find valid JSON to extend; commit writes synchronously.
                JSONObject topicJSON = new JSONObject();
                topicJSON.put(AWS_PUSH_TOPIC_TOPIC_ARN, this.topicARN);

                sharedPreferences.edit().putString(topicARN, topicJSON.toString()).commit();
            } catch (JSONException e1)
            {
                e.printStackTrace();
            }
        }
    }

    public String getTopicARN()
    {
        return this.topicARN;
    }

    public String getSubscriptionARN()
    {
        return this.subscriptionARN;
    }

    public boolean isSubscribed()
    {
        // Null (never stored) and "" (cleared by unsubscribe) both count as not subscribed.
        return !(this.subscriptionARN == null || this.subscriptionARN.equals(""));
    }

    public void setSubscriptionARN(String subscriptionARN)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        try
        {
            // Read-modify-write keeps the other fields of the stored JSON, such as topicARN,
            // intact.
            JSONObject topicJSON = new JSONObject(sharedPreferences.getString(this.topicARN, ""));
            topicJSON.put(AWS_PUSH_TOPIC_SUBSCRIPTION_ARN, subscriptionARN);

            sharedPreferences.edit().putString(this.topicARN, topicJSON.toString()).commit();
            this.subscriptionARN=subscriptionARN;
        } catch (JSONException e)
        {
            e.printStackTrace();
            // If the stored entry cannot be parsed, the new value is kept in memory only and is
            // not persisted.
            this.subscriptionARN=subscriptionARN;
        }
    }

    public void subscribe(Context context, final Callback callback)
    {
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        subscribeRequest.setTopicArn(this.getTopicARN());
        // The "application" protocol delivers to a mobile platform endpoint, whose ARN comes from
        // AppUtils.getSnsEndPoint.
        subscribeRequest.setProtocol("application");
        subscribeRequest.setEndpoint(AppUtils.getSnsEndPoint(context));

        try
        {
            // The handler methods run when the asynchronous call completes, which may be on a
            // thread other than the caller's.
            AWSManager.getSNSClient(context).subscribeAsync(subscribeRequest, new AsyncHandler<SubscribeRequest, SubscribeResult>()
            {
                @Override
                public void onError(Exception exception)
                {
                    if (callback != null)
                    {
                        callback.onError(exception.getLocalizedMessage());
                    }
                }

                @Override
                public void onSuccess(SubscribeRequest request, SubscribeResult subscribeResult)
                {
                    // The new subscription ARN is persisted before the callback runs, so
                    // isSubscribed is already true inside onSuccess.
                    AWSPushTopic.this.setSubscriptionARN(subscribeResult.getSubscriptionArn());

                    if (callback != null)
                    {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e)
        {
            // Exceptions thrown while building or dispatching the request reach the same onError
            // path as asynchronous failures.
            if (callback != null)
            {
                callback.onError(e.getLocalizedMessage());
            }
        }
    }
    public boolean isChecked() {
        return ischecked;
    }
    public  void setIsChecked(boolean ischecked ){
        this.ischecked=ischecked;
    }

    public void unsubscribe(Context context, final Callback callback)
    {
        UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest();
        // Uses the stored subscription ARN, so the topic must have been subscribed in this or an
        // earlier session.
        unsubscribeRequest.setSubscriptionArn(this.getSubscriptionARN());

        try
        {
            AWSManager.getSNSClient(context).unsubscribeAsync(unsubscribeRequest, new AsyncHandler<UnsubscribeRequest, Void>()
            {
                @Override
                public void onError(Exception exception)
                {
                    if (callback != null)
                    {
                        callback.onError(exception.getLocalizedMessage());
                    }
                }

                @Override
                public void onSuccess(UnsubscribeRequest request, Void aVoid)
                {
                    // Clearing to "" instead of null is persisted and makes isSubscribed return
                    // false.
                    AWSPushTopic.this.setSubscriptionARN("");

                    if (callback != null)
                    {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e)
        {
            if (callback != null)
            {
                callback.onError(e.getLocalizedMessage());
            }
        }
    }
    public boolean getVisiblity() {
        return visiblity;

    }
    /**
     * Optional listener; each call site here checks it for null, and onError receives the
     * exception's localized message.
     */
    public interface Callback
    {
        void onSuccess();

        void onError(String error);
    }

}
