/*
 * Declares the Room database type with one accessor each for the data and filter DAOs.
 */
package com.soltalia.wallpaper.room;

import app.wallpaper.dao.DataDao;
import app.wallpaper.dao.FilterDao;

import androidx.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {

    public abstract DataDao dataDao();

    public abstract FilterDao filterDao();
}
