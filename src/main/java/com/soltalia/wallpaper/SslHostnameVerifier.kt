/*
 * Checks the TLS session's certificate against the host taken from the stored base_url preference,
 * which is read again on every call, rather than against the hostname argument.
 */
package com.soltalia.wallpaper

import app.wallpaper.util.AppPreferences
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

object SslHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        val defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        val baseUrl = AppPreferences.getInstance().preferences.getString("base_url", null) ?: ""
        val baseUrlHost = baseUrl
            .replace("http://", "")
            .replace("https://", "")
            .replace("www.", "")
            .split(":").first()
            .split("/").first()
        return defaultHostnameVerifier.verify(baseUrlHost, session)
    }
}
