// Stand-in for the AWS SNS SDK's AmazonSNSAsyncClient: keeps platform endpoints and topic subscriptions in memory and answers through the handler.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Each request is answered before its call returns. A topic is known when its ARN has the SNS form
 * arn:aws:sns:region:account:name (topics are made by the service's owner, not by the app); an
 * endpoint is known once this client created it.
 */
public class AmazonSNSAsyncClient {

    /** Endpoint ARN by platform application ARN and device token. */
    private final Map<String, String> endpoints = new HashMap<>();
    /** Topic ARN and endpoint ARN by subscription ARN. */
    private final Map<String, String[]> subscriptions = new HashMap<>();

    /** The same application and token give the same endpoint, as the service does. */
    public synchronized CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String applicationArn = request.getPlatformApplicationArn();
        String token = request.getToken();
        if (isEmpty(applicationArn) || isEmpty(token)) {
            throw new AmazonServiceException("Invalid parameter: PlatformApplicationArn and Token are required");
        }
        String key = applicationArn + "\n" + token;
        String endpointArn = endpoints.get(key);
        if (endpointArn == null) {
            endpointArn = applicationArn + "/" + UUID.randomUUID();
            endpoints.put(key, endpointArn);
        }
        CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
        result.setEndpointArn(endpointArn);
        return result;
    }

    public Future<SubscribeResult> subscribeAsync(final SubscribeRequest request,
                                                  final AsyncHandler<SubscribeRequest, SubscribeResult> asyncHandler) {
        return answer(request, asyncHandler, new Callable<SubscribeResult>() {
            @Override
            public SubscribeResult call() {
                return subscribe(request);
            }
        });
    }

    public Future<Void> unsubscribeAsync(final UnsubscribeRequest request,
                                         final AsyncHandler<UnsubscribeRequest, Void> asyncHandler) {
        return answer(request, asyncHandler, new Callable<Void>() {
            @Override
            public Void call() {
                unsubscribe(request);
                return null;
            }
        });
    }

    /** A second subscription of the same endpoint to the same topic gives the first one's ARN. */
    private synchronized SubscribeResult subscribe(SubscribeRequest request) {
        String topicArn = request.getTopicArn();
        String endpointArn = request.getEndpoint();
        if (!"application".equals(request.getProtocol())) {
            throw new AmazonServiceException("Invalid parameter: Protocol " + request.getProtocol());
        }
        if (!isTopicArn(topicArn)) {
            throw new AmazonServiceException("Topic does not exist: " + topicArn);
        }
        if (isEmpty(endpointArn) || !endpoints.containsValue(endpointArn)) {
            throw new AmazonServiceException("Invalid parameter: Endpoint does not exist: " + endpointArn);
        }
        String subscriptionArn = null;
        for (Map.Entry<String, String[]> entry : subscriptions.entrySet()) {
            if (entry.getValue()[0].equals(topicArn) && entry.getValue()[1].equals(endpointArn)) {
                subscriptionArn = entry.getKey();
            }
        }
        if (subscriptionArn == null) {
            subscriptionArn = topicArn + ":" + UUID.randomUUID();
            subscriptions.put(subscriptionArn, new String[]{topicArn, endpointArn});
        }
        SubscribeResult result = new SubscribeResult();
        result.setSubscriptionArn(subscriptionArn);
        return result;
    }

    private synchronized void unsubscribe(UnsubscribeRequest request) {
        if (isEmpty(request.getSubscriptionArn()) || subscriptions.remove(request.getSubscriptionArn()) == null) {
            throw new AmazonServiceException("Subscription does not exist: " + request.getSubscriptionArn());
        }
    }

    private static <REQUEST, RESULT> Future<RESULT> answer(REQUEST request, AsyncHandler<REQUEST, RESULT> asyncHandler,
                                                           Callable<RESULT> call) {
        FutureTask<RESULT> task = new FutureTask<>(call);
        task.run();
        RESULT result;
        try {
            result = task.get();
        } catch (ExecutionException | InterruptedException e) {
            if (asyncHandler != null) {
                asyncHandler.onError(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            }
            return task;
        }
        if (asyncHandler != null) {
            asyncHandler.onSuccess(request, result);
        }
        return task;
    }

    private static boolean isTopicArn(String arn) {
        return arn != null && arn.startsWith("arn:aws:sns:") && arn.split(":", -1).length == 6 && !arn.endsWith(":");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
