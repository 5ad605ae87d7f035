/*
 * Forwards application lifecycle events to SDK hooks. attachBaseContext and onTerminate call SDK
 * after the superclass, while onCreate calls SDK.onAppCreate before the superclass onCreate.
 */
package net.mellalor.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class SdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        Log.i(SDK.LOG_TAG, "Application is attachBaseContext!");
        super.attachBaseContext(base);
        SDK.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        Log.i(SDK.LOG_TAG, "Application is Create!");
        SDK.onAppCreate(this);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Log.i(SDK.LOG_TAG, "Application is Terminate!");
        super.onTerminate();
        SDK.onAppTerminate(this);
    }
}
