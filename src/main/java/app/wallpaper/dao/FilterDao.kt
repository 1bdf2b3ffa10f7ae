/*
 * A Room DAO for the filter table: it reads the rows of one filterType, clears the table and
 * inserts lists under REPLACE. clearFilters takes no type, so a refresh of either type removes the
 * rows of both.
 */
package app.wallpaper.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.soltalia.wallpaper.model.FilterModel

/**
 * Rows of the filter table: filterType 1 brands and devices, 2 resolutions. FilterDaoImpl
 * implements it by hand.
 */
@Dao
interface FilterDao {
    @Query("SELECT * FROM filter WHERE filterType = :filterType")
    suspend fun getFiltersByType(filterType: Int): List<FilterModel>

    @Query("DELETE FROM filter")
    suspend fun clearFilters()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFilters(list: List<FilterModel>)
}
