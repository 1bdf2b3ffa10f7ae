/*
 * Opens the settings activity's tag dialog when its view is clicked. This is the same dialog
 * AutoSwitchListener shows when auto switch is turned on.
 */
package app.home;

import android.view.View;

import com.soltalia.wallpaper.activity.SettingActivity;

public final class SettingActionClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public SettingActionClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showTagDialog();
   }
}
