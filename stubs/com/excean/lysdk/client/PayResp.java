// Stand-in for Lebian's client SDK (com.excean.lysdk) pay answer.
package com.excean.lysdk.client;

public class PayResp {
    private final int code;
    private final String message;

    public PayResp(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
