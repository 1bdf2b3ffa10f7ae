/*
 * Runs one HTTP GET for a URL with caller-given headers as the body of a Kotlin suspend lambda and
 * returns the outcome as a NetworkResult. OkHttp's execute blocks the running thread until the
 * response arrives. The response is wrapped so its body text is read and closed at once. Any
 * exception while building or sending the request yields a NetworkResult with no response.
 */
package app.cache;

import com.soltalia.wallpaper.WebService;

import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/* compiled from: NetworkHelper.kt */

public final class GetRequestCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super NetworkResult>, Object> {
    public final Map headers;
    public final String url;

    public GetRequestCoroutine(String url, Map headers, Continuation completion) {
        super(2, completion);
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new GetRequestCoroutine(this.url, this.headers, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super NetworkResult> completion) {
        return new GetRequestCoroutine(this.url, this.headers, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        Timber.d("get: " + this.url + ", " + this.headers);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(this.url);
            builder.method("GET", null);
            // A null map or a non-String key or value throws here and lands in the catch below as
            // a failed result.
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
            Request request = builder.build();
            Timber.d("link: " + this.url + ", header: " + request.headers());
            Response response = WebService.INSTANCE.buildUnpinnedClient().build().newCall(request).execute();
            // Mask 2 leaves bit 0 clear, so the constructor keeps this response and reads its
            // body.
            NetworkResult networkResult = new NetworkResult(response, null, 2);
            Timber.d("error: " + networkResult.getBody());
            return networkResult;
        } catch (Exception e) {
            // Hands the error to every planted log tree
            Timber.e(e, "link: " + this.url);
            // Mask 1 sets bit 0, so no response is kept and getBody yields null.
            return new NetworkResult(null, e, 1);
        }
    }
}
