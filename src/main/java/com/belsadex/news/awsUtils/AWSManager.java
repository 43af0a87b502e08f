package com.belsadex.news.awsUtils;

import android.content.Context;

import com.amazonaws.services.sns.AmazonSNSAsyncClient;

/**
 * Holds the one SNS client of the app, so endpoints and subscriptions are made through the same
 * client.
 */
public class AWSManager {

    private static AmazonSNSAsyncClient mSNSClient;

    public static synchronized AmazonSNSAsyncClient getSNSClient(Context context) {
        if (mSNSClient == null) {
            mSNSClient = new AmazonSNSAsyncClient();
        }
        return mSNSClient;
    }
}
