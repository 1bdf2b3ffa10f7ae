package app.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

/**
 * Starts the in-app review. It shows a loading gif, requests a ReviewInfo and, once that arrives,
 * launches the review dialog.
 */
public final class InAppReviewClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public InAppReviewClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ImageView imageView = (ImageView) this.activity.findCachedView(R.id.gif_image);
      imageView.setVisibility(0);
      Context context = this.activity;
      int wrapperFlag = PlayCoreDialogWrapperActivity.f;
      h.f.a.d.a.Q(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1);
      Context applicationContext = context.getApplicationContext();
      // Falls back to the activity itself when there is no application context.
      Context reviewContext = applicationContext != null ? applicationContext : context;

      h.f.a.e.a.f.c manager = new h.f.a.e.a.f.c(new h.f.a.e.a.f.h_2(reviewContext));
      // Request a ReviewInfo; fails right away when the Play Store is missing
      h.f.a.e.a.f.h_2 reviewService = manager.a;
      h.f.a.e.a.d.f logger = h.f.a.e.a.f.h_2.c;
      logger.b(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
      h.f.a.e.a.h.r_2 request;
      // With no service, the request is completed with an error at once. The listener attached
      // below still runs against it.
      if (reviewService.a == null) {
         logger.b(6, "Play Store app is either not installed or not the official version", new Object[0]);
         h.f.a.e.a.f.e error = new h.f.a.e.a.f.e();
         request = new h.f.a.e.a.h.r_2();
         request.c(error);
      } else {
         h.f.a.e.a.h.n_2 requestSource = new h.f.a.e.a.h.n_2<>();
         reviewService.a.a(new h.f.a.e.a.f.f(reviewService, requestSource, requestSource));
         request = requestSource.a;
      }
      // ReviewFlowListener gets the request result. Only a successful one leads to the review
      // dialog.
      ReviewFlowListener requestListener = new ReviewFlowListener(this, manager);
      Executor executor = h.f.a.e.a.h.e.a;
      request.b.a(new h.f.a.e.a.h.g<>(executor, requestListener));
      request.d();
   }

   /**
    * Launches the review dialog once a ReviewInfo is available, then hides the loading gif
    * or falls back to the store page.
    */
   public static final class ReviewFlowListener implements h.f.a.e.a.h.a<ReviewInfo> {
      public final InAppReviewClickListener clickListener;
      public final h.f.a.e.a.f.c manager;

      public ReviewFlowListener(InAppReviewClickListener clickListener, h.f.a.e.a.f.c manager) {
         this.clickListener = clickListener;
         this.manager = manager;
      }

      @Override
      public final void a(h.f.a.e.a.h.r_2<ReviewInfo> request) {
         // Only a successful request goes on. On failure, nothing here changes the screen.
         if (request.f()) {
            Object result = request.e();
            ReviewInfo reviewInfo = (ReviewInfo) result;
            h.f.a.e.a.f.c reviewManager = this.manager;
            Activity activity = this.clickListener.activity;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            // Carries the activity's current system UI visibility flags into the wrapper activity.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            h.f.a.e.a.h.n_2 flowSource = new h.f.a.e.a.h.n_2<>();
            // The listeners attached below wait on flowSource's request.
            intent.putExtra("result_receiver", new h.f.a.e.a.f.b(reviewManager.b, flowSource));
            activity.startActivity(intent);
            h.f.a.e.a.h.r_2 flow = flowSource.a;
            // When the flow completes the gif is hidden. On failure, MarketFallbackListener also
            // opens the store page.
            HideGifOnCompleteListener hideListener = new HideGifOnCompleteListener<>(this);
            Executor executor = h.f.a.e.a.h.e.a;
            flow.b.a(new h.f.a.e.a.h.g<>(executor, hideListener));
            flow.d();
            flow.b(executor, new MarketFallbackListener(this));
         }

      }
   }
}
