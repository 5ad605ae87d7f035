// Stand-in for Lebian's client SDK (com.excean.lysdk) login answer.
package com.excean.lysdk.client.task;

import android.os.Bundle;

public class LoginResp {
    private final Bundle data;

    LoginResp(Bundle data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return data != null;
    }

    public Bundle data() {
        return data;
    }
}
