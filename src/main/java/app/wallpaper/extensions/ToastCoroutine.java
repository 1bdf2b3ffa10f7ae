/*
 * Coroutine body that shows a Toast with the context, message and duration it was built with.
 * create copies those three values into a new instance bound to the given completion, and
 * invokeSuspend shows the toast in one step, since it has no suspension points, then returns Unit.
 */
package app.wallpaper.extensions;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.soltalia.wallpaper.ExtensionsKt$toast$1$1", f = "Extensions.kt", l = {}, m = "invokeSuspend")
public final class ToastCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final String message;
    public final int duration;

    public ToastCoroutine(Continuation completion, Context context, String message, int duration) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, completion);
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override // Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // invoke shows the toast directly rather than going through create and invokeSuspend;
        // throwOnFailure on Unit never throws because Unit is not a failure result.
        Intrinsics.checkNotNullParameter(continuation, "completion");
        Context context = this.context;
        String message = this.message;
        int duration = this.duration;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        Toast.makeText(context, message, duration).show();
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Each call gives a fresh instance, so one ToastCoroutine can start several runs with the
        // same values.
        return (Continuation<Unit>) (Continuation) new ToastCoroutine(completion, this.context, this.message, this.duration);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result goes to throwOnFailure before the toast is shown.
        ResultKt.throwOnFailure(result);
        Toast.makeText(this.context, this.message, this.duration).show();
        return Unit.INSTANCE;
    }
}
