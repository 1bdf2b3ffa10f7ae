package com.soltalia.wallpaper.room;

import app.wallpaper.dao.DataDao;
import app.wallpaper.dao.FilterDao;

import p.t.m;

/**
 * AppDataBase_Impl creates each DAO lazily, at most one instance per database object.
 */
public abstract class AppDataBase extends m {

    public abstract DataDao dataDao();

    public abstract FilterDao filterDao();
}
