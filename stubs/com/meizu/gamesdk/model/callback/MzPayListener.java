// Stand-in for Meizu game SDK's MzPayListener (the real SDK is not served).
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String msg);
}
