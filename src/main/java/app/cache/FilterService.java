/*
 * Retrofit definition of a suspending GET to api/filters that yields a FilterResponse.
 */
package app.cache;

import com.soltalia.wallpaper.response.FilterResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface FilterService {

    @GET("api/filters")
    Object fetchFilters(Continuation<? super FilterResponse> continuation);
}
