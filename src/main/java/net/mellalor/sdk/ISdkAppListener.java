/*
 * Application listener extending the general marker, with callbacks for base-context attachment
 * and creation.
 */
package net.mellalor.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Application声明周期监听器
 */
public interface ISdkAppListener extends ISdkListener {
    void attachBaseContext(Application application, Context base);

    void onAppCreate(Application application);
}
