/*
 * Puts the settings screen's auto-switch toggle back to off when a dialog is cancelled while auto
 * switch has not been saved as enabled.
 */
package app.home;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.wallpaper.util.AppPreferences;

public final class AutoSwitchCancelListener implements DialogInterface.OnCancelListener {
   public final SettingActivity activity;

   public AutoSwitchCancelListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // The stored flag decides this, not the switch state. When auto switch is saved as enabled,
      // the toggle is left as it is.
      if (!AppPreferences.getInstance().isAutoSwitchEnabled()) {
         SwitchCompat autoswitch = (SwitchMaterial) this.activity.findViewById(R.id.auto_wallpaper_switch);
         autoswitch.setChecked(false);
      }

   }
}
