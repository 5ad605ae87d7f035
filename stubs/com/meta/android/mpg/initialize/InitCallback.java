// Stand-in for the 233 Leyuan SDK's init callback.
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeFail(int errCode, String errMsg);
}
