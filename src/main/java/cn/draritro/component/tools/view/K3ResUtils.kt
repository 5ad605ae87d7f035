package cn.draritro.component.tools.view

import android.content.Context

import kotlin.jvm.JvmStatic

object K3ResUtils {

    /**
     * 获取组件AAR包中的ID
     *
     * @param context   上下文
     * @param name      原始ViewId名字
     * @param defType   原始ViewId类型
     * @return          原始ViewId
     */
    @JvmStatic
    fun getViewId(context: Context, name: String?, defType: String?): Int {
        // Looks the name up in the app's own package and returns 0 when no resource with that name
        // and type exists.
        return context.resources.getIdentifier(name, defType, context.packageName)
    }
}
