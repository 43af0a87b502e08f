// Stand-in for the AWS SNS SDK's CreatePlatformEndpointResult.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
