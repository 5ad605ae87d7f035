// Stand-in for Huawei game service (GDP) PgsMoment: the stand-in player is adult; the forum page needs a device, so it answers not supported.
package com.huawei.game.dev.gdp.android.sdk.api;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckAdultCallback;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsOpenCallback;

public class PgsMoment {
    public static void checkAdult(CheckAdultCallback callback) {
        callback.onSuccess(1);
    }

    public static void open(PgsOpenCallback callback) {
        callback.onFailure(new Response(-1, "not supported"));
    }
}
