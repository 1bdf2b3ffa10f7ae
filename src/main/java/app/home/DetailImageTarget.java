/*
 * Glide target that receives the detail image and fills the detail screen with it. When a bitmap
 * that is not recycled arrives, it is loaded into the zoomable PhotoView and its pixel size goes
 * to the resolution label. The set-wallpaper button is shown for types other than avatar and meme,
 * and the progress bar is hidden. A recycled bitmap changes nothing, so the progress bar stays
 * visible.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.soltalia.wallpaper.model.DataModelKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;

import kotlin.ResultKt;

public final class DetailImageTarget extends CustomTarget<Bitmap> {
   public final CustomDetailActivity activity;

   public DetailImageTarget(CustomDetailActivity activity) {
      // SIZE_ORIGINAL on both sides asks Glide not to scale the image, so the width and height
      // shown are the source image's own.
      super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
      this.activity = activity;
   }

   @Override
   public void onLoadCleared(Drawable drawable) {
   }

   @Override
   public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
      if (!bitmap.isRecycled()) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();

         try {
            Glide.with(this.activity).load(bitmap)
                    .into((PhotoView) this.activity.findViewById(R.id.detailedImageView));
         } catch (Throwable error) {
            ResultKt.createFailure(error);
         }

         TextView resolutionText = (TextView) this.activity.findViewById(R.id.resolution_text);
         // For a 1080 by 2340 image the label reads "1080  x  2340", with two spaces on each side
         // of the x.
         resolutionText.setText(width + "  x  " + height);
         // Avatars and memes never get the set-wallpaper button.
         if (this.activity.getDataModel().getDataType() != DataModelKt.DATA_TYPE_AVATAR && this.activity.getDataModel().getDataType() != DataModelKt.DATA_TYPE_MEME) {
            Button setwpbtn = (MaterialButton) this.activity.findViewById(R.id.set_wallpaper_button_custom);
            setwpbtn.setVisibility(View.VISIBLE);
         }

         ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.progress_barr);
         progressBar.setVisibility(View.GONE);
      }

   }
}
