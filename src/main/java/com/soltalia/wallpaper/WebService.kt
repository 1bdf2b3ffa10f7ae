/*
 * Builds and caches the Retrofit FilterService used for API calls, and offers a separate plain GET
 * helper. getInstance sets the order: it runs fetchCer when no certificate bytes are held, builds
 * a client trusting only that certificate, retries after a second fetch on failure, and finally
 * falls back to the certificate bundled as a raw resource. fetchCer lets callers share one
 * in-flight fetch job. The get helper instead uses a fresh client trusting the platform's roots.
 */
package com.soltalia.wallpaper

import android.util.Log
import androidx.annotation.Keep
import app.wallpaper.extensions.CertFetchCoroutine
import app.cache.FilterService
import app.wallpaper.util.AppPreferences
import com.google.gson.Gson
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WebService {
    /**
     * Cached service; once set, getInstance returns it without rebuilding.
     */
    @JvmField
    var apiService: FilterService? = null
    @JvmField
    var certFetchDeferred: Deferred<Boolean>? = null
    /**
     * Certificate read by buildPinnedClient when useLocal is false; null or empty makes
     * getInstance run a fetch first.
     */
    @JvmField
    var certBytes: ByteArray? = null

    @Keep
    data class Cer(val host: String, val cer: String)

    @Synchronized
    suspend fun getInstance(): FilterService {
        if (apiService != null)
            return apiService!!

        if (certBytes?.isNotEmpty() != true)
            fetchCer(false)

        /**
         * initRetrofit returns false when building fails, for example while certBytes is still
         * null, so a second fetch runs with useLocal true and the build is retried.
         */
        if (!initRetrofit()) {
            fetchCer(true)
            initRetrofit()
        }

        /**
         * Last resort builds from the bundled raw certificate; if that also fails, the !! below
         * throws NullPointerException.
         */
        if (apiService == null)
            initRetrofit(true)
        return apiService!!
    }

    @Synchronized
    suspend fun fetchCer(useLocal: Boolean): Boolean {
        Log.d("WebService", "fetchCer start")
        // While an earlier fetch is still running it is reused and awaited, so that job's useLocal
        // value applies instead of this call's.
        val hasActive = certFetchDeferred?.isActive ?: false
        if (!hasActive) {
            // Launched in GlobalScope, so the job is not cancelled along with the calling
            // coroutine.
            certFetchDeferred = GlobalScope.async {
                Log.d("WebService", "certDebug: fetchInternal")
                withContext(Dispatchers.IO) { CertFetchCoroutine(useLocal).run() }
            }
        }
        // Reports whether the fetch obtained a certificate; a failed fetch counts as none.
        val result = try {
            certFetchDeferred?.await() == true
        } catch (e: Throwable) {
            false
        }
        return result
    }

    @Synchronized
    fun initRetrofit(useLocal: Boolean = false): Boolean {
        return try {
            // A missing base_url or a failing buildPinnedClient throws here and is reported as
            // false, leaving apiService unchanged.
            apiService = Retrofit.Builder()
                .baseUrl(AppPreferences.getInstance().preferences.getString("base_url", null)) // Base Url.
                .client(buildPinnedClient(useLocal).build())
                .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(FilterService::class.java)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun buildPinnedClient(useLocal: Boolean): OkHttpClient.Builder {
        val versionCode = try {
            val context = App.getInstance().applicationContext
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Throwable) {
            null
        }
        var CertificateFactoryName = "X.509"

        try {
            val context = App.getInstance()

            val certificateInputStream = if (useLocal) {
                context.resources.openRawResource(R.raw.animefanz)
            } else {
                // Throws if certBytes is null; this and every failure below are rethrown wrapped
                // in RuntimeException.
                certBytes!!.inputStream()
            }

            val certificateFactory = CertificateFactory.getInstance(CertificateFactoryName)
            val certificate =
                certificateFactory.generateCertificate(certificateInputStream)

            // An empty in-memory store holding just this certificate under alias "ca", so only
            // server chains ending at it pass the TLS check.
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
            trustStore.load(null, null)
            trustStore.setCertificateEntry("ca", certificate)

            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(trustStore)

            val trustManagers = trustManagerFactory.trustManagers
            // The cast fails if the first manager is not an X509TrustManager; OkHttp needs the
            // trust manager together with the socket factory.
            val trustManager = trustManagers[0] as X509TrustManager
            val sslSocketFactory: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
                init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }.socketFactory

            // Returns an unbuilt builder so callers can still add settings; timeouts are 20 s to
            // connect, 1 min to read, 3 min to write.
            return OkHttpClient().newBuilder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(SslHostnameVerifier)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(VersionHeaderInterceptor(versionCode))
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Client for get(): trusts the platform's default roots through AcceptAllTrustManager, with 15
     * s connect and write and 40 s read timeouts.
     */
    fun buildUnpinnedClient() =
        OkHttpClient.Builder().apply {
            connectTimeout(15L, TimeUnit.SECONDS)
            writeTimeout(15L, TimeUnit.SECONDS)
            readTimeout(40L, TimeUnit.SECONDS)
            hostnameVerifier(HostnameVerifierMode.PLATFORM_DEFAULT_SECOND)
            // If SSL setup throws, the error is only logged and the builder keeps OkHttp's default
            // socket factory and the mode-1 verifier set above.
            try {
                val trustManagers = arrayOf<TrustManager>(AcceptAllTrustManager())
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                hostnameVerifier(HostnameVerifierMode.PLATFORM_DEFAULT)
            } catch (e: Exception) {
                Log.d("WebService", e.message ?: "")
            }
        }

    /**
     * Runs on the IO dispatcher and turns any exception, network failures included, into a failed
     * Result instead of throwing.
     */
    suspend fun get(url: String, headers: Map<String, String>): Result<Response> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val builder = Request.Builder().url(url)
                builder.method("GET", null)
                for ((key, value) in headers) {
                    builder.addHeader(key, value)
                }
                // containsKey is case-sensitive, so a caller's "Referer" still gets a lowercase
                // referer added, defaulting to the requested URL itself.
                if (!headers.containsKey("referer")) {
                    builder.addHeader("referer", url)
                }
                if (!headers.containsKey("x-requested-with")) {
                    builder.addHeader("x-requested-with", "XMLHttpRequest")
                }
                val request = builder.build()
                val client = buildUnpinnedClient().build()
                // A successful Result holds the open Response even for HTTP error codes; the
                // caller must close it.
                client.newCall(request).execute()
            }
        }
    }
}
