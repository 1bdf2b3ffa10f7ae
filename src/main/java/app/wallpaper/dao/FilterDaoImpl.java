/*
 * Carries out FilterDao with Room's coroutine helpers in the same pattern as the data-table DAO.
 * Writes run in a transaction on a precompiled statement, and reads map a pooled query's cursor
 * into FilterModel objects. The insert binds id, title, parentId and filterType in that order, and
 * the read maps the same four columns back. Unlike the data-table insert, id is bound as given,
 * null included, with no nullif step.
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

import com.soltalia.wallpaper.model.FilterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written in the shape Room generates for FilterDao, against the filter table AppDataBase_Impl
 * creates.
 */
public final class FilterDaoImpl implements FilterDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FilterModel> __insertionAdapterOfFilterModel;

    private final SharedSQLiteStatement __preparedStmtOfClearFilters;

    public FilterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFilterModel = new EntityInsertionAdapter<FilterModel>(__db) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that breaks a key constraint replaces the stored row
                // instead of failing the batch.
                return "INSERT OR REPLACE INTO `filter` (`id`,`title`,`parentId`,`filterType`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FilterModel entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                // parentId may be null, and getFiltersByType maps a NULL back to null.
                if (entity.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getParentId());
                }
                // filterType is always bound as a number, so every row can be selected by
                // getFiltersByType.
                statement.bindLong(4, entity.getFilterType());
            }
        };
        this.__preparedStmtOfClearFilters = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM filter";
            }
        };
    }

    @Override
    public Object insertFilters(final List<FilterModel> list, final Continuation<? super Unit> $completion) {
        // The true flag puts this on Room's transaction path, and the caller suspends until the
        // batch commits or fails.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list is written in one transaction, so a throw from any row leaves
                    // the table as it was.
                    __insertionAdapterOfFilterModel.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clearFilters(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The DELETE takes no bindings, so it runs straight after acquire, and the outer
                // finally gives it back even if the transaction fails.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearFilters.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // A single statement removes every filter row of every type.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfClearFilters.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getFiltersByType(final int filterType, final Continuation<? super List<FilterModel>> $completion) {
        // The query is bound before execution and released in the callable's finally, after the
        // cursor has been closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter WHERE filterType = ?", 1);
        _statement.bindLong(1, filterType);
        // Cancelling the calling coroutine cancels the query in SQLite through this signal.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FilterModel>>() {
            @Override
            public List<FilterModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looking columns up by name throws if one is missing, instead of reading the
                    // wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfFilterType = CursorUtil.getColumnIndexOrThrow(_cursor, "filterType");
                    final List<FilterModel> _result = new ArrayList<FilterModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FilterModel _item = new FilterModel();
                        // Unlike the data table's id, this id is nullable, so a NULL id is read
                        // back as null.
                        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setParentId(_cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getInt(_cursorIndexOfParentId));
                        // filterType is read with no null check, matching how insertFilters always
                        // binds it.
                        _item.setFilterType(_cursor.getInt(_cursorIndexOfFilterType));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor and the query are both returned even if building a FilterModel
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
