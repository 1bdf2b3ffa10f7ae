/*
 * Keeps a process-wide, time-limited cache of sort cookies per asset type. getSortCookies looks
 * under "sort_<type>" and, on a miss, fetches a category page, posts sort settings with that
 * page's cookies and token, and caches any non-empty result. Two concurrent maps share the key,
 * one for values and one for expiries. Expired entries are removed only when they are next read.
 */
package app.cache

import com.soltalia.wallpaper.api.SortCookieType
import org.threeten.bp.Instant
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object SortCookieCache {
    @JvmField var valueCache: ConcurrentMap<String, Any> = ConcurrentHashMap()
    @JvmField var expiries: ConcurrentMap<String, Instant> = ConcurrentHashMap()

    // Reads the page's form token, posts the sort settings and returns the resulting cookies; non-empty results are cached
    suspend fun getSortCookies(assetType: SortCookieType): Map<String, String> {
        val key = "sort_$assetType"
        // A cached value that is not a Map counts as a miss, and any fetch or post exception is
        // logged and becomes an empty map.
        val sortCookies = getCached(key) as? Map<String, String> ?: runCatching {
            val response = org.jsoup.Jsoup.connect("https://${assetType}.alphacoders.com/by_category/3").execute()
            val cookies = response.cookies() ?: emptyMap()
            val tokenInputValue = org.jsoup.Jsoup.parseBodyFragment(response.body()).select("input[name=_token]").firstOrNull()?.attr("value") ?: "CSRF_TOKEN_PLACEHOLDER"
            val connection = org.jsoup.Jsoup.connect("https://${assetType}.alphacoders.com/site/change-sorting")
                .method(org.jsoup.Connection.Method.POST)
                .cookies(cookies)
                .referrer("https://${assetType}.alphacoders.com/by_category/3")
                .data(
                    LinkedHashMap<String, String>().apply {
                        put("sort", "newest")
                        put("view", "default")
                        put("_token", tokenInputValue)
                        if (assetType == SortCookieType.avatars) put("file_type", "all")
                    }
                )
            val sortingResponse = connection.execute()
            sortingResponse.cookies()
        }.onFailure { err ->
            Timber.e(err)
        }.getOrNull() ?: emptyMap()
        if (sortCookies.isNotEmpty()) {
            // The duration is in seconds, so 4000 keeps the cookies for about 66 minutes.
            putCached(key, sortCookies, 4000)
        }
        Timber.d("getSortCookies: $assetType => $sortCookies")
        return sortCookies
    }

    fun getCached(key: String): Any? {
        if (expiries.containsKey(key)) {
            // Another call may have dropped it since the check.
            val expiry = expiries[key] ?: return null
            // An entry counts only while its expiry is strictly later than now, otherwise both
            // maps drop it.
            if (expiry.isAfter(Instant.now())) {
                return valueCache[key]
            } else {
                expiries.remove(key)
                valueCache.remove(key)
            }
        }
        return null
    }

    fun putCached(key: String, value: Any, duration: Long) {
        // The value is written before its expiry, so a read between these two writes returns null.
        valueCache[key] = value
        expiries[key] = Instant.now().plusSeconds(duration)
    }
}
