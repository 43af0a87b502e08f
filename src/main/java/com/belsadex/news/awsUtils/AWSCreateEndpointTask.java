package com.belsadex.news.awsUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.EncryptedPreferences;

/**
 * Creates the SNS platform endpoint for a push token, execute(platformApplicationArn, token), and
 * stores its ARN under AppConstants.snsEndPointKey, where AppUtils.getSnsEndPoint reads it. A
 * failure is only logged and leaves the stored endpoint as it was.
 */
public class AWSCreateEndpointTask extends AsyncTask<String, Void, Void> {

    private final Context mContext;

    public AWSCreateEndpointTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
            request.setPlatformApplicationArn(params[0]);
            request.setToken(params[1]);
            String endpointArn = AWSManager.getSNSClient(mContext).createPlatformEndpoint(request).getEndpointArn();

            SharedPreferences.Editor editor = new EncryptedPreferences(mContext).newEditor();
            editor.putString(AppConstants.snsEndPointKey, endpointArn);
            editor.commit();
            AppUtils.log("AWS", "Endpoint created " + endpointArn);
        } catch (Exception e) {
            AppUtils.log("AWS", "Endpoint creation failed " + e.getMessage());
        }
        return null;
    }
}
