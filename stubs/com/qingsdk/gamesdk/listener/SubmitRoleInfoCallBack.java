// Stand-in for the Qing SDK's role report callback.
package com.qingsdk.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
