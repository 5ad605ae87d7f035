/*
 * Extends the activity listener marker with a callback for activity configuration changes.
 */
package net.mellalor.sdk;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * processor配置变化监听器
 * 例如 系统语言修改
 */
public interface ISdkActivityConfigListener extends ISdkActivityListener {
    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);
}
