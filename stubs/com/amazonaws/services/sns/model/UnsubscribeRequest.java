// Stand-in for the AWS SNS SDK's UnsubscribeRequest.
package com.amazonaws.services.sns.model;

public class UnsubscribeRequest {

    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}
