/*
 * Adds a permission-result callback that carries the request code, the requested permissions and
 * their grant results.
 */
package net.mellalor.sdk;

import android.app.Activity;

/**
 * 权限监听器
 */
public interface ISdkActivityPermissionListener extends ISdkActivityListener {
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
