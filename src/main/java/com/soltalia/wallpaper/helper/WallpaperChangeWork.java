package com.soltalia.wallpaper.helper;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.util.ChangeWallpaperTask;

import n.a.w0;

import s.q.b.e;

/**
 * Each run hands a new ChangeWallpaperTask to q.c.z.a.P and then reports the work as finished.
 */
public final class WallpaperChangeWork extends Worker {

    public WallpaperChangeWork(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        e.e(appContext, "appContext");
        e.e(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {

        q.c.z.a.P(w0.e, null, null, new ChangeWallpaperTask(null), 3, null);

        // Success is returned as soon as the call above returns, so this worker never reports
        // failure or asks for a retry.
        ListenableWorker.Result.Success result = new ListenableWorker.Result.Success();
        e.d(result, "Result.success()");
        return result;

    }

}
