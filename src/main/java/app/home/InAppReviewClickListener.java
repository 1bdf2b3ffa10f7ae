/*
 * Starts an in-app review from the settings screen. A click shows a loading GIF and requests
 * review info. The nested ReviewFlowListener then launches the review flow, or hides the GIF again
 * if the request failed. For a launched flow, HideGifOnCompleteListener hides the GIF on
 * completion and MarketFallbackListener opens the store page on failure; both reach the activity
 * through this listener's activity field.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class InAppReviewClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public InAppReviewClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ImageView imageView = (ImageView) this.activity.findViewById(R.id.gif_image);
      imageView.setVisibility(View.VISIBLE);
      // Each click creates a new ReviewManager and hands it to the callback, which launches the
      // flow with that same manager.
      ReviewManager manager = ReviewManagerFactory.create(this.activity);
      // Request a ReviewInfo; fails right away when the Play Store is missing
      Task<ReviewInfo> request = manager.requestReviewFlow();
      ReviewFlowListener requestListener = new ReviewFlowListener(this, manager);
      request.addOnCompleteListener(requestListener);
   }

   /**
    * Launches the review dialog once a ReviewInfo is available, then hides the loading gif
    * or falls back to the store page.
    */
   public static final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
      public final InAppReviewClickListener clickListener;
      /**
       * The manager that produced the ReviewInfo, kept so the flow is launched through it.
       */
      public final ReviewManager manager;

      public ReviewFlowListener(InAppReviewClickListener clickListener, ReviewManager manager) {
         this.clickListener = clickListener;
         this.manager = manager;
      }

      @Override
      public final void onComplete(Task<ReviewInfo> request) {
         // Only a successful request goes on. On failure the loading gif is hidden again.
         if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = this.manager.launchReviewFlow(this.clickListener.activity, reviewInfo);
            HideGifOnCompleteListener hideListener = new HideGifOnCompleteListener<>(this);
            Executor executor = TaskExecutors.MAIN_THREAD;
            // When the flow fails, both this completion listener and the fallback below run, so
            // the GIF is hidden and the store page opens.
            flow.addOnCompleteListener(hideListener);
            flow.addOnFailureListener(executor, new MarketFallbackListener(this));
         } else {
            this.clickListener.activity.findViewById(R.id.gif_image).setVisibility(View.GONE);
         }

      }
   }
}
