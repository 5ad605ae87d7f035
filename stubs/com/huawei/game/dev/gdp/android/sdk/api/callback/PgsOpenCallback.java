// Stand-in for Huawei game service (GDP) PgsOpenCallback (the real SDK is not served).
package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface PgsOpenCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
