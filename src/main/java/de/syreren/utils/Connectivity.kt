/*
 * Classifies the active network from its NetworkCapabilities. Every check returns false or
 * "undefined" when there is no connectivity service or no active network.
 */
package de.syreren.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object Connectivity {
    private fun getNetworkInfo(context: Context):NetworkCapabilities? {
        val connectivityManager =
            context.getSystemService (Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
    }

    fun isConnected (context: Context): Boolean {
        val networkInfo = getNetworkInfo (context)
        // Any reported downstream bandwidth counts as connected, whatever the transport.
        return networkInfo !== null && networkInfo.linkDownstreamBandwidthKbps > 0
    }

    fun isConnectedWifi (context: Context): Boolean {
        val networkInfo = getNetworkInfo (context)
        return networkInfo !== null && networkInfo.hasTransport (NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun isConnected4G (context: Context): Boolean {
        val networkInfo = getNetworkInfo (context)
        // Uses the same 30000 kbps cut as getConnection but skips the Wi-Fi check, so a fast Wi-Fi
        // link also counts here.
        return networkInfo !== null && networkInfo.linkDownstreamBandwidthKbps > 30000
    }

    fun getConnection (context: Context): String {
        val networkInfo = getNetworkInfo (context)
        return if (networkInfo !== null) {
            // Wi-Fi wins before bandwidth is looked at. Otherwise the bands are tried from the top
            // down: for example, 5000 kbps fails the 30000 test, passes the 400 test and yields
            // "3g".
            if (networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                "wifi"
            } else if (networkInfo.linkDownstreamBandwidthKbps > 30000) {
                "4g"
            } else if (networkInfo.linkDownstreamBandwidthKbps > 400) {
                "3g"
            } else if (networkInfo.linkDownstreamBandwidthKbps > 0) {
                "slow"
            } else {
                "undefined"
            }
        } else {
            "undefined"
        }
    }
}
