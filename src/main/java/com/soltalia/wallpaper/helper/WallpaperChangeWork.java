/*
 * Runs as a WorkManager worker that starts a wallpaper change without waiting for it to end.
 */
package com.soltalia.wallpaper.helper;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.util.ChangeWallpaperTask;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Each run launches a new ChangeWallpaperTask in GlobalScope and then reports the work as finished.
 */
public final class WallpaperChangeWork extends Worker {

    public WallpaperChangeWork(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Both null checks run after the superclass constructor and throw if either argument is
        // null.
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {

        // The coroutine is started and not awaited, so doWork returns while changeWallpaper may
        // still be running, and the success result below does not depend on its outcome.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ChangeWallpaperTask().changeWallpaper(c));

        ListenableWorker.Result result = ListenableWorker.Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "Result.success()");
        return result;

    }

}
