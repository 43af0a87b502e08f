// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message holding its data map, Parcelable for intents.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage implements Parcelable {

    private final Map<String, String> mData;

    private RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel source) {
            Bundle bundle = source.readBundle(RemoteMessage.class.getClassLoader());
            Map<String, String> data = new HashMap<>();
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }
            return new RemoteMessage(data);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    /** Builds a message the way a sender would, to hand to a FirebaseMessagingService. */
    public static final class Builder {

        private final Map<String, String> mData = new HashMap<>();

        /**
         * The destination is ignored, unlike the real builder, which keeps it for getTo; the built
         * message carries only the data map, which is also all that a parcel holds.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            mData.clear();
            mData.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(mData));
        }
    }
}
