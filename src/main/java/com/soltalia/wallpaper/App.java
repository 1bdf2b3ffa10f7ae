package com.soltalia.wallpaper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltalia.wallpaper.room.AppDataBase;

import h.g.a.a;
import h.g.a.b;

import p.t.m;

import q.a.b.f;
import q.a.b.j;
import q.a.b.n_2;

import v.d.a.w.h_2;

public class App extends Application {
    public static App instance;
    public static AppDataBase appDatabase;

    public static final AppDataBase getAppDatabase() {
        return appDatabase;
    }

    public static final App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Time zone rules are read once from the bundled TZDB asset
        if (!a.a.getAndSet(true)) {
            b zoneRulesInitializer = new b(this, "org/threeten/bp/TZDB.dat");
            if (h_2.a.get()) {
                throw new IllegalStateException("Already initialized");
            }
            if (!h_2.b.compareAndSet(null, zoneRulesInitializer)) {
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }

        // Branch SDK setup; the key comes from manifest meta-data or string resources
        q.a.b.e.v = true;
        boolean isLive = !n_2.a(this);
        if (q.a.b.e.u == null) {
            q.a.b.e.u = new q.a.b.e(getApplicationContext());
            boolean testMode = n_2.a(this);
            n_2.a = isLive ? false : testMode;
            String branchKey = null;
            if (TextUtils.isEmpty(null)) {
                String keyName;
                if (n_2.a) {
                    keyName = "io.branch.sdk.BranchKey.test";
                } else {
                    keyName = "io.branch.sdk.BranchKey";
                }
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 128);
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        branchKey = metaData.getString(keyName);
                        if (branchKey == null && n_2.a) {
                            branchKey = applicationInfo.metaData.getString("io.branch.sdk.BranchKey");
                        }
                    }
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(branchKey)) {
                    try {
                        Resources resources = getResources();
                        branchKey = resources.getString(resources.getIdentifier(keyName, "string", getPackageName()));
                    } catch (Exception ignored) {
                    }
                }
            }
            if (TextUtils.isEmpty(branchKey)) {
                branchKey = "bnc_no_value";
            }
            if (q.a.b.e.u.b_3.C(branchKey)) {
                q.a.b.e.u.i_3.clear();
                q.a.b.e.u.f.a();
            }
            q.a.b.e.u.d = getApplicationContext();
            q.a.b.e.v = true;
            q.a.b.e branch = q.a.b.e.u;
            try {
                unregisterActivityLifecycleCallbacks(branch.q_3 = new f());
                registerActivityLifecycleCallbacks(branch.q_3);
                q.a.b.e.w = true;
            } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
                q.a.b.e.w = false;
                q.a.b.e.v = false;
            }
        }

        // Preinstall attribution reads its apps path from the system properties
        q.a.b.e branch = q.a.b.e.u;
        if (branch != null) {
            String preinstallPath = null;
            try {
                preinstallPath = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                        .invoke(null, "io.branch.preinstall.apps.path");
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(preinstallPath)) {
                new Thread(new j(preinstallPath, branch, this)).start();
            }
        }

        m.a builder = p.r.a.f(this, AppDataBase.class, "animewall");
        builder.h_3 = false;
        builder.i = true;
        appDatabase = (AppDataBase) builder.b();
    }
}
