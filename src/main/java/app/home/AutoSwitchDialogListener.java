/*
 * Handles both buttons of the turn-off confirmation dialog that AutoSwitchListener builds, and
 * tells them apart by kind. Kind 0 (No) sets the auto-wallpaper switch back to checked and closes
 * the dialog. Kind 1 (Yes) saves auto switch as off, resets the related preferences, cancels
 * WorkManager work and hides the auto info views. Both branches cast source to AutoSwitchListener
 * to reach its settings activity.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.WorkManager;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.util.AppUtils;
import app.wallpaper.util.AppPreferences;

public final class AutoSwitchDialogListener implements DialogInterface.OnClickListener {
   // 0 keeps auto switch on, 1 turns it off
   public final int kind;
   public final Object source;

   public AutoSwitchDialogListener(int kind, Object source) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            throw null;
         }
         AppPreferences.getInstance().preferences.edit().putBoolean("auto_switch", false).apply();

         SettingActivity activity = ((AutoSwitchListener) this.source).activity;
         String message = activity.getString(R.string.auto_switch_turned_off);
         AppUtils.showToast(activity, message, Toast.LENGTH_SHORT, null);
         // The interval position, last wallpaper index, tag, content type and display type go back
         // to 0, 0, empty, "MOBILE" and 1, so a later setup starts from these values.
         AppPreferences.getInstance().preferences.edit().putInt("time_interval_position", 0).apply();
         AppPreferences.getInstance().setLastWallpaperIndex(0);
         AppPreferences.getInstance().preferences.edit().putString("selected_tag", "").apply();
         AppPreferences.getInstance().preferences.edit().putString("auto_content_type", "MOBILE").apply();
         AppPreferences.getInstance().setWallpaperDisplayType(1);
         // cancelAllWork cancels every job enqueued with WorkManager, whatever its tag.
         WorkManager.getInstance().cancelAllWork();
         // Auto switch is now off, so its info layout and edit button are hidden.
         LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.auto_info_layout);
         linearLayout.setVisibility(View.GONE);
         Button button = (MaterialButton) activity.findViewById(R.id.edit_btn);
         button.setVisibility(View.GONE);
         dialog.dismiss();
         return;
      }
      // Re-checking the switch fires AutoSwitchListener with checked true while the saved flag is
      // still true, so it opens nothing and the toggle ends where it was.
      SwitchCompat autoswitch = (SwitchMaterial) ((AutoSwitchListener) this.source).activity.findViewById(R.id.auto_wallpaper_switch);
      autoswitch.setChecked(true);
      dialog.dismiss();
   }
}
