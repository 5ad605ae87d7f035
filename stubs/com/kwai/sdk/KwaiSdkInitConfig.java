// Stand-in for the Kuaishou game SDK's init settings (the SDK is not served).
package com.kwai.sdk;

import android.app.Application;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;

public class KwaiSdkInitConfig {
    KwaiInitListener initListener;

    public KwaiSdkInitConfig setApplication(Application application) {
        return this;
    }

    public KwaiSdkInitConfig setAppInfo(KwaiAppInfo appInfo) {
        return this;
    }

    public KwaiSdkInitConfig setInitListener(KwaiInitListener listener) {
        initListener = listener;
        return this;
    }
}
