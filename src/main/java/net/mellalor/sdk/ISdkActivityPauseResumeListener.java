/*
 * Adds pause and resume callbacks to the listener marker, each taking only the activity.
 */
package net.mellalor.sdk;

import android.app.Activity;

/**
 * Activity 生周期，暂停恢复监听器
 */
public interface ISdkActivityPauseResumeListener extends ISdkActivityListener {
    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);
}
