/*
 * Adds a callback that reports whether the activity's window gained or lost focus.
 */
package net.mellalor.sdk;

import android.app.Activity;

/**
 * 窗体焦点，改变
 */
public interface ISdkActivityWindowChangeListener extends ISdkActivityListener {
    void onActivityWindowFocusChanged(Activity activity, boolean hasFocus);
}
