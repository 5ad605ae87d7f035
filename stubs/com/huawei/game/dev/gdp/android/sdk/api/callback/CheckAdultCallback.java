// Stand-in for Huawei game service (GDP) CheckAdultCallback (the real SDK is not served).
package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface CheckAdultCallback {
    void onSuccess(int result);

    void onFailure(Response response);
}
