package app.cache;

import com.soltalia.wallpaper.WebService;

import java.util.Map;
import java.util.Set;

import n.a.z;

import s.l;
import s.o.j.a.h_2;

import t.f0;
import t.h0;
import t.l0;

/* compiled from: NetworkHelper.kt */

public final class GetRequestCoroutine extends h_2 implements s.q.a.c<z, s.o.d<? super NetworkResult>, Object> {
    /**
     * Performs one GET with the given headers and wraps the response. Failures return an empty
     * NetworkResult instead of throwing.
     */
    public final Map headers;
    public final String url;

    public GetRequestCoroutine(String url, Map headers, s.o.d completion) {
        super(2, completion);
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final s.o.d<l> f(Object value, s.o.d<?> completion) {
        // Each start builds a new instance that carries url and headers to the new completion.
        return (s.o.d<l>) (s.o.d) new GetRequestCoroutine(this.url, this.headers, completion);
    }

    @Override
    public final Object e(z scope, s.o.d<? super NetworkResult> completion) {
        return new GetRequestCoroutine(this.url, this.headers, completion).i(l.a);
    }

    @Override
    public final Object i(Object result) {
        q.c.z.a.z0(result);
        x.a.a.a("get: " + this.url + ", " + this.headers);
        try {
            h0.a builder = new h0.a();
            builder.h(this.url);
            builder.e("GET", null);
            // Every header entry is added. Keys and values must be Strings or the casts fail.
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }
            h0 request = builder.b();
            x.a.a.a("link: " + this.url + ", header: " + request.d);
            f0.a clientBuilder = WebService.INSTANCE.buildLenientClient();
            l0 response = ((t.q0.g.e) new f0(clientBuilder).a(request)).c();
            // Mask 2 keeps the response. The constructor reads and closes the body here, so only
            // getBody can return it afterwards.
            NetworkResult networkResult = new NetworkResult(response, null, 2);
            x.a.a.a("error: " + networkResult.getBody());
            return networkResult;
        } catch (Exception e) {
            String message = "link: " + this.url;
            Object[] args = new Object[0];
            // Hands the error to every planted log tree
            x.a.a.b[] trees = x.a.a.b;
            int length = trees.length;
            for (int index = 0; index < length; index++) {
                trees[index].c(e, message, args);
            }
            // Mask 1 drops the response, so callers see a null body. The exception itself is not
            // stored.
            return new NetworkResult(null, e, 1);
        }
    }
}
