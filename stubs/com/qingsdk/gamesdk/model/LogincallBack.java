// Stand-in for the Qing SDK's signed-in user.
package com.qingsdk.gamesdk.model;

public class LogincallBack {
    public final String mem_id;
    public final String user_token;

    public LogincallBack(String memId, String userToken) {
        mem_id = memId;
        user_token = userToken;
    }
}
