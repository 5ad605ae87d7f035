/*
 * Pairs a nullable url with a nullable byte array; toString prints the array's elements rather
 * than its reference.
 */
package cn.draritro.apm.datasdk

data class EventCache(var url: String?, var encryptedZipAesData: ByteArray?) {

    override fun toString(): String {
        return "DataCenterEventCache(url=$url, encryptedZipAesData=${encryptedZipAesData.contentToString()})"
    }
}
