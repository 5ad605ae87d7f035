package net.mellalor.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 恢复状态监听器
 */
public interface ISdkActivityInstanceState extends ISdkActivityListener {
    //return true 将阻止事件扩散
    boolean onActivitySaveInstanceState(Activity activity, Bundle bundle);

    //return true 将阻止事件扩散
    boolean onActivityRestoreInstanceState(Activity activity, Bundle bundle);
}
