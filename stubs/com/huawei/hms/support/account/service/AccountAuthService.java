// Stand-in for Huawei Account Kit's AccountAuthService: signed in with a stand-in account.
package com.huawei.hms.support.account.service;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        return new Task<>(new AuthAccount("standin-code"), null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN")
                .putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":0,\"authorizationCode\":\"standin-code\"}");
    }
}
