/*
 * OkHttp interceptor that copies each outgoing request and sets fixed token, user and Basic
 * authorization headers plus the device SDK level and, when known, the app version code, then
 * passes the copy down the chain.
 */
package com.soltalia.wallpaper

import android.os.Build
import android.text.TextUtils
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.nio.charset.StandardCharsets

class VersionHeaderInterceptor(private val versionCode: Int?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws ClassCastException if the chain is not OkHttp's RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        val request: Request = realChain.request()
        val androidVersion: String = Build.VERSION.SDK_INT.toString()
        val credentials = Credentials.basic(
            "YOUR_API_USER",
            "YOUR_API_PASSWORD",
            StandardCharsets.ISO_8859_1
        )
        // header() replaces any same-named header already on the request, so these values override
        // the caller's.
        val newRequest = request.newBuilder()
            .header("x-st", "YOUR_X_ST_TOKEN")
            .header("android_version", androidVersion)
            .apply {
                // A null version code, for example when package info couldn't be read, leaves
                // app_version off.
                versionCode?.let { code ->
                    header("app_version", code.toString())
                }
            }
            .apply {
                if (!TextUtils.isEmpty("YOUR_API_PASSWORD")) {
                    if ("YOUR_API_PASSWORD".isNotEmpty()) {
                        header("Authorization", credentials)
                    }
                    header("user-id", "YOUR_API_USER")
                }
            }
            .method(request.method, request.body)
            .build()
        return realChain.proceed(newRequest)
    }
}
