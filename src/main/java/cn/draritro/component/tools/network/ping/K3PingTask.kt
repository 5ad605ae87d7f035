/*
 * Pings one resolved address four times and turns the summary into a K3PingResult with the
 * inherited parsers. IPv6 addresses use ping6 and all others use ping. call() stores the textual
 * address in hostAddress before parseResult reads it. Returns null when the address is missing,
 * its text is empty, the output is empty or an IOException occurs.
 */
package cn.draritro.component.tools.network.ping

import android.text.TextUtils
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

public class K3PingTask(private val address: InetAddress?)  : K3CommandTask<K3PingResult>() {

    private var hostAddress : String? = null


    /**
     * Left empty, so stderr from ping is discarded.
     */
    override fun onCommandDone(errMsg: String?) {

    }

    override fun call(): K3PingResult? {
        if (address == null){
            return null
        }
        hostAddress = address.hostAddress
        if (TextUtils.isEmpty(hostAddress)) {
            return null
        }
        var cmd = ""
        if (address is Inet6Address){
            cmd = String.format("ping6 -c 4  %s", hostAddress)
        }else{
            cmd = String.format("ping -c 4  %s", hostAddress)
        }
        try {
            // InterruptedException is not caught here and propagates out of call.
            val result = runCommand(cmd)
            return parseResult(result)
        }catch (e: IOException){
            e.printStackTrace()
        }
        return null;
    }

    private fun parseResult(result: String?) :K3PingResult?{
        if (TextUtils.isEmpty(result)){
            return null;
        }
        val pingResult = K3PingResult()
        val maxDelay = getPingMaxDelay(result)
        val minDelay= getPingMinDelay(result)
        val avgDelay = getPingAvgDelay(result)
        val lossPercent = getLossPercent(result)
        if (address is Inet4Address){
            pingResult.isIpv4 = true
            pingResult.ipv4 = hostAddress!!
        } else if (address is Inet6Address){
            pingResult.isIpv4 = false
            pingResult.ipv6 = hostAddress!!
        }
        pingResult.maxDelay = maxDelay
        pingResult.minDelay = minDelay
        pingResult.avgDelay = avgDelay
        pingResult.lossPercent = lossPercent;
        // For an address resolved from a name, hostName returns that name.
        pingResult.domain = address!!.hostName
        return pingResult;
    }
}
