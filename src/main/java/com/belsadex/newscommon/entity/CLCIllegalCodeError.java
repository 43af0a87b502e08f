/*
 * Error response body that Gson splits into a "status" object, kept as CLCStatusError, and an
 * "error" string. Only the status can be replaced after parsing, through setStatusError.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

public class CLCIllegalCodeError implements ILCDataModel{

    @SerializedName("status")
    private CLCStatusError mStatusError;

    @SerializedName("error")
    private String mError;

    private static final long serialVersionUID = 1L;

    public CLCStatusError getStatusError() {
        return mStatusError;
    }

    public String getError() {
        return mError;
    }

    public void setStatusError(CLCStatusError mStatusError) {
        this.mStatusError = mStatusError;
    }
}
