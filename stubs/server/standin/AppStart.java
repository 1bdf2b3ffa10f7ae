// The start: Robolectric runs App and the launcher MainActivity against the stand-in server (StandInHost), lets the
// home lists load, prints each list's item titles and saves a PNG of the screen as target/app-start.png.
// Run with: mvn test -Dtest=AppStart   (not named *Test, so the ordinary test run leaves it out)
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.soltalia.wallpaper.activity.MainActivity;
import com.soltalia.wallpaper.model.DataModel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInHost.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        View decor = Robolectric.buildActivity(MainActivity.class, launcher).setup().get().getWindow().getDecorView();
        // the lists load on background threads and land on the main looper: run both until nothing changes for 3 s (60 s at most)
        String shown = "";
        for (int i = 0, stable = 0; i < 600 && stable < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String now = lists(decor, new StringBuilder()).toString();
            stable = now.equals(shown) && now.contains("  - ") ? stable + 1 : 0;
            shown = now;
        }
        System.out.print(shown);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** Each shown list: its id, then the titles its adapter holds. */
    static StringBuilder lists(View view, StringBuilder out) throws IllegalAccessException {
        if (view instanceof RecyclerView && view.isShown()) {
            out.append(view.getId() == View.NO_ID ? "list" : view.getResources().getResourceEntryName(view.getId())).append(":\n");
            Object adapter = ((RecyclerView) view).getAdapter();
            for (Class<?> c = adapter == null ? Object.class : adapter.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    Object items = List.class.isAssignableFrom(f.getType()) ? f.get(adapter) : null;
                    for (Object item : items == null ? List.of() : (List<?>) items) {
                        if (item instanceof DataModel) out.append("  - ").append(((DataModel) item).getTitle()).append('\n');
                    }
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
