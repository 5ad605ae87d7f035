// Stand-in for Lebian's client SDK (com.excean.lysdk) login request.
package com.excean.lysdk.client.request;

import android.content.Context;

public class LoginRequest {

    public static class Builder {
        public Builder(Context context) {
        }

        public LoginRequest build() {
            return new LoginRequest();
        }
    }
}
