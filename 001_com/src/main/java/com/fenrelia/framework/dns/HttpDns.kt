package com.fenrelia.framework.dns

import android.content.Context
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.Domain
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.AndroidDnsServer
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * okhttp 的 Dns: IP literals are used as they are; host names are resolved through happy-dns with
 * the device's DNS servers, and through the system resolver when that fails or init was not called.
 */
object HttpDns : Dns {
    private var mDnsManager: DnsManager? = null

    fun init(context: Context) {
        try {
            val resolvers = arrayOf<IResolver>(AndroidDnsServer.defaultResolver(context.applicationContext))
            mDnsManager = DnsManager(NetworkInfo.normal, resolvers)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getInstance(): Dns = this

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        if (DnsManager.validIP(hostname)) {
            return listOf(InetAddress.getByName(hostname))
        }
        val manager = mDnsManager
        if (manager != null) {
            try {
                val ips = manager.query(Domain(hostname))
                if (ips != null && ips.isNotEmpty()) {
                    return ips.map { InetAddress.getByName(it) }
                }
            } catch (e: Exception) {
                // falls back to the system resolver
            }
        }
        return Dns.SYSTEM.lookup(hostname)
    }
}
