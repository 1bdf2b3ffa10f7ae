/*
 * Reacts to the auto-wallpaper switch by comparing its new state with the saved auto-switch flag.
 * Turning the switch on while the flag is off opens the activity's tag dialog. Turning it off
 * while the flag is on asks for confirmation through AutoSwitchDialogListener. When switch and
 * flag already agree, nothing happens, so other code can set the switch without reopening a
 * dialog.
 */
package app.home;

import android.widget.CompoundButton;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.wallpaper.util.AppPreferences;

public final class AutoSwitchListener implements CompoundButton.OnCheckedChangeListener {
   public final SettingActivity activity;

   public AutoSwitchListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      boolean enabled = AppPreferences.getInstance().isAutoSwitchEnabled();
      if (checked) {
         if (!enabled) {
            this.activity.showTagDialog();
         }
      } else if (enabled) {
         // Ask before turning auto switch off; the dialog can only be closed by its buttons
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
         String title = this.activity.getString(R.string.auto_switch_wallpaper);
         builder.setTitle(title);
         String message = this.activity.getString(R.string.want_to_turn_off);
         builder.setMessage(message);
         builder.setNegativeButton(this.activity.getString(R.string.no), new AutoSwitchDialogListener(0, this));
         builder.setPositiveButton(this.activity.getString(R.string.yes), new AutoSwitchDialogListener(1, this));
         builder.setCancelable(false);
         builder.show();
      }

   }
}
