/*
 * Checked exception whose message holds the raw body of an error response.
 */
package com.belsadex.newscommon.network;

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
