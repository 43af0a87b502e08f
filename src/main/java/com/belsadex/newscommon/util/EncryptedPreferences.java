package com.belsadex.newscommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences: the chosen country, the push registration and the catalog date.
 */
public class EncryptedPreferences {
    private final SharedPreferences mPreferences;

    public EncryptedPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public SharedPreferences.Editor newEditor() {
        return mPreferences.edit();
    }
}
