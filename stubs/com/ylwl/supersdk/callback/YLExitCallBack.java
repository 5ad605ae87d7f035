// Stand-in for the Youlong SDK's exit callback.
package com.ylwl.supersdk.callback;

public interface YLExitCallBack {
    void onExit();
}
