package app.wallpaper.extensions;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalia.wallpaper.R;

import h.d.a.b;
import h.d.a.n.a;
import h.d.a.n.u.r_2;

import p.l.b.p_2;

/**
 * Updates the preview dialog when the image request finishes: a handles the loaded drawable and b
 * handles the failure.
 */
public final class PreviewDialogListener implements h.d.a.r.e {
    public final Dialog dialog;
    public final p_2 activity;

    public PreviewDialogListener(Dialog dialog, p_2 activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // h.d.a.r.e
    public boolean a(Object resource, Object model, h.d.a.r.j.i target, a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // A null drawable leaves the button and preview view as they were, and only the progress
        // bar is hidden.
        if (drawable != null) {
            try {
                b.e(this.activity).n().F(drawable).a(h.d.a.r.f.v(h.d.a.n.u.k.a_4))
                        .D((ImageView) this.dialog.findViewById(R.id.preview_dialog_image_view));
            } catch (Throwable th) {
                q.c.z.a.u(th);
            }
            TextView button = (TextView) this.dialog.findViewById(R.id.preview_set_wallpaper_btn);
            s.q.b.e.d(button, "dialog.preview_set_wallpaper_btn");
            // 0 is View.VISIBLE.
            button.setVisibility(0);
            View findViewById = this.dialog.findViewById(R.id.preview_view);
            s.q.b.e.d(findViewById, "dialog.preview_view");
            findViewById.setVisibility(0);
        }
        // 8 is View.GONE, and the spinner is hidden whether or not a drawable arrived.
        ProgressBar progressBar = (ProgressBar) this.dialog.findViewById(R.id.preview_progress_bar);
        s.q.b.e.d(progressBar, "dialog.preview_progress_bar");
        progressBar.setVisibility(8);
        return true;
    }

    @Override // h.d.a.r.e
    public boolean b(r_2 exception, Object model, h.d.a.r.j.i target, boolean isFirstResource) {
        ProgressBar progressBar = (ProgressBar) this.dialog.findViewById(R.id.preview_progress_bar);
        s.q.b.e.d(progressBar, "dialog.preview_progress_bar");
        progressBar.setVisibility(8);
        return false;
    }
}
