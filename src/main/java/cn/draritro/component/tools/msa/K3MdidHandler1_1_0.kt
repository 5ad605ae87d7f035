/*
 * Starts the newer identifier SDK in three ordered steps. First it loads a PEM certificate named
 * after the package from assets and registers it through a reflective InitCert call. Then it sets
 * a global timeout, and finally it calls InitSdk with a listener and maps the return code onto the
 * callback. The certificate step repeats on each call until one InitCert returns true, which
 * certInitialized records. Certificate failures stop init early with codes -1 to -3, while SDK
 * codes stay positive.
 */
package cn.draritro.component.tools.msa

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

public object K3MdidHandler1_1_0 {

    /**
     * Shared across init calls and set only from InitCert's result. A false result leaves it
     * false, so the certificate is loaded and registered again on the next call.
     */
    private var certInitialized: Boolean = false

    /**
     * @param callback 错误信息回调
     */
    internal fun init(context: Context?, callback: K3MsaInitCallback?): Unit {
        if (context == null) {
            return
        }
        try {
            Log.v("K3Log", "初始化MSA , version : 1.0.26及以上，")

            if (!certInitialized) {
                try {
                    // For a package named a.b, this reads the asset a.b.cert.pem.
                    var cert: String? = loadPemFromAssetFile(context, context.packageName + ".cert.pem")

                    // TextUtils.isEmpty covers both a null result from the loader and an empty
                    // file, and either one ends init with code -1.
                    if (TextUtils.isEmpty(cert)) {
                        if (callback != null) {
                            callback.error(-1, "MSA assets目录下" + context.packageName + ".cert.pem证书内容不存在")
                        }
                        return
                    }

                    /**
                     * 初始化MSA证书
                     */
                    var clazz: Class<*> = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")

                    // InitCert is found reflectively, while setGlobalTimeout and InitSdk below are
                    // called directly. A missing InitCert throws and is reported as -2.
                    val initCertMethod: Method = clazz.getMethod("InitCert", Context::class.java, String::class.java)

                    val certResult: Any? = initCertMethod.invoke(null, context, cert)

                    // A null or non-Boolean result throws inside this try and is reported as -2
                    // rather than -3.
                    certInitialized = certResult as Boolean
                } catch (e: Error) {
                    e.printStackTrace()
                    if (callback != null) {
                        callback.error(-2, "MSA初始化证书错误，" + e.message)
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (callback != null) {
                        callback.error(-2, "初始化MSA异常，" + e.message)
                    }
                    return
                }

                if (!certInitialized) {
                    if (callback != null) {
                        callback.error(-3, "MSA初始化证书失败")
                    }
                    return
                }
            }
            /**
             * 设置MSA超时时间
             */
            try {
                // The timeout is 5000, built as 1000 * 5 and widened to Long. Only an Error is
                // caught here, so an Exception skips the rest of init and is logged by the outer
                // catch.
                MdidSdkHelper.setGlobalTimeout((1000 * 5).toLong())
            } catch (e: Error) {
                e.printStackTrace()
            }

            val listener: IIdentifierListener = object : IIdentifierListener {
                // Holds the identifier-storing steps of the older handlers but is not an override.
                // OnSupport below is the interface method, and its body is empty.
                fun onSupport(supplier: IdSupplier?) {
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

                override fun OnSupport(isSuccess: Boolean, supplier: IdSupplier) {
                }
            }

            // Every returned code is reported through callback.error, including 1008610 and
            // 1008614, whose messages say the SDK will call onSupport.
            val r: Int = MdidSdkHelper.InitSdk(context, true, listener)

            when (r) {
                1008610 -> {
                    //获取接口是同步的，SDK 内部会回调 onSupport
                    if (callback != null) {
                        callback.error(1008610, "获取接口是同步的，SDK 内部会回调 onSupport")
                    }
                }
                1008611 -> {
                    //不支持的设备厂商,SDK 内部不会回调 onSupport
                    if (callback != null) {
                        callback.error(1008611, "不支持的设备厂商, SDK 内部不会回调 onSupport")
                    }
                }
                1008612 -> {
                    //不支持的设备,SDK 内部不会回调 onSupport
                    if (callback != null) {
                        callback.error(1008612, "不支持的设备, SDK 内部不会回调 onSupport")
                    }
                }
                1008613 -> {
                    //加载配置文件出错,SDK 内部不会回调 onSupport
                    if (callback != null) {
                        callback.error(1008613, "加载配置文件出错, SDK 内部不会回调 onSupport")
                    }
                }
                1008614 -> {
                    //获取接口是异步的，SDK 内部会回调 onSupport
                    if (callback != null) {
                        callback.error(1008614, "获取接口是异步的，SDK 内部会回调 onSupport")
                    }
                }
                1008615 -> {
                    //sdk 调用出错,SSDK 内部不会回调 onSupport
                    if (callback != null) {
                        callback.error(1008615, "sdk 调用出错, SSDK 内部不会回调 onSupport")
                    }
                }
                1008616 -> {
                    //证书未初始化或证书无效,SDK 内部不会回调 onSupport
                    if (callback != null) {
                        callback.error(1008616, "证书未初始化或证书无效，SDK 内部不会回调 onSupport")
                    }
                }
                else -> {
                    // Any unlisted code is passed through unchanged, with a message saying it is
                    // unknown whether onSupport will be called.
                    if (callback != null) {
                        callback.error(r, "无法确定是否调用onSupport")
                    }
                }
            }

        } catch (e: Error) {
            e.printStackTrace();
            Log.e("K3Log", "初始化MSA错误：" + e.message);
        } catch (e: Exception) {
            Log.e("K3Log", "初始化MSA异常：" + e.message);
            e.printStackTrace();
        }
    }

    @JvmStatic
    fun loadPemFromAssetFile(context: Context?, assetsFileName: String?): String? {
        if (context == null || TextUtils.isEmpty(assetsFileName)) {
            return null;
        }
        var out: String? = null;
        try {
            var assets: AssetManager = context.assets
            // assets.open throws IOException for a missing asset, which the catch turns into a
            // null return. The reader uses the platform default charset.
            var inputReader: InputStreamReader = InputStreamReader(assets.open(assetsFileName!!));
            var bufReader: BufferedReader = BufferedReader(inputReader);
            var line: String? = "";
            var result: StringBuilder = StringBuilder();
            // Each line is appended followed by a newline, so lines A and B give A, newline, B,
            // newline, whatever line endings the file used.
            while (bufReader.readLine().also { line = it } != null) {
                result.append(line);
                result.append('\n');
            }
            out = result.toString();
        } catch (e: IOException) {
            // Only IOException is caught. out stays null, which init treats as a missing
            // certificate.
            Log.e("K3Log", "MSA loadPemFromAssetFile failed. " + e.message);
        }
        return out;
    }

}
