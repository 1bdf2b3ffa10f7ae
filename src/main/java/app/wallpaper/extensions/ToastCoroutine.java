package app.wallpaper.extensions;

import android.content.Context;
import android.widget.Toast;

import n.a.z;

import q.c.z.a;

@s.o.j.a.e(c = "com.soltalia.wallpaper.ExtensionsKt$toast$1$1", f = "Extensions.kt", l = {}, m = "invokeSuspend")
public final class ToastCoroutine extends s.o.j.a.h_2 implements s.q.a.c<z, s.o.d<? super s.l>, Object> {
    public final Context context;
    public final String message;
    public final int duration;

    public ToastCoroutine(s.o.d completion, Context context, String message, int duration) {
        super(2, completion);
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override // s.q.a.c
    public final Object e(Object scope, Object continuation) {
        s.o.d completion = (s.o.d) continuation;
        s.q.b.e.e(completion, "completion");
        Context context = this.context;
        String message = this.message;
        int duration = this.duration;
        completion.c();
        s.l unit = s.l.a;
        a.z0(unit);
        // Toast.makeText needs a thread with a Looper, so whatever runs this must provide one.
        Toast.makeText(context, message, duration).show();
        return unit;
    }

    @Override
    public final s.o.d<s.l> f(Object scope, s.o.d<?> completion) {
        s.q.b.e.e(completion, "completion");
        // Copies context, message and duration into a new instance bound to the given completion,
        // so each run keeps its own continuation.
        return (s.o.d<s.l>) (s.o.d) new ToastCoroutine(completion, this.context, this.message, this.duration);
    }

    @Override
    public final Object i(Object result) {
        // The incoming result goes to a.z0 before the toast is shown.
        a.z0(result);
        Toast.makeText(this.context, this.message, this.duration).show();
        return s.l.a;
    }
}
