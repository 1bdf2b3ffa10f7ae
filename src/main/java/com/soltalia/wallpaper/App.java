/*
 * Holds process-wide singletons. On application start it stores itself in a static field,
 * initialises the time-zone and Branch libraries, and builds the Room database that getAppDatabase
 * hands out. Because both static fields are only set in onCreate, callers must not read them
 * before the application has been created.
 */
package com.soltalia.wallpaper;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.soltalia.wallpaper.room.AppDataBase;

import io.branch.referral.Branch;

public class App extends Application {
    public static App instance;
    public static AppDataBase appDatabase;

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static final AppDataBase getAppDatabase() {
        return appDatabase;
    }

    public static final App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already works while the libraries and database below are
        // being set up.
        instance = this;

        // Time zone rules are read once from the bundled TZDB asset
        AndroidThreeTen.init(this);

        // Branch SDK setup; the key comes from manifest meta-data or string resources
        Branch.getAutoInstance(this);

        RoomDatabase.Builder<AppDataBase> builder = Room.databaseBuilder(this, AppDataBase.class, "animewall");
        // When the stored schema version has no migration path, Room drops and recreates the
        // tables, which loses local data instead of failing to open.
        builder.fallbackToDestructiveMigration();
        appDatabase = builder.build();
    }
}
