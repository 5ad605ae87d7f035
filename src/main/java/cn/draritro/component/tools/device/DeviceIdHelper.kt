/*
 * Keeps one id per device in two encrypted copies, an app-cache entry and a file on external
 * storage, and reconciles them on every read. The id methods go through getOrCompute. It reads
 * both copies and fills whichever is empty from the other, or calls a generator when both are
 * empty. getDeviceId also memoizes its result in deviceIdCache, so later calls skip storage.
 * Writes go through saveBoth, which updates the app cache and then either overwrites the external
 * copy or fills it only when it is empty. All public methods are synchronized on the object.
 */
package cn.draritro.component.tools.device

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import cn.draritro.component.tools.category.appendLength
import cn.draritro.component.tools.category.getRandomString
import cn.draritro.component.tools.encryption.AesCipher
import cn.draritro.component.tools.encryption.Md5Helper
import cn.draritro.component.tools.file.K3FileUtils
import cn.draritro.component.tools.file.K3SDCardUtils
import cn.draritro.component.tools.log.K3Logger
import java.io.File
import java.util.Locale

/**
 * Device id cache: read/write app cache + SD card under `Android/data/3kwan/`.
 * Public entry: [getDeviceId] / [generateId] / [saveId] / [getCachedId] / [saveFuseInfo].
 */
object DeviceIdHelper {

    /**
     * Memoized result of getDeviceId, and only that method reads or sets it; an empty value makes
     * the next call go back to storage.
     */
    private var deviceIdCache: String? = null

    /**
     * Reads the stored id without creating one: the generator returns empty text, so when neither
     * copy exists the result is empty and nothing is saved.
     */
    @JvmStatic
    @Synchronized
    fun getCachedId(context: Context?): String =
        getOrCompute(context, "") { "" }

    @JvmStatic
    @Synchronized
    fun saveId(context: Context?, deviceId: String?) {
        // With persistedInSd true an existing external copy is kept while the app cache is
        // overwritten, so the two copies can differ afterwards.
        saveBoth(context, "", deviceId, persistedInSd = true)
    }

    @JvmStatic
    @Synchronized
    fun generateId(context: Context?): String =
        getOrCompute(context, "") {
            // Seconds since the epoch, passed through appendLength(10); e.g. 1,700,000,000,123 ms
            // gives 1700000000, followed by 18 random lowercased characters.
            val ts = ("" + System.currentTimeMillis() / 1000).appendLength(10)
            (ts + String.getRandomString(18).lowercase(Locale.getDefault())).also {
                // Generated ids overwrite the external copy, unlike saveId.
                saveBoth(context, "", it, persistedInSd = false)
            }
        }

    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context?): String {
        // Storage is only consulted while the memo is empty, so an id found once is reused for the
        // rest of the process.
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = getOrCompute(context, "") {
                val sn = DeviceInfo.getSerialNumber(context)
                // Empty serials and the two placeholder values fall back to timestamp plus random
                // text, here with 19 random characters instead of the 18 used by generateId.
                val candidate = if (TextUtils.isEmpty(sn) || sn == "0" || sn == "000000000000000") {
                    val ts = ("" + System.currentTimeMillis() / 1000).appendLength(10)
                    ts + String.getRandomString(19).lowercase(Locale.getDefault())
                } else {
                    // Otherwise the id is the MD5 of model prefix, package prefix and serial
                    // concatenated.
                    Md5Helper.md5(DeviceInfo.getModelPrefix() + DeviceInfo.getPackagePrefix(context) + sn)
                }
                var out = ""
                // An empty candidate is neither saved nor returned, so deviceIdCache stays empty
                // and the next call tries again.
                if (!TextUtils.isEmpty(candidate)) {
                    saveBoth(context, "", candidate, persistedInSd = false)
                    out = candidate!!
                }
                out
            }
        }
        return deviceIdCache ?: ""
    }

    private fun getOrCompute(
        context: Context?,
        key: String?,
        generator: () -> String
    ): String {
        if (context == null || TextUtils.isEmpty(key)) return ""

        K3Logger.d("get $key")
        var fromPref = readCache(context, key)
        var fromSd = readSdCard(context, key)
        val prefOk = !TextUtils.isEmpty(fromPref)
        val sdOk = !TextUtils.isEmpty(fromSd)

        // Both copies empty: only the generator runs, and any saving is up to it.
        if (!prefOk && !sdOk) {
            K3Logger.d("Cache & SDCard = null")
            fromPref = generator()
        } else if (prefOk && sdOk) {
            K3Logger.d("Cache & SDCard not null, get tkidCache")
            K3Logger.d("Cache = " + fromPref + "" + fromSd)
        } else if (!prefOk) {
            K3Logger.d("Cache is null, SDCard not null")
            writeCache(context, key, fromSd)
            fromPref = fromSd
        } else {
            // Only the app-cache copy exists: the external file is restored from it.
            K3Logger.d("Cache not null, SDCard is null")
            writeSdCard(context, key, fromPref)
        }
        K3Logger.d("$key = $fromPref")
        return fromPref ?: ""
    }

    private fun saveBoth(context: Context?, key: String?, value: String?, persistedInSd: Boolean) {
        // Exceptions from either write are printed and swallowed, so callers never learn that a
        // write failed.
        if (context == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) return
        try {
            writeCache(context, key, value)
            if (persistedInSd) {
                // Fill-only mode: an existing external copy is not replaced.
                if (TextUtils.isEmpty(readSdCard(context, key))) {
                    writeSdCard(context, key, value)
                }
            } else {
                writeSdCard(context, key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun writeCache(context: Context?, key: String?, value: String?) {
        if (context == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) return
        // The stored text is the hex output of AesCipher.encryptForFile, and readCache reverses it
        // with the same key.
        K3FileUtils.writeAppCache(context, key, AesCipher.encryptForFile(value, ""))
    }

    private fun writeSdCard(context: Context?, key: String?, value: String?) {
        if (context == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) return
        // Without the write permission the external copy is skipped and only the app cache holds
        // the value.
        if (!K3FileUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            K3Logger.d("write $key failed, no write sd card permission ")
            return
        }
        // The file name is the key itself, under a fixed directory in shared external storage
        // rather than app-private storage.
        val dir = Environment.getExternalStorageDirectory()
            .toString() + "/Android/data/3kwan/" + key
        K3FileUtils.writeFile(AesCipher.encryptForFile(value, ""), dir)
    }

    private fun readCache(context: Context?, key: String?): String? {
        if (context == null || TextUtils.isEmpty(key)) return null
        return AesCipher.decryptForFile(K3FileUtils.readAppCache(context, key), "")
    }

    private fun readSdCard(context: Context?, key: String?): String? {
        // Each early null is treated by getOrCompute the same as an empty copy.
        if (!K3SDCardUtils.isMounted()) return null
        if (context == null || TextUtils.isEmpty(key)) return null
        if (!K3FileUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            K3Logger.d("read $key failed, no read sd card permission ")
            return null
        }
        val dir = Environment.getExternalStorageDirectory()
            .toString() + "/Android/data/3kwan/" + key
        if (!File(dir).exists()) return null
        return AesCipher.decryptForFile(K3FileUtils.readFile(dir), "")
    }

    @JvmStatic
    @Synchronized
    fun saveFuseInfo(context: Context?, secretkey: String?) {
        if (context == null || TextUtils.isEmpty(secretkey)) return
        // Unlike the id copies, secretkey is written without AesCipher.
        if (!K3FileUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) return
        val privateFile = K3SDCardUtils.getPrivatePath(context, "fuse_infos")
        K3FileUtils.writeFile(secretkey, "$privateFile", false, null)
    }
}
