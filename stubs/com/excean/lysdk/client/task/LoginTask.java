// Stand-in for Lebian's client SDK (com.excean.lysdk): login goes through the Lebian micro-client, absent here, so it answers not signed in.
package com.excean.lysdk.client.task;

import android.content.Context;

import com.excean.lysdk.client.request.LoginRequest;

public class LoginTask {
    public LoginTask(Context context) {
    }

    public LoginResp login(LoginRequest request) {
        return new LoginResp(null);
    }
}
