/*
 * A Room DAO over one dataType at a time: getByType reads its rows, deleteByType clears them, and
 * insertAll writes new rows, replacing any row whose key already exists.
 */
package app.wallpaper.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.soltalia.wallpaper.model.DataModel

/**
 * Rows of the data table, one cached list per dataType. DataDaoImpl implements it by hand.
 */
@Dao
interface DataDao {
    @Query("SELECT * FROM data WHERE dataType = :dataType")
    suspend fun getByType(dataType: Int): List<DataModel>

    @Query("DELETE FROM data WHERE dataType = :dataType")
    suspend fun deleteByType(dataType: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<DataModel>)
}
