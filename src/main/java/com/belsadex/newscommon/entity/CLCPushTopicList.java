package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * CLCPushTopicList is used as a data model for push notification objects.
 * It holds all information regarding Push notification to be displayed.
 */
public class CLCPushTopicList implements ILCDataModel {

    /**
     * The key given in the annotation is the JSON name this field is read from and written to.
     * Renaming the Java field is harmless, but changing the key breaks the mapping.
     */
    @SerializedName("name")
    private String mTopicName;

    @SerializedName("topicarn")
    private String mTopicArn;

    /**
     * A primitive boolean, so when the response has no "visible" key the topic reads as not
     * visible.
     */
    @SerializedName("visible")
    private boolean mTopicVisible;

    /**
     * getmTopicName
     * @return
     */
    public String getmTopicName() {
        return mTopicName;
    }

    /**
     * getmTopicArn
     * @return
     */

    public String getmTopicArn() {
        return mTopicArn;
    }

    /**
     * if topic is visible/Invisible
     * @return
     */

    public boolean ismTopicVisible() {
        return mTopicVisible;
    }

    /**
     * setmTopicName
     * @param name
     */
    public void setmTopicName(String name) {
        mTopicName = name;
    }

    /**
     * setmTopicArn
     * @param topicArn
     */
    public void setmTopicArn(String topicArn) {
        mTopicArn = topicArn;
    }

    /**
     * setTopicVisible
     * @param value
     */

    public void setTopicVisible(boolean value) {
        mTopicVisible = value;
    }
}
