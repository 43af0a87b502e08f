package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * CLCStatusError is used as a data model to hold any error received from server.
 */
public class CLCStatusError implements ILCDataModel {

    /**
     * The interface extends Serializable, so this fixed version id keeps stored or passed error
     * objects readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    private String mResult;

    /**
     * A primitive int, so a response with no "code" key reads as 0.
     */
    @SerializedName("code")
    private int mCode;

    /**
     * The "message" key holds a nested object, not a plain string.
     */
    @SerializedName("message")
    private CLCError mMessage;

    /**
     * getmResult
     * @return
     */

    public String getmResult() {
        return mResult;
    }

    /**
     * getmMessage
     * @return
     */
    public CLCError getmMessage() {
        return mMessage;
    }

    /**
     * getmCode
     * @return
     */
    public int getmCode() {
        return mCode;
    }
}
