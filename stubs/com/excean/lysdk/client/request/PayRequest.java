// Stand-in for Lebian's client SDK (com.excean.lysdk) pay request.
package com.excean.lysdk.client.request;

import android.content.Context;

public class PayRequest {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder putString(String key, String value) {
            return this;
        }

        public PayRequest build() {
            return new PayRequest();
        }
    }
}
