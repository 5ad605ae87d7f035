// Stand-in for the Kuaishou game SDK's payment listener (the SDK is not served).
package com.kwai.sdk;

public interface KwaiPayResultListener {
    class DataFailed {
        public int errcode;
        public String msg;
    }

    class DataSucceed {
    }

    void onPayFailed(DataFailed dataFailed);

    void onPaySucceed(DataSucceed dataSucceed);
}
