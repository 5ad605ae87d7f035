// Stand-in for the Kuaishou game SDK's login listener (the SDK is not served).
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.AccountModel;

public interface OnLoginResultListener {
    void onSuccess(AccountModel accountModel);

    void onFail(int errCode);
}
