// Stand-in for Google Mobile Ads' PublisherAdRequest and its Builder (a(String) and a() are short names).
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        /** No ad is ever served, so a test device changes nothing. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Short name of addTestDevice. */
        public Builder a(String deviceId) {
            return addTestDevice(deviceId);
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }

        /** Short name of build. */
        public PublisherAdRequest a() {
            return build();
        }
    }
}
