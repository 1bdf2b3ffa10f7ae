package app.home;

import android.view.View;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;

/**
 * Shows an information dialog about auto switch. Its OK button only dismisses and changes no
 * setting.
 */
public final class AutoSwitchInfoClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public AutoSwitchInfoClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      h.f.a.d.p.b builder = new h.f.a.d.p.b(this.activity);
      String title = this.activity.getString(R.string.auto_switch_wallpaper);
      builder.a_4.d = title;
      String message = this.activity.getString(R.string.info_text);
      builder.a_4.f = message;
      builder.d(this.activity.getString(R.string.ok), DismissClickListener.INSTANCE);
      builder.b();
   }
}
