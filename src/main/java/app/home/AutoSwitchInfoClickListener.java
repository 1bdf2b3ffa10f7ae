/*
 * On each click, builds and shows an information dialog about auto switching, using the activity's
 * title and info strings. Its single OK button only dismisses the dialog, through the shared
 * DismissClickListener.
 */
package app.home;

import android.view.View;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AutoSwitchInfoClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public AutoSwitchInfoClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
      String title = this.activity.getString(R.string.auto_switch_wallpaper);
      builder.setTitle(title);
      String message = this.activity.getString(R.string.info_text);
      builder.setMessage(message);
      builder.setPositiveButton(this.activity.getString(R.string.ok), DismissClickListener.INSTANCE);
      builder.show();
   }
}
