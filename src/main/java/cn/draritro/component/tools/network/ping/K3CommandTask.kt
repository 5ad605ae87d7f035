/*
 * Runs a shell command in a child process, reads its standard output as UTF-8 text and passes
 * standard error to subclasses through onCommandDone. It then pulls figures out of ping output
 * with regular expressions. In K3PingTask, call() builds the command, passes it to runCommand and
 * feeds the returned text to these helpers. The helpers share only the fixed pattern strings, and
 * each returns a fallback value (empty string, 0.0 or 100) when the text is empty or does not
 * match.
 */
package cn.draritro.component.tools.network.ping

import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.regex.Pattern

abstract class K3CommandTask<T> : Callable<T> {

    /**
     * Lookarounds keep the marker words out of the match, so group() returns only the text between
     * 'from' or 'From' and ': icmp_seq'; callers trim it.
     */
    private val ipPattern = "(?<=[fF]rom).*(?=: icmp_seq)"
    /**
     * Matches only a dotted four-part number right after a capital 'From '.
     */
    private val traceIpPattern = "(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}"
    /**
     * Greedy up to the last 'ms' on the line: 'rtt min/avg/max/mdev = 10.1/12.3/15.0/2.0 ms'
     * yields ' 10.1/12.3/15.0/2.0 '.
     */
    private val delayPattern = "(?<= min/avg/max/mdev =).*(?=ms)"
    /**
     * In '4 packets transmitted, 3 received, 25% packet loss' the first comma is too far from '%',
     * so the match is the ' 25' after the second comma.
     */
    private val lossPattern = "(?<=,).{1,4}?(?=% packet loss)"

    @Throws(IOException::class)
    protected fun startProcess(cmd: String?): Process {
        return Runtime.getRuntime().exec(cmd)
    }

    @Throws(InterruptedException::class, IOException::class)
    protected fun runCommand(cmd: String?): String? {
        var result: String? = ""
        var errmsg: String? = ""
        // Stdout is read to the end before stderr. If an IOException occurs, result keeps its last
        // value: empty if stdout failed, or the stdout text if stderr failed.
        val process = startProcess(cmd)
        val outStream = process.inputStream
        val errorStream = process.errorStream
        val inStream = BufferedInputStream(outStream)
        val errStream = BufferedInputStream(errorStream)
        try {
            result = readStream(inStream)
            errmsg = readStream(errStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inStream.close()
            outStream.close()
            errStream.close()
            errorStream.close()
            process.destroy()
            // Runs in finally, so subclasses get the stderr text even after a read failure: null
            // if stderr was empty, or an empty string if it was never read.
            onCommandDone(errmsg)
        }
        return result
    }

    /**
     * Each chunk is appended by copying into a new array. Returns null for a null stream or one
     * that yields no bytes.
     */
    protected fun readStream(inStream: InputStream?): String? {
        if (inStream == null) {
            return null
        }
        var resultBytes: ByteArray? = null
        val buf = ByteArray(1024)
        var len = 0
        while (inStream.read(buf).also { len = it } > 0) {
            if (resultBytes == null) {
                resultBytes = Arrays.copyOf(buf, len)
            } else {
                val temp = ByteArray(resultBytes.size + len)
                System.arraycopy(resultBytes, 0, temp, 0, resultBytes.size)
                System.arraycopy(buf, 0, temp, resultBytes.size, len)
                resultBytes = temp
            }
        }
        return resultBytes?.toString(Charset.forName("UTF-8"))
    }

    protected abstract fun onCommandDone(errMsg: String?)

    fun getPingIP(result: String?): String {
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        val pattern = Pattern.compile(ipPattern)
        val matcher = pattern.matcher(result!!)
        if (matcher.find()) {
            return matcher.group().trim { it <= ' ' }
        }
        return ""
    }

    fun getTraceIp(result: String?): String {
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        val pattern = Pattern.compile(traceIpPattern)
        val matcher = pattern.matcher(result!!)
        if (matcher.find()) {
            return matcher.group().trim { it <= ' ' }
        }
        return ""
    }

    /**
     * Fills [min, avg, max]. A missing line or fewer than three fields leaves all three at 0.0,
     * and a field that fails to parse leaves itself and later fields at 0.0.
     */
    private fun parseDelays(result: String?): DoubleArray {
        val delays = doubleArrayOf(0.0, 0.0, 0.0)
        try {
            var pattern = Pattern.compile(delayPattern)
            var matcher = pattern.matcher(result!!)
            if (matcher.find()) {
                val value = matcher.group()
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains("/")) {
                        val arr = value.split("/").toTypedArray()
                        if (arr.size > 2) {
                            delays[0] = arr[0].trim { it <= ' ' }.toDouble()
                            delays[1] = arr[1].trim { it <= ' ' }.toDouble()
                            delays[2] = arr[2].trim { it <= ' ' }.toDouble()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return delays
    }

    fun getPingMinDelay(result: String?): Double {
        return if (TextUtils.isEmpty(result)) 0.0 else parseDelays(result)[0]
    }

    fun getPingMaxDelay(result: String?): Double {
        return if (TextUtils.isEmpty(result)) 0.0 else parseDelays(result)[2]
    }

    fun getPingAvgDelay(result: String?): Double {
        return if (TextUtils.isEmpty(result)) 0.0 else parseDelays(result)[1]
    }


    /**
     * Empty text, no match or a non-integer match all count as 100, meaning fully lost.
     */
    fun getLossPercent(result: String?): Int {
        if (TextUtils.isEmpty(result)) {
            return 100
        }
        try {
            var pattern = Pattern.compile(lossPattern)
            var matcher = pattern.matcher(result!!)
            if (matcher.find()) {
                return matcher.group().trim { it <= ' ' }.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 100
    }
}
