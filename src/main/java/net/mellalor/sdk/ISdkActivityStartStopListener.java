/*
 * Adds start, restart and stop callbacks to the activity listener marker, each taking only the
 * activity.
 */
package net.mellalor.sdk;

import android.app.Activity;

/**
 * Activity 生周期, 开始结束监听器
 */
public interface ISdkActivityStartStopListener extends ISdkActivityListener {
    void onActivityStart(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityStop(Activity activity);
}
