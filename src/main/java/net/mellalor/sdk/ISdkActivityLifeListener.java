/*
 * Adds create and destroy callbacks to the activity listener marker, and create also receives the
 * saved-state bundle.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 运行生命周期列表如下，各个framework参考对应文档，根据需要使用
 */
public interface ISdkActivityLifeListener extends ISdkActivityListener {
    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityDestroy(Activity activity);
}
