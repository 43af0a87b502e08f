// Stand-in for the AWS SNS SDK's CreatePlatformEndpointRequest.
package com.amazonaws.services.sns.model;

/**
 * Unlike the SDK class, this has no attributes, customUserData or with-setters.
 */
public class CreatePlatformEndpointRequest {

    private String platformApplicationArn;
    private String token;

    public String getPlatformApplicationArn() {
        return platformApplicationArn;
    }

    public void setPlatformApplicationArn(String platformApplicationArn) {
        this.platformApplicationArn = platformApplicationArn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
