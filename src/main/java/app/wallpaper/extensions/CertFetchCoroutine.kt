/*
 * Loads the stored certificate from the private file into WebService.certBytes. It downloads a new
 * one on the IO dispatcher when the file is absent or empty, or when a download is forced.
 */
package app.wallpaper.extensions

import android.util.Log
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.WebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CertFetchCoroutine(
    private val forceDownload: Boolean,
) {
    suspend fun run(): Boolean {
        // A missing or unreadable file leaves certBytes null instead of throwing.
        WebService.certBytes = try {
            val fis = App.instance.applicationContext.openFileInput("jadklf")
            fis.readBytes()
        } catch (e: Throwable) {
            null
        }
        // The stored certificate is reused unless it is missing, empty or a download is forced
        if (WebService.certBytes?.isNotEmpty() != true || forceDownload) {
            Log.d("WebService", "certDebug: downloadCer")
            withContext(Dispatchers.IO) {
                CertDownloadCoroutine().run()
            }
        }
        // Success means certBytes is non-null after any download attempt.
        return WebService.certBytes != null
    }
}
