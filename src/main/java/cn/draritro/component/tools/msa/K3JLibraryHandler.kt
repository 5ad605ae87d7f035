/*
 * Passes a non-null Application to JLibrary.InitEntry. A null one is skipped, and any Error or
 * Exception thrown by the init is printed and logged instead of reaching the caller.
 */
package cn.draritro.component.tools.msa

import android.app.Application
import android.util.Log
import com.bun.miitmdid.core.JLibrary

public object K3JLibraryHandler {
    @JvmStatic
    public fun init(application: Application?) {
        if (application == null) {
            return;
        }
        try {
            JLibrary.InitEntry(application)
        } catch (e: Error) {
            e.printStackTrace();
            Log.e("K3Log", "JLibrary.InitEntry错误：" + e.message);
        } catch (e: Exception) {
            e.printStackTrace();
            Log.e("K3Log", "JLibrary.InitEntry异常：" + e.message);
        }
    }
}
