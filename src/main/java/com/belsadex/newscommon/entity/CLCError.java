package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The alert of a failure envelope: a title and a message for the user.
 */
public class CLCError implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }
}
