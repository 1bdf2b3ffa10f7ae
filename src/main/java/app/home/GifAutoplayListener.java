package app.home;

import android.widget.CompoundButton;

import app.core.wallpaper.event.GifAutoplayEvent;
import app.wallpaper.util.AppPreferences;

public final class GifAutoplayListener implements CompoundButton.OnCheckedChangeListener {
   /**
    * The listener has no state, so one shared instance serves every switch.
    */
   public static final GifAutoplayListener INSTANCE = new GifAutoplayListener();

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      AppPreferences.getInstance().preferences.edit().putBoolean("gif_autoplay", checked).apply();
      // The preference is saved before the event is posted, so receivers that read it see the new
      // value.
      v.a.a.c.b().f(new GifAutoplayEvent());
   }
}
