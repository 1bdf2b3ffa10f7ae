/*
 * Builds an ACTION_SEND intent whose text is a store link ending in getPackageName(), so the link
 * follows the package the app is installed under. The intent is started directly with no chooser
 * around it, so the system's own resolution decides how a share target is picked.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.soltalia.wallpaper.activity.SettingActivity;

/**
 * Shares the app's store page as plain text through ACTION_SEND.
 */
public final class ShareAppListener implements View.OnClickListener {
   public final SettingActivity activity;

   public ShareAppListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
      intent.setType("text/plain");
      activity.startActivity(intent);
   }
}
