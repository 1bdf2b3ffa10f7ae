/*
 * Holds the outcome of an HTTP call as its body text, read once and cached. The constructor reads
 * the body immediately and then closes the response body, so later getBody calls serve the cached
 * string and never touch the stream again.
 */
package app.cache;

import kotlin.Result;
import kotlin.ResultKt;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NetworkResult {
    public String body;
    public boolean parsed;
    public Response response;

    public NetworkResult(Response response, Exception exception, int mask) {
        // Bit 0 of mask discards the given response: mask 1 or 3 leaves it null, while mask 2
        // keeps it.
        if ((mask & 1) != 0) {
            response = null;
        }
        this.response = response;
        // Reads the body once, then closes it
        getBody();
        try {
            Response current = this.response;
            if (current != null) {
                ResponseBody responseBody = current.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        } catch (Throwable throwable) {
            // A failure while closing is caught and dropped, and the body already read stays.
            ResultKt.createFailure(throwable);
        }
    }

    public final String getBody() {
        // parsed records that a read was tried, so a null body from a missing response or a failed
        // read is not retried.
        if (this.body == null && !this.parsed) {
            Object result;
            try {
                Response current = this.response;
                if (current != null) {
                    ResponseBody responseBody = current.body();
                    if (responseBody != null) {
                        result = responseBody.string();
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            this.body = (String) (!(result instanceof Result.Failure) ? result : null);
            this.parsed = true;
        }
        return this.body;
    }

    public NetworkResult() {
        this(null, null, 3);
    }
}
