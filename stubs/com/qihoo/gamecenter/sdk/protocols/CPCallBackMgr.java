// Stand-in for the 360 game SDK's callback holder (the SDK is not served).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int type, String msg);
    }
}
