/*
 * Glide callbacks that drive a preview dialog, looking up its views by id on each call. A ready
 * drawable is handed to a second Glide request for the dialog's image view and the set-wallpaper
 * button and preview view are shown; success and failure both hide the progress bar.
 */
package app.wallpaper.extensions;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalia.wallpaper.R;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the preview dialog when the image request finishes: onResourceReady handles the loaded
 * drawable and onLoadFailed handles the failure.
 */
public final class PreviewDialogListener implements RequestListener<Drawable> {
    public final Dialog dialog;
    public final FragmentActivity activity;

    public PreviewDialogListener(Dialog dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (resource != null) {
            try {
                // A new request bound to the activity loads the already decoded drawable into the
                // dialog's image view.
                Glide.with(this.activity).load(resource)
                        .into((ImageView) this.dialog.findViewById(R.id.preview_dialog_image_view));
            } catch (Throwable throwable) {
                // The throwable is wrapped in a discarded Result, so a failed load is swallowed
                // and the views below are still shown.
                kotlin.ResultKt.createFailure(throwable);
            }
            TextView button = (TextView) this.dialog.findViewById(R.id.preview_set_wallpaper_btn);
            Intrinsics.checkNotNullExpressionValue(button, "dialog.preview_set_wallpaper_btn");
            button.setVisibility(View.VISIBLE);
            View previewView = this.dialog.findViewById(R.id.preview_view);
            Intrinsics.checkNotNullExpressionValue(previewView, "dialog.preview_view");
            previewView.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden whether or not a drawable arrived.
        ProgressBar progressBar = (ProgressBar) this.dialog.findViewById(R.id.preview_progress_bar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "dialog.preview_progress_bar");
        progressBar.setVisibility(View.GONE);
        // Returning true tells Glide the listener handled the resource, so Glide does not also
        // deliver it to the original target.
        return true;
    }

    @Override // RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        ProgressBar progressBar = (ProgressBar) this.dialog.findViewById(R.id.preview_progress_bar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "dialog.preview_progress_bar");
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to notify the target of the failure.
        return false;
    }
}
