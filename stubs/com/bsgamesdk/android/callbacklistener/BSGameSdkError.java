// Stand-in for the Bilibili game SDK's error (the SDK is not served).
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
    private final int code;
    private final String message;

    public BSGameSdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
