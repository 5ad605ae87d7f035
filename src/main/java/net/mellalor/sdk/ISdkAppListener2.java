/*
 * Extends the application listener with a callback for application termination.
 */
package net.mellalor.sdk;

import android.app.Application;

/**
 * Application声明周期监听器2
 */
public interface ISdkAppListener2 extends ISdkAppListener {
    void onAppTerminate(Application application);
}
