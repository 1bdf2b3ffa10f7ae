package app.home;

import android.widget.ImageView;

import com.soltalia.wallpaper.R;

/**
 * Hides the loading gif when the review flow completes. The response itself is never inspected.
 */
public final class HideGifOnCompleteListener<ResultT> implements h.f.a.e.a.h.a<Void> {
   public final InAppReviewClickListener.ReviewFlowListener parent;

   public HideGifOnCompleteListener(InAppReviewClickListener.ReviewFlowListener parent) {
      this.parent = parent;
   }

   @Override
   public final void a(h.f.a.e.a.h.r_2<Void> response) {
      ImageView imageView = (ImageView) this.parent.clickListener.activity.findCachedView(R.id.gif_image);
      imageView.setVisibility(8);
   }
}
