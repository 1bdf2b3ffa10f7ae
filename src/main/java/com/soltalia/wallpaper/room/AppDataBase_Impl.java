/*
 * Implements the Room database for two tables, data and filter. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and checks the tables and, on each open, stores the
 * database, initialises the invalidation tracker and runs the registered callbacks; the helper
 * itself comes from the configured factory. The DAO getters build each DAO on first use and then
 * return the same instance, using double-checked locking on volatile fields. clearAllTables
 * empties both tables inside one transaction.
 */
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

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The CREATE statements, the expected column maps in onValidateSchema and the table names given
 * to the InvalidationTracker describe the same schema and must change together.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
     * reading it on the unlocked fast path.
     */
    public volatile DataDao dataDao;
    public volatile FilterDao filterDao;

    // builds the open helper for the database configuration
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 63 is the schema version RoomOpenHelper compares with the stored one to choose between
        // creating and migrating; the first string after the delegate is the identity hash and
        // must equal the value inserted in createAllTables, the second is the legacy hash.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(63) {
            // creates all tables
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT makes SQLite hand out ever larger ids and never reuse one from a
                // deleted row; besides id, only dataType is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `link` TEXT, `thumbnail` TEXT, `views` INTEGER, `dataType` INTEGER NOT NULL)");
                // The table-level INTEGER PRIMARY KEY makes id the rowid, so a row inserted with a
                // null id gets one from SQLite; without AUTOINCREMENT, the id of a deleted last
                // row can be handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filter` (`id` INTEGER, `title` TEXT, `parentId` INTEGER, `filterType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id with OR REPLACE keeps exactly one row in the master table however
                // often creation runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f00bc3c9df36507ae1a27e8f869d20c')");
            }

            // drops all tables
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is left in place here; createAllTables replaces its row when
                // the tables are rebuilt.
                _db.execSQL("DROP TABLE IF EXISTS `data`");
                _db.execSQL("DROP TABLE IF EXISTS `filter`");
                // Each registered callback is only checked for null here, after both tables are
                // gone; requireNonNull throws on a null entry.
                List<? extends RoomDatabase.Callback> list = AppDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int _size = list.size();
                    int _i = 0;
                    while (true) {
                        if (_i >= _size) {
                            break;
                        }
                        Objects.requireNonNull(AppDataBase_Impl.this.mCallbacks.get(_i));
                        _i++;
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // As in dropAllTables, the loop only checks each callback entry for null and
                // invokes nothing on it.
                List<? extends RoomDatabase.Callback> list = AppDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int _size = list.size();
                    int _i = 0;
                    while (true) {
                        if (_i >= _size) {
                            break;
                        }
                        Objects.requireNonNull(AppDataBase_Impl.this.mCallbacks.get(_i));
                        _i++;
                    }
                }
            }

            // stores the opened database and notifies the callbacks
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the tracker and the callbacks run, so the field is already
                // set when they are called.
                AppDataBase_Impl.this.mDatabase = _db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = AppDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int _size = list.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Callbacks run in list order after the tracker is initialised; an
                        // exception from one skips the rest and propagates out of onOpen.
                        AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // drops the FTS content sync triggers
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Names are gathered and the cursor closed before any DROP runs, so no statement
                // executes while the query cursor is open; finally closes it even if reading
                // fails.
                ArrayList<String> _triggerNames = new ArrayList<>();
                Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggerNames.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _name : _triggerNames) {
                    // Only triggers with this prefix are dropped; any other trigger in the
                    // database is kept through migration.
                    if (_name.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + _name);
                    }
                }
            }

            // validates the schema of both tables
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsData = new HashMap<>(6);
                // Arguments are name, type, NOT NULL flag, primary key position (1 for id, 0
                // otherwise), default value and created-from marker; each must mirror the CREATE
                // statement or the comparison below fails.
                _columnsData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsData.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
                _columnsData.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsData.put("views", new TableInfo.Column("views", "INTEGER", false, 0, null, 1));
                _columnsData.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesData = new HashSet<>(0);
                TableInfo _infoData = new TableInfo("data", _columnsData, _foreignKeysData, _indicesData);
                // TableInfo.read reads the live table, so any difference in columns, foreign keys
                // or indices makes equals false and the result invalid, with expected and found
                // schemas in the message.
                TableInfo _existingData = TableInfo.read(_db, "data");
                if (!_infoData.equals(_existingData)) {
                    return new RoomOpenHelper.ValidationResult(false, "data(com.soltalia.wallpaper.model.DataModel).\n Expected:\n" + _infoData + "\n Found:\n" + _existingData);
                }
                HashMap<String, TableInfo.Column> _columnsFilter = new HashMap<>(4);
                // NOT NULL is false here, matching the plain INTEGER id of the filter table,
                // whereas the data id above is true.
                _columnsFilter.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsFilter.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFilter.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0, null, 1));
                _columnsFilter.put("filterType", new TableInfo.Column("filterType", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFilter = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFilter = new HashSet<>(0);
                TableInfo _infoFilter = new TableInfo("filter", _columnsFilter, _foreignKeysFilter, _indicesFilter);
                TableInfo _existingFilter = TableInfo.read(_db, "filter");
                if (!_infoFilter.equals(_existingFilter)) {
                    return new RoomOpenHelper.ValidationResult(false, "filter(com.soltalia.wallpaper.model.FilterModel).\n Expected:\n" + _infoFilter + "\n Found:\n" + _existingFilter);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5f00bc3c9df36507ae1a27e8f869d20c", "ff644294a563146e88b1e1281f8e59e9");
        Context context = config.context;
        String name = config.name;
        // A configuration without a context is rejected before the factory is called; name may be
        // null, which the framework SQLite helper treats as an in-memory database.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured open helper factory builds the helper
        SupportSQLiteOpenHelper.Factory factory = config.sqliteOpenHelperFactory;
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    // invalidation tracker for the data and filter tables
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The schema has no FTS shadow tables and no views, so both maps stay empty.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Every table created in createAllTables must be listed here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "data", "filter");
    }

    // deletes the rows of both tables
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database was built to allow main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction: if the second fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back the first.
            super.beginTransaction();
            // Deleting rows keeps the AUTOINCREMENT counter, so after clearing a table whose last
            // id was 100 the next inserted row gets 101, not 1.
            _db.execSQL("DELETE FROM `data`");
            _db.execSQL("DELETE FROM `filter`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // required type converters per DAO
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Neither DAO uses a type converter, so each maps to an empty list.
        _typeConvertersMap.put(DataDao.class, Collections.emptyList());
        _typeConvertersMap.put(FilterDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public DataDao dataDao() {
        // Fast path without locking; once set, every later call returns the same DAO instance.
        if (this.dataDao != null) {
            return this.dataDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and entering synchronized; without it two DAOs could be built.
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
            // Same double-checked creation as dataDao on the same monitor, so the two getters also
            // wait on each other during first creation.
            if (this.filterDao == null) {
                this.filterDao = new FilterDaoImpl(this);
            }
            return this.filterDao;
        }
    }
}
