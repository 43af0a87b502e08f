package com.belsadex.newscommon.network;

import com.android.volley.VolleyError;

/**
 * A VolleyError that also carries the request url and the server's alert title and message.
 */
public class CLCVolleyError extends VolleyError {
    private String url;
    private String alertMessage;
    private String mAlertTitle;

    public CLCVolleyError(String message) {
        super(message);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setmAlertTitle(String mAlertTitle) {
        this.mAlertTitle = mAlertTitle;
    }
}
