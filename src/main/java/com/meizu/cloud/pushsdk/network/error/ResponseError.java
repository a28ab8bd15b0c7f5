package com.meizu.cloud.pushsdk.network.error;

/** Why a request failed: HTTP status (or -1 when no answer came), message and the body the server sent. */
public class ResponseError {
    private final int errorCode;
    private final String errorMessage;
    private final String response;

    public ResponseError(int errorCode, String errorMessage, String response) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorDetail() {
        return response;
    }
}
