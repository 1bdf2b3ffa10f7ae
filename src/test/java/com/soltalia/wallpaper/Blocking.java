/*
 * Lets the Java tests call the app's suspend functions by blocking the calling thread until each
 * call finishes. filters() and data() are shortcuts for the two DAO reads the tests use most, and
 * both go through get().
 */
package com.soltalia.wallpaper;

import com.soltalia.wallpaper.model.DataModel;
import com.soltalia.wallpaper.model.FilterModel;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Runs one of the app's suspend calls (a DAO's, a worker's) to its end, for the tests. */
public final class Blocking {
    /**
     * Only static helpers are offered, so no instances can be made.
     */
    private Blocking() {
    }

    public static List<FilterModel> filters(int type) {
        return get((s, c) -> App.getAppDatabase().filterDao().getFiltersByType(type, c));
    }

    public static List<DataModel> data(int type) {
        return get((s, c) -> App.getAppDatabase().dataDao().getByType(type, c));
    }

    /**
     * The result type T is inferred from the caller, so Blocking.<Boolean>get(...) returns the
     * suspend call's value uncast. An interrupt becomes an AssertionError, so the lambdas and
     * tests need no checked-exception handling.
     */
    public static <T> T get(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
