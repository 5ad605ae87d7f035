// Stand-in for Honor IAP's ApiException (the real SDK is not served).
package com.hihonor.iap.framework.data;

public class ApiException extends Exception {
    public int errorCode;
    public String message;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }
}
