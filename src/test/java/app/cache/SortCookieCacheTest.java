/*
 * Tests SortCookieCache.INSTANCE: values kept for a given duration through putCached/getCached,
 * and sort cookies fetched once and then served from valueCache. A network failure is made by
 * pointing the default ProxySelector at closed port 1 on loopback, so every connection is refused.
 */
package app.cache;

import static org.junit.Assert.*;

import com.soltalia.wallpaper.api.SortCookieType;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class SortCookieCacheTest {
    final SortCookieCache cache = SortCookieCache.INSTANCE;

    @Test
    public void valuesLastTheirDurationThenAreDropped() {
        cache.putCached("trendingPage", 7, 600);
        assertEquals(7, cache.getCached("trendingPage"));
        // A duration of 0 has already expired by the next read. That read returns null and also
        // removes the entry.
        cache.putCached("trendingPage", 8, 0);
        assertNull(cache.getCached("trendingPage"));
        assertFalse(cache.valueCache.containsKey("trendingPage"));
    }

    @Test
    public void sortCookiesAreFetchedOnceAndAFailedFetchIsNotKept() throws Exception {
        StandInHost.start();
        // The cache is a singleton shared across tests, so both maps are emptied; otherwise an
        // earlier value would hide the fetch.
        cache.valueCache.clear();
        cache.expiries.clear();
        ProxySelector network = ProxySelector.getDefault();
        // the network fails: every connection goes to a closed port
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            assertEquals(Map.of(), sortCookies());
        } finally {
            ProxySelector.setDefault(network);
        }
        Map<String, String> cookies = sortCookies();
        assertEquals("newest", cookies.get("sort"));
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            // While the network is down, the very same map instance comes back, which proves it
            // was served from the cache.
            assertSame(cookies, sortCookies());
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    Map<String, String> sortCookies() throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> cache.getSortCookies(SortCookieType.pics, c));
    }
}
