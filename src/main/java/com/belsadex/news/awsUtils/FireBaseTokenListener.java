/*
 * Handles FCM registration token refreshes by saving the new token in encrypted preferences and
 * starting an AWSCreateEndpointTask with a platform application ARN and the token.
 * getRegistrationId reads the saved token back for other code.
 */
package com.belsadex.news.awsUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;

public class FireBaseTokenListener extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        try {
            // Requests a token for the given sender ID with the FCM scope; this call blocks, and
            // any failure lands in the catch below.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");

            AppUtils.log("TAG", "Refreshed token received");


            // The token is saved only when one is returned, and the endpoint task starts only
            // after the save has been committed.
            if (refreshedToken != null) {
                saveToken(refreshedToken);
                AWSCreateEndpointTask task = new AWSCreateEndpointTask(this);
                task.execute("YOUR_SNS_PLATFORM_APPLICATION_ARN", refreshedToken);
            }
            else{
                Log.d("TAG", "dsd");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    private void saveToken(String refreshedToken) {
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences(this);
        SharedPreferences.Editor newEditor = encryptedPreferences.newEditor();
        newEditor.putString(AppConstants.registrationIdKey, refreshedToken);
        // commit writes synchronously, so the token is stored before the endpoint task starts.
        newEditor.commit();
    }

    /**
     * Gets the stored registration id.
     *
     * @return string with the id
     */
    public static String getRegistrationId(Context context) {
        // Returns an empty string both when no token has been saved and when reading the
        // preferences throws.
        String registrationId = "";
        try {
            EncryptedPreferences encryptedPreferences = new EncryptedPreferences(context);
            registrationId = encryptedPreferences.getString(AppConstants.registrationIdKey, "");
        } catch (Exception e) {
            e.printStackTrace();
            return registrationId;
        }

        return registrationId;

    }
}
