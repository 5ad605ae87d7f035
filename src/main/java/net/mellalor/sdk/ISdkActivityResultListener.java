/*
 * Adds a callback that delivers an activity's request code, result code and returned intent data.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 异步回调结果监听器
 */
public interface ISdkActivityResultListener extends ISdkActivityListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
