// Stand-in for the AWS SNS SDK's SubscribeRequest.
package com.amazonaws.services.sns.model;

/**
 * Unlike the SDK class, this has no three-argument constructor, attributes or with-setters.
 */
public class SubscribeRequest {

    private String topicArn;
    private String protocol;
    private String endpoint;

    public String getTopicArn() {
        return topicArn;
    }

    public void setTopicArn(String topicArn) {
        this.topicArn = topicArn;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
