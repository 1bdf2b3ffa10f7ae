/*
 * Failure handler for a launched review flow. It hides the settings screen's loading GIF and sends
 * the user to this app's store listing, built from the package name. It tries a market: URI first
 * and falls back to the web store address if no app handles it.
 */
package app.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.soltalia.wallpaper.R;
import com.google.android.play.core.tasks.OnFailureListener;

public final class MarketFallbackListener implements OnFailureListener {
   public final InAppReviewClickListener.ReviewFlowListener parent;

   public MarketFallbackListener(InAppReviewClickListener.ReviewFlowListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onFailure(Exception exception) {
      ImageView imageView = (ImageView) this.parent.clickListener.activity.findViewById(R.id.gif_image);
      imageView.setVisibility(View.GONE);
      Activity activity = this.parent.clickListener.activity;
      Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
      Intent playIntent = new Intent("android.intent.action.VIEW", marketUri);
      // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
      // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
      playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

      try {
         activity.startActivity(playIntent);
      } catch (ActivityNotFoundException notFound) {
         // No store app installed: open the store page in a browser
         activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
      }

   }
}
