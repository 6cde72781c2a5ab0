package com.ixdetec.sop.api.models;

/**
 * An HTTP answer as received: status code, status message and body text.
 */
public class RawResponse {

    private final int code;
    private final String message;
    private final String body;

    public RawResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
