// Stand-in for Huawei Account Kit's AccountAuthManager (the real SDK is not served).
package com.huawei.hms.support.account;

import android.app.Activity;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }
}
