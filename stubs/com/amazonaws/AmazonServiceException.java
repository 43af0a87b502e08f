// Stand-in for the AWS SDK's AmazonServiceException: a request the service turned down.
package com.amazonaws;

public class AmazonServiceException extends RuntimeException {

    public AmazonServiceException(String errorMessage) {
        super(errorMessage);
    }
}
