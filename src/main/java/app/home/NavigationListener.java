/*
 * Bottom navigation handler for the main screen. Each of the five known items records its category
 * as the last fragment in preferences and swaps the header fragment through
 * MainActivity.replaceHeaderFragment. Wallpaper, art and meme get a new fragment on every
 * selection, while avatars and GIFs reuse instances held by the activity.
 */
package app.home;

import android.view.MenuItem;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.wallpaper.extensions.Category;
import app.art.ArtFragment;
import app.art.HomeFragment;
import app.art.MemeFragment;
import app.wallpaper.util.AppPreferences;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   public final MainActivity activity;

   public NavigationListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == R.id.navigation_wallpaper) {
         AppPreferences.getInstance().setLastFragment(Category.WALLPAPER);
         MainActivity.replaceHeaderFragment(this.activity, new HomeFragment());
      } else if (id == R.id.navigation_avatars) {
         AppPreferences.getInstance().setLastFragment(Category.AVATARS);
         MainActivity.replaceHeaderFragment(this.activity, this.activity.avatarFragment);
      } else if (id == R.id.navigation_art) {
         AppPreferences.getInstance().setLastFragment(Category.ART);
         MainActivity.replaceHeaderFragment(this.activity, new ArtFragment());
      } else if (id == R.id.navigation_memes) {
         AppPreferences.getInstance().setLastFragment(Category.MEME);
         MainActivity.replaceHeaderFragment(this.activity, new MemeFragment());
      } else if (id == R.id.navigation_gifs) {
         AppPreferences.getInstance().setLastFragment(Category.GIFS);
         MainActivity.replaceHeaderFragment(this.activity, this.activity.gifsFragment);
      }

      // True is returned for every id, unknown ones included, so the tapped item is shown as
      // selected even when no fragment is replaced.
      return true;
   }
}
