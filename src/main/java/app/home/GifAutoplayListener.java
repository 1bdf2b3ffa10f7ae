/*
 * Saves the GIF autoplay switch state under the "gif_autoplay" preference and posts a
 * GifChangedEvent on the default EventBus so subscribers can react. One stateless instance is
 * shared.
 */
package app.home;

import android.widget.CompoundButton;

import org.greenrobot.eventbus.EventBus;

import app.wallpaper.core.event.GifChangedEvent;
import app.wallpaper.util.AppPreferences;

public final class GifAutoplayListener implements CompoundButton.OnCheckedChangeListener {
   public static final GifAutoplayListener INSTANCE = new GifAutoplayListener();

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      AppPreferences.getInstance().preferences.edit().putBoolean("gif_autoplay", checked).apply();
      EventBus.getDefault().post(new GifChangedEvent());
   }
}
