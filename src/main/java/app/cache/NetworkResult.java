package app.cache;

import s.g;

import t.l0;
import t.m0;

/**
 * Holds a response body that is read only once. body stays null when there is no response or no
 * body.
 */
public final class NetworkResult {
    public String body;
    public boolean parsed;
    public l0 response;

    public NetworkResult(l0 response, Exception exception, int mask) {
        // Bit 1 of mask drops the response argument, so the no-argument constructor gives an empty
        // result. The exception is never kept.
        if ((mask & 1) != 0) {
            response = null;
        }
        this.response = response;
        // Reads the body once, then closes it
        getBody();
        try {
            l0 current = this.response;
            if (current != null) {
                m0 responseBody = current.l;
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        } catch (Throwable th) {
            q.c.z.a.u(th);
        }
    }

    public final String getBody() {
        // parsed stops a null or failed read from being tried again after the body has been
        // closed.
        if (this.body == null && !this.parsed) {
            Object result;
            try {
                l0 current = this.response;
                if (current != null) {
                    m0 responseBody = current.l;
                    if (responseBody != null) {
                        result = responseBody.k();
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Throwable th) {
                result = q.c.z.a.u(th);
            }
            g.a(result);
            this.body = (String) (!(result instanceof g.a) ? result : null);
            this.parsed = true;
        }
        return this.body;
    }

    public NetworkResult() {
        this(null, null, 3);
    }
}
