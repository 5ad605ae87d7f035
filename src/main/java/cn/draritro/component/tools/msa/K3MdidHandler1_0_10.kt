/*
 * Starts the identifier SDK by finding MdidSdkHelper.InitSdk through reflection and calling it
 * with a listener, then turns the returned code into a callback.error call. The listener is a
 * second route to the callback: when it gets a supported supplier, it stores the identifiers in
 * K3MsaHandler and calls callback.success. So one init can produce both an error code and a later
 * success. The callback is optional throughout.
 */
package cn.draritro.component.tools.msa

import android.content.Context
import android.util.Log
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import java.lang.reflect.Method

public object K3MdidHandler1_0_10 {

    /**
     * @param callback 错误信息回调
     */
    @JvmStatic
    public fun init(context: Context?, callback: K3MsaInitCallback?): Unit {
        if (context == null) {
            return;
        }
        try {
            Log.v("K3Log", "初始化MSA , version : 1.0.10");

            // Handed to InitSdk below. A null supplier returns without any callback, and an
            // unsupported one reports 1008612, the same code the return switch uses.
            val listener: IIdentifierListener = object : IIdentifierListener {
                override fun OnSupport(isSuccess: Boolean, supplier: IdSupplier?) {
                    if (supplier == null) {
                        return;
                    }
                    if (!supplier.isSupported) {
                        Log.v("K3Log", "初始化MSA，不支持的设备")
                        if (callback != null) {
                            callback.error(1008612, "不支持的设备")
                        }
                        return
                    }

                    // Runs only for supported suppliers. OAID goes through setOAID, while VAID and
                    // AAID are assigned as properties.
                    val oaid = supplier.oaid
                    K3MsaHandler.setOAID(oaid)

                    val vaid = supplier.vaid
                    K3MsaHandler.vaid = vaid

                    val aaid = supplier.aaid
                    K3MsaHandler.aaid = aaid

                    if (callback != null) {
                        callback.success("获取补充设备参数成功")
                    }
                }
            }

            val clazz: Class<*> = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")

            // Boolean::class.java is the primitive boolean type, so this looks up InitSdk(Context,
            // boolean, listener). Any lookup failure throws and ends in the catch below.
            val initSdkMethod: Method = clazz.getMethod("InitSdk", Context::class.java, Boolean::class.java, com.bun.miitmdid.core.IIdentifierListener::class.java)

            val initResult: Any? = initSdkMethod.invoke(null, context, true, listener)

            // A null or non-Int result throws here. Return values other than these five cases
            // leave the callback untouched.
            when (initResult as Int) {
                1008611 -> {
                    if (callback != null) {
                        callback.error(1008611, "加载配置文件出错")
                    }
                }
                1008612 -> {
                    //不支持的设备
                    if (callback != null) {
                        callback.error(1008612, "不支持的设备")
                    }
                }
                1008613 -> {
                    //加载配置文件出错
                    if (callback != null) {
                        callback.error(1008613, "加载配置文件出错")
                    }
                }
                1008614 -> {
                    //获取接口是异步的，结果会在回调中返回
                    if (callback != null) {
                        callback.error(1008614, "信息将会延迟返回，获取数据可能在异步线程，取决于设备")
                    }
                }
                1008615 -> {
                    //反射调用出错
                    if (callback != null) {
                        callback.error(1008615, "反射调用出错")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

}
