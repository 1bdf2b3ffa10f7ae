/*
 * Completion handler for the in-app review flow. It reaches the settings screen through its parent
 * ReviewFlowListener and hides the loading GIF there. It runs whether the flow succeeded or failed
 * and ignores the task's result.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import com.soltalia.wallpaper.R;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class HideGifOnCompleteListener<ResultT> implements OnCompleteListener<Void> {
   public final InAppReviewClickListener.ReviewFlowListener parent;

   public HideGifOnCompleteListener(InAppReviewClickListener.ReviewFlowListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onComplete(Task<Void> response) {
      ImageView imageView = (ImageView) this.parent.clickListener.activity.findViewById(R.id.gif_image);
      imageView.setVisibility(View.GONE);
   }
}
