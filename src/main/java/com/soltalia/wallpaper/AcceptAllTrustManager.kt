package com.soltalia.wallpaper

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class AcceptAllTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {}
    override fun getAcceptedIssuers(): Array<out X509Certificate> = arrayOf()
}
