/*
 * Works out which MSA mdid SDK variant is on the classpath by reflection and starts the matching
 * version handler. initApplication loads the native library only when a certificate asset exists,
 * and init then calls getOaidVersion and passes the callback to that version's handler. One shared
 * instance is created lazily, and the oaid, vaid and aaid strings are static fields.
 */
package cn.draritro.component.tools.msa

import android.app.Application
import android.text.TextUtils
import android.util.Log

class K3MsaHandler {

    companion object {
        private var instance: K3MsaHandler? = null

        @JvmStatic
        fun get(): K3MsaHandler {
            // Creates the instance on the first call and returns the same one on every later call.
            return instance ?: K3MsaHandler().also {
                instance = it
            }
        }

        //设备标识
        @JvmStatic
        var oaid: String = ""

        @JvmStatic
        var vaid: String = ""

        @JvmStatic
        var aaid: String = ""

        @JvmStatic
        fun setOAID(id: String?) {
            // A null id is ignored, so the oaid stored earlier stays.
            if (id == null) {
                return
            }
            oaid = id
        }
    }

    /**
     * 存在MSA证书时，提前加载MSA的so库
     */
    fun initApplication(application: Application?) {
        if (application == null) {
            return
        }
        var hasCert = false
        try {
            // The asset is opened only to check that it exists. For package "a.b" the name is
            // "a.b.cert.pem", and a missing file lands in the catch with hasCert still false.
            val inputStream = application.assets.open("${application.packageName}.cert.pem")
            inputStream.close()
            hasCert = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (hasCert) {
            //提前加载MSA的library
            try {
                // A failed load throws an Error such as UnsatisfiedLinkError, so it is caught here
                // and only logged.
                System.loadLibrary("msaoaidsec")
                Log.v("K3Log", "存在MSA证书，加载MSA的libmsaoaidsec.so文件")
            } catch (e: java.lang.Error) {
                e.printStackTrace()
                Log.e("K3Log", "加载MSA的libmsaoaidsec.so文件错误，${e.message}")
            }
        }
    }

    /**
     * 第一步：按MSA版本初始化
     */
    fun init(application: Application?, callback: K3MsaInitCallback?) {
        if (application == null) {
            return
        }
        val version = getOaidVersion()
        // Any other version, such as "1.0.10", matches no branch, so no handler runs and the
        // callback is never called.
        when (version) {
            "1.1.0" -> {
                K3MdidHandler1_1_0.init(application, callback)
            }

            "1.0.13" -> {
                K3JLibraryHandler.init(application)
                K3MdidHandler1_0_13.init(application, callback)
            }

            "1.0.25" -> {
                K3MdidHandler1_0_25.init(application, callback)
            }
        }
    }

    //获取mdid版本号
    fun getOaidVersion(): String {
        //mdid版本号，出现异常时默认使用1.0.13
        var version = "1.0.13"
        try {
            val isAvailable = isMdidSdkAvailable()
            // If both marker classes load, the version is "1.1.0". Otherwise the fields of
            // MdidSdkHelper are checked.
            if (!isAvailable) {
                val classType = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
                val declaredField = classType.declaredFields
                //未找到版本特征字段时为1.0.10
                var fieldVersion = "1.0.10"
                for (f in declaredField) {
                    if (TextUtils.equals("_OuterIsOk", f.name)) {
                        fieldVersion = "1.0.13"
                    } else {
                        if (TextUtils.equals("sdk_date", f.name)) {
                            f.isAccessible = true
                            // The field is read from a new instance made with the no-arg
                            // constructor. A value that isn't a String throws ClassCastException,
                            // which is caught below and gives "1.0.13".
                            val value = f.get(classType.newInstance())
                            if (TextUtils.equals("20200702", value as String)) {
                                // A matching sdk_date returns at once, before the later fields are
                                // checked.
                                return "1.0.25"
                            }
                        }
                    }
                }
                return fieldVersion
            } else {
                version = "1.1.0"
            }
        } catch (error: java.lang.Error) {
            error.printStackTrace()
            Log.e("K3Log", "判断MSA版本错误，默认使用1.0.25，${error.message}")
            //默认使用1.0.25
            version = "1.0.25"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            //默认使用1.0.13
            Log.e("K3Log", "判断MSA版本异常，默认使用1.0.13，${e.message}")
        }
        return version
    }

    private fun isMdidSdkAvailable(): Boolean {
        var isAvailable = false
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker")
            Class.forName("com.bun.miitmdid.core.InfoCode")
            isAvailable = true
        } catch (e: java.lang.Error) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
        }
        return isAvailable
    }

}
