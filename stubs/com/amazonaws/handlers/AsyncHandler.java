// Stand-in for the AWS SDK's AsyncHandler: how an async client answers one request.
package com.amazonaws.handlers;

public interface AsyncHandler<REQUEST, RESULT> {

    void onError(Exception exception);

    void onSuccess(REQUEST request, RESULT result);
}
