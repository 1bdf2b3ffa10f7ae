package app.cache;

import com.soltalia.wallpaper.response.FilterResponse;

public interface FilterService {

    /**
     * Fetches filters from the relative path api/filters; the result arrives through the
     * continuation.
     */
    @w.h0.f("api/filters")
    Object fetchFilters(s.o.d<? super FilterResponse> continuation);
}
