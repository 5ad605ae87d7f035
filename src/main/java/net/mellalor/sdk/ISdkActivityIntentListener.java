/*
 * Adds a callback that receives an activity's new intent to the activity listener marker.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 接收onNewIntent 监听器
 */
public interface ISdkActivityIntentListener extends ISdkActivityListener {
    void onActivityNewIntent(Activity activity, Intent intent);
}
