package app.wallpaper.extensions;

import android.view.View;

import com.soltalia.wallpaper.model.DataModel;

import p.l.b.p_2;
import app.util.a;

public final class SaveClickListener implements View.OnClickListener {
    public final p_2 activity;
    public final DataModel model;

    public SaveClickListener(p_2 activity, DataModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // Only the write-storage permission string is passed here, and saving happens in the
        // callback below.
        new h.c.a.a.a.g(this.activity).c("android.permission.WRITE_EXTERNAL_STORAGE").a(new SaveClickListener.SaveClickListenerCallback(this));
    }

    public static final class SaveClickListenerCallback implements h.c.a.a.a.f {
        final SaveClickListener listener;

        SaveClickListenerCallback(SaveClickListener listener) {
            this.listener = listener;
        }

        @Override // h.c.a.a.a.f
        public final void a(h.c.a.a.a.e result) {
            s.q.b.e.d(result, "result");
            // The model is saved through a.g only when result.a() is true, so otherwise the click
            // has no effect.
            if (result.a()) {
                a.g(this.listener.activity, this.listener.model, "AnimeWall");
            }
        }
    }
}
