/*
 * Runs the three data-table operations through Room's coroutine bridge; each is a Callable handed
 * to CoroutinesRoom.execute together with the caller's continuation. The writes wrap their
 * statement in a transaction that is always ended in finally, so a failure rolls back instead of
 * leaving the table half written. The insert and delete statements are compiled once in the
 * constructor and reused. Each read acquires a pooled query and releases it along with its cursor.
 * A DataModel read back carries the same six columns that the insert binds.
 */
package app.wallpaper.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltalia.wallpaper.model.DataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written in the shape Room generates for DataDao. The columns are those AppDataBase_Impl creates
 * for the data table; tags is not stored.
 */
public final class DataDaoImpl implements DataDao {
    private final RoomDatabase __db;

    /**
     * Binds one DataModel per row into the INSERT OR REPLACE statement; insert(items) reuses that
     * one statement for the whole list.
     */
    private final EntityInsertionAdapter<DataModel> __insertionAdapterOfDataModel;

    /**
     * acquire hands out the compiled DELETE, and every acquire must be followed by release so the
     * statement can be used again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public DataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDataModel = new EntityInsertionAdapter<DataModel>(__db) {
            @Override
            protected String createQuery() {
                // id 0 is bound as NULL, so the row gets a new AUTOINCREMENT id.
                return "INSERT OR REPLACE INTO `data` (`id`,`title`,`link`,`thumbnail`,`views`,`dataType`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DataModel entity) {
                // The bind indexes must match the column order in createQuery: id, title, link,
                // thumbnail, views, dataType.
                statement.bindLong(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getLink() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLink());
                }
                if (entity.getThumbnail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getThumbnail());
                }
                // A null views is bound as NULL, and getByType reads it back as null rather than
                // 0.
                if (entity.getViews() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getViews());
                }
                // dataType is always bound as a number, so every row has a type that getByType and
                // deleteByType can match.
                statement.bindLong(6, entity.getDataType());
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM data WHERE dataType = ?";
            }
        };
    }

    @Override
    public Object insertAll(final List<DataModel> items, final Continuation<? super Unit> $completion) {
        // inTransaction is true, so Room runs the block on its transaction dispatcher, and the
        // caller suspends until the block commits or throws.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction. If any item throws,
                    // setTransactionSuccessful is skipped and none of the rows are kept.
                    __insertionAdapterOfDataModel.insert(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByType(final int dataType, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire happens before the transaction, and release sits in the outer finally,
                // so the statement is returned even when beginTransaction or the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
                _stmt.bindLong(1, dataType);
                try {
                    __db.beginTransaction();
                    try {
                        // Deleting a type that has no rows changes nothing and still completes
                        // normally.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByType.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getByType(final int dataType, final Continuation<? super List<DataModel>> $completion) {
        // The query is acquired and bound before execution and is released only in the callable's
        // finally, so it stays alive until the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM data WHERE dataType = ?", 1);
        _statement.bindLong(1, dataType);
        // With this signal, cancelling the calling coroutine also cancels the running SQLite
        // query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means a plain read, run outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DataModel>>() {
            @Override
            public List<DataModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so their order in the table does not matter; a
                    // missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
                    // The list is sized from the row count, so a type with no rows gives an empty
                    // list, never null.
                    final List<DataModel> _result = new ArrayList<DataModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DataModel _item = new DataModel();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setLink(_cursor.isNull(_cursorIndexOfLink) ? null : _cursor.getString(_cursorIndexOfLink));
                        _item.setThumbnail(_cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail));
                        // A row whose views is NULL yields getViews() == null, which matches how
                        // insertAll binds a null count.
                        _item.setViews(_cursor.isNull(_cursorIndexOfViews) ? null : _cursor.getInt(_cursorIndexOfViews));
                        _item.setDataType(_cursor.getInt(_cursorIndexOfDataType));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and then the query released, so both are returned even
                    // when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
