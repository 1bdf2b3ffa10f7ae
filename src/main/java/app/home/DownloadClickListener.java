/*
 * Handles the download button on the detail screen. If write-external-storage permission is
 * already granted, it passes the current data model and the "AnimeWall" string to
 * AppUtils.downloadWallpaper. Otherwise it hands off to the activity's storage permission
 * launcher.
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soltalia.wallpaper.activity.CustomDetailActivity;

import app.util.AppUtils;

public final class DownloadClickListener implements View.OnClickListener {
   public final CustomDetailActivity activity;

   public DownloadClickListener(CustomDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Context context = this.activity.context;
      // Without the permission, this click only launches the permission request and saves nothing.
      if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
         CustomDetailActivity detailActivity = this.activity;
         AppUtils.downloadWallpaper(detailActivity, detailActivity.getDataModel(), "AnimeWall");
      } else {
         this.activity.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
      }

   }
}
