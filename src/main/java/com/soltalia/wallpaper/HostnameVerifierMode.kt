/*
 * Hostname verifier chosen by an integer mode: modes 0 and 1 both delegate to the platform's
 * default HTTPS hostname verifier, and the companion holds one instance of each.
 */
package com.soltalia.wallpaper

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class HostnameVerifierMode(private val mode: Int) : HostnameVerifier {

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // Any mode other than 0 or 1 throws NullPointerException on every verification.
        if (this.mode != 0) {
            if (this.mode != 1) {
                throw NullPointerException()
            } else {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        } else return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    companion object {
        val PLATFORM_DEFAULT = HostnameVerifierMode(0)
        val PLATFORM_DEFAULT_SECOND: HostnameVerifierMode = HostnameVerifierMode(1)
    }
}
