package com.soltalia.wallpaper.room;

import android.content.Context;
import android.database.Cursor;

import app.wallpaper.dao.DataDao;
import app.wallpaper.dao.DataDaoImpl;
import app.wallpaper.dao.FilterDao;
import app.wallpaper.dao.FilterDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import p.t.g;
import p.t.l;
import p.t.m;
import p.t.n_2;

/**
 * The CREATE statements, the expected column maps in g and the table names given to l in c
 * describe the same schema and must change together.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * volatile is needed for the unlocked first read in dataDao and filterDao.
     */
    public volatile DataDao dataDao;
    public volatile FilterDao filterDao;

    // builds the open helper for the database configuration
    @Override
    public p.v.a.c d(g config) {
        n_2 _openCallback = new n_2(config, new n_2.a(63) {
            // creates all tables
            @Override
            public void a(p.v.a.b _db) {
                // Only data.id uses AUTOINCREMENT and NOT NULL. dataType is the other required
                // column.
                _db.p("CREATE TABLE IF NOT EXISTS `data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `link` TEXT, `thumbnail` TEXT, `views` INTEGER, `dataType` INTEGER NOT NULL)");
                // filter.id is the primary key but is declared without NOT NULL or AUTOINCREMENT.
                _db.p("CREATE TABLE IF NOT EXISTS `filter` (`id` INTEGER, `title` TEXT, `parentId` INTEGER, `filterType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps this a single row. The stored string is
                // the same literal passed as the first hash below, and the two must stay equal.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f00bc3c9df36507ae1a27e8f869d20c')");
            }

            // drops all tables
            @Override
            public void b(p.v.a.b _db) {
                // Only the app tables are dropped. room_master_table is left in place.
                _db.p("DROP TABLE IF EXISTS `data`");
                _db.p("DROP TABLE IF EXISTS `filter`");
                List<m.b> list = AppDataBase_Impl.this.h_3;
                if (list != null) {
                    int _size = list.size();
                    int _i = 0;
                    while (true) {
                        if (_i >= _size) {
                            break;
                        }
                        // Registered callbacks are only checked for null here. A null entry throws
                        // NullPointerException.
                        Objects.requireNonNull(AppDataBase_Impl.this.h_3.get(_i));
                        _i++;
                    }
                }
            }

            @Override
            public void c(p.v.a.b _db) {
                List<m.b> list = AppDataBase_Impl.this.h_3;
                if (list != null) {
                    int _size = list.size();
                    int _i = 0;
                    while (true) {
                        if (_i >= _size) {
                            break;
                        }
                        Objects.requireNonNull(AppDataBase_Impl.this.h_3.get(_i));
                        _i++;
                    }
                }
            }

            // stores the opened database and notifies the callbacks
            @Override
            public void d(p.v.a.b _db) {
                // The database is stored before i and the callbacks run, so the field is already
                // set when they are called.
                AppDataBase_Impl.this.a_4 = _db;
                AppDataBase_Impl.this.i(_db);
                List<m.b> list = AppDataBase_Impl.this.h_3;
                if (list != null) {
                    int _size = list.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Callbacks run in list order, and a null entry throws here.
                        AppDataBase_Impl.this.h_3.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(p.v.a.b _db) {
            }

            // drops the FTS content sync triggers
            @Override
            public void f(p.v.a.b _db) {
                ArrayList<String> _triggerNames = new ArrayList<>();
                // Names are gathered and the cursor closed before any trigger is dropped, so the
                // schema does not change while sqlite_master is being read.
                Cursor _cursor = _db.i0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggerNames.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _name : _triggerNames) {
                    // Only triggers with this prefix are dropped. Any others are kept.
                    if (_name.startsWith("room_fts_content_sync_")) {
                        _db.p("DROP TRIGGER IF EXISTS " + _name);
                    }
                }
            }

            // validates the schema of both tables
            @Override
            public n_2.b g(p.v.a.b _db) {
                HashMap<String, p.t.u.d.a> _columnsData = new HashMap<>(6);
                // Each entry must match the matching column in the CREATE statement above, or the
                // comparison below fails.
                _columnsData.put("id", new p.t.u.d.a("id", "INTEGER", true, 1, null, 1));
                _columnsData.put("title", new p.t.u.d.a("title", "TEXT", false, 0, null, 1));
                _columnsData.put("link", new p.t.u.d.a("link", "TEXT", false, 0, null, 1));
                _columnsData.put("thumbnail", new p.t.u.d.a("thumbnail", "TEXT", false, 0, null, 1));
                _columnsData.put("views", new p.t.u.d.a("views", "INTEGER", false, 0, null, 1));
                _columnsData.put("dataType", new p.t.u.d.a("dataType", "INTEGER", true, 0, null, 1));
                HashSet<p.t.u.d.b> _foreignKeysData = new HashSet<>(0);
                HashSet<p.t.u.d.d_2> _indicesData = new HashSet<>(0);
                p.t.u.d _infoData = new p.t.u.d("data", _columnsData, _foreignKeysData, _indicesData);
                p.t.u.d _existingData = p.t.u.d.a(_db, "data");
                if (!_infoData.equals(_existingData)) {
                    // The first mismatch returns at once, so filter is not checked. The message
                    // names the entity class and shows both the expected and the found layout.
                    return new n_2.b(false, "data(com.soltalia.wallpaper.model.DataModel).\n Expected:\n" + _infoData + "\n Found:\n" + _existingData);
                }
                HashMap<String, p.t.u.d.a> _columnsFilter = new HashMap<>(4);
                // Unlike data.id, filter.id is declared without NOT NULL, and its boolean is false
                // here to match.
                _columnsFilter.put("id", new p.t.u.d.a("id", "INTEGER", false, 1, null, 1));
                _columnsFilter.put("title", new p.t.u.d.a("title", "TEXT", false, 0, null, 1));
                _columnsFilter.put("parentId", new p.t.u.d.a("parentId", "INTEGER", false, 0, null, 1));
                _columnsFilter.put("filterType", new p.t.u.d.a("filterType", "INTEGER", true, 0, null, 1));
                HashSet<p.t.u.d.b> _foreignKeysFilter = new HashSet<>(0);
                HashSet<p.t.u.d.d_2> _indicesFilter = new HashSet<>(0);
                p.t.u.d _infoFilter = new p.t.u.d("filter", _columnsFilter, _foreignKeysFilter, _indicesFilter);
                p.t.u.d _existingFilter = p.t.u.d.a(_db, "filter");
                if (!_infoFilter.equals(_existingFilter)) {
                    return new n_2.b(false, "filter(com.soltalia.wallpaper.model.FilterModel).\n Expected:\n" + _infoFilter + "\n Found:\n" + _existingFilter);
                }
                return new n_2.b(true, null);
            }
        }, "5f00bc3c9df36507ae1a27e8f869d20c", "ff644294a563146e88b1e1281f8e59e9");
        Context context = config.b;
        String name = config.c;
        // A null context fails here, before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured open helper factory must be the framework one
        p.v.a.g.c factory = (p.v.a.g.c) config.a;
        return new p.v.a.g.b(context, name, _openCallback, false);
    }

    // invalidation tracker for the data and filter tables
    @Override
    public l c() {
        // Both maps are empty because the schema has no views and no shadow tables.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Every table created in a must be listed here.
        return new l(this, _shadowTablesMap, _viewTables, "data", "filter");
    }

    // required type converters per DAO
    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // There is one entry per DAO, and neither DAO needs converters.
        _typeConvertersMap.put(DataDao.class, Collections.emptyList());
        _typeConvertersMap.put(FilterDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public DataDao dataDao() {
        // Double-checked creation: once the field is set, readers skip the lock. The second check
        // inside the lock stops two threads from each building a DAO.
        if (this.dataDao != null) {
            return this.dataDao;
        }
        synchronized (this) {
            if (this.dataDao == null) {
                this.dataDao = new DataDaoImpl(this);
            }
            return this.dataDao;
        }
    }

    @Override
    public FilterDao filterDao() {
        if (this.filterDao != null) {
            return this.filterDao;
        }
        synchronized (this) {
            if (this.filterDao == null) {
                this.filterDao = new FilterDaoImpl(this);
            }
            return this.filterDao;
        }
    }
}
