/*
 * Checks the DAO that stores rows grouped by an integer dataType. The single test inserts three
 * rows, reads them back per type through rows(), deletes one type, then updates one row and
 * re-inserts it. Every suspend DAO call is run to its end with runBlocking on an empty coroutine
 * context, so the steps happen strictly in order. rows() renders each row as a comparable string.
 */
package app.wallpaper.dao;

import static org.junit.Assert.assertEquals;

import com.soltalia.wallpaper.App;
import com.soltalia.wallpaper.model.DataModel;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data table's rows by dataType: select, delete and insert (a row read back is replaced, not doubled). */
@RunWith(RobolectricTestRunner.class)
public class DataDaoTest {
    /**
     * Each test method gets its own instance, so the DAO is fetched afresh from App's database for
     * every test.
     */
    final DataDao dao = App.getAppDatabase().dataDao();

    @Test
    public void rowsAreSelectedDeletedAndReplacedByType() throws Exception {
        // Two rows go in under type 1 and one under type 2. Goku gets null views, which checks
        // that a missing count survives the round trip.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.insertAll(List.of(
                row("Naruto", 5, 1), row("Goku", null, 1), row("Luffy", 7, 2)), c));
        // Rows come back in insertion order. Goku's null views print as "null" through string
        // concatenation.
        assertEquals("[Naruto Naruto.jpg 5 1, Goku Goku.jpg null 1]", rows(1));
        assertEquals("[Luffy Luffy.jpg 7 2]", rows(2));

        // Only type 1 is deleted, so Luffy under type 2 must still be there for the next step.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.deleteByType(1, c));
        assertEquals("[]", rows(1));
        // Luffy is read back rather than rebuilt, so the object carries whatever identity
        // getByType gave it. That identity lets the second insertAll overwrite the row.
        List<DataModel> luffy = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.getByType(2, c));
        luffy.get(0).setViews(8);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.insertAll(luffy, c));
        // Exactly one Luffy row with the new count proves the re-insert overwrote the row instead
        // of adding one.
        assertEquals("[Luffy Luffy.jpg 8 2]", rows(2));
    }

    /**
     * The thumbnail is derived from the title, so "Naruto" gets "Naruto.jpg", and the expected
     * strings can be written from the title alone.
     */
    static DataModel row(String title, Integer views, int dataType) {
        DataModel m = new DataModel();
        m.setTitle(title);
        m.setThumbnail(title + ".jpg");
        m.setViews(views);
        m.setDataType(dataType);
        return m;
    }

    /**
     * Each row is joined as title, thumbnail, views and type with single spaces, and List.toString
     * wraps the rows in brackets with ", ". Luffy gives "[Luffy Luffy.jpg 7 2]", and an empty type
     * gives "[]".
     */
    String rows(int dataType) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (DataModel m : BuildersKt.<List<DataModel>>runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.getByType(dataType, c))) {
            rows.add(m.getTitle() + " " + m.getThumbnail() + " " + m.getViews() + " " + m.getDataType());
        }
        return rows.toString();
    }
}
