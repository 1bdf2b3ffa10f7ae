package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.CustomDetailActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;

/**
 * Takes the full bitmap for the detail screen and fills in the image, the resolution text and the
 * buttons.
 */
public final class DetailImageTarget extends h.d.a.r.j.c {
   public final CustomDetailActivity activity;

   public DetailImageTarget(CustomDetailActivity activity) {
      super(Integer.MIN_VALUE, Integer.MIN_VALUE);
      this.activity = activity;
   }

   @Override
   public void g(Drawable drawable) {
   }

   @Override
   public void b(Object resource, h.d.a.r.k.b transition) {
      Bitmap bitmap = (Bitmap) resource;
      // A recycled bitmap is ignored entirely, so the progress bar stays visible.
      if (!bitmap.isRecycled()) {
         // The size is read before the image is loaded. For example, 1080 by 1920 shows as "1080
         // x  1920", with two spaces on each side of the x.
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();

         try {
            h.d.a.b.e(this.activity).n().F(bitmap).a(h.d.a.r.f.v(h.d.a.n.u.k.a_4))
                    .D((PhotoView) this.activity.findCachedView(R.id.detailedImageView));
         } catch (Throwable error) {
            q.c.z.a.u(error);
         }

         TextView resolutionText = (TextView) this.activity.findCachedView(R.id.resolution_text);
         resolutionText.setText(width + "  x  " + height);
         // Data types 7 and 9 never get the set-wallpaper button.
         if (this.activity.getDataModel().getDataType() != 7 && this.activity.getDataModel().getDataType() != 9) {
            Button setwpbtn = (MaterialButton) this.activity.findCachedView(R.id.set_wallpaper_button_custom);
            setwpbtn.setVisibility(0);
         }

         ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(R.id.progress_barr);
         progressBar.setVisibility(8);
      }

   }
}
