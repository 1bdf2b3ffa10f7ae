package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs GetRequestCoroutine, the compiled body of this function, on the IO dispatcher
@Suppress("UNCHECKED_CAST")
suspend fun getRequest(url: String, headers: Map<String, String>): NetworkResult =
    withContext(Dispatchers.IO, GetRequestCoroutine(url, headers, null) as suspend CoroutineScope.() -> NetworkResult)
