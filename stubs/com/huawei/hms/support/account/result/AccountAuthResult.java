// Stand-in for Huawei Account Kit's AccountAuthResult: reads the sign-in result JSON.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getInt("statusCode"), null);
        account = new AuthAccount(o.optString("authorizationCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
