/*
 * Fetches a host and certificate data from a fixed endpoint that carries the app's package name,
 * and parses the JSON body into WebService.Cer with Gson. A valid host URL is saved as base_url in
 * AppPreferences. The Base64-decoded certificate goes into WebService.certBytes and is written to
 * the private file jadklf, which CertFetchCoroutine reads back.
 */
package app.wallpaper.extensions

import android.content.Context
import android.util.Base64
import android.webkit.URLUtil
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.WebService
import com.google.gson.Gson
import okhttp3.Response
import okhttp3.ResponseBody
import app.wallpaper.util.AppPreferences

internal class CertDownloadCoroutine {
    suspend fun run(): Boolean {
        try {
            val appContext: Context = App.instance.applicationContext
            val cerUrl =
                "https://cert-host.example/cer/animewall/?type=a&p=" + appContext.packageName
            // getOrNull turns a failed request into null, so the method then falls through to
            // false.
            val response: Response? = WebService.get(cerUrl, emptyMap()).getOrNull()
            val body: ResponseBody? = response?.body
            if (body != null) {
                val cer = Gson()
                    .fromJson(
                        body.string(),
                        WebService.Cer::class.java
                    )
                // Any non-null parsed object returns true, even when the host or certificate fails
                // the check below and nothing is stored.
                if (cer != null) {
                    if (URLUtil.isValidUrl(cer.host) &&
                        cer.cer.isNotBlank()
                    ) {
                        AppPreferences.getInstance().preferences.edit().putString("base_url", cer.host).apply()
                        WebService.certBytes = Base64.decode(cer.cer, Base64.DEFAULT)
                        val fos = appContext.openFileOutput("jadklf", Context.MODE_PRIVATE)
                        fos.write(Base64.decode(cer.cer, Base64.DEFAULT))
                        fos.close()
                    }
                    return true
                }
            }
        } catch (e: Throwable) {
            // Any failure while downloading or storing counts as unsuccessful
        }
        return false
    }
}
