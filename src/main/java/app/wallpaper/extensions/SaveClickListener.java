/*
 * Hands a DataModel to AppUtils.downloadWallpaper on click, but only after asking for
 * WRITE_EXTERNAL_STORAGE through RuntimePermission; the nested callback receives the answer later
 * and uses the listener's activity and model.
 */
package app.wallpaper.extensions;

import android.view.View;

import com.soltalia.wallpaper.model.DataModel;

import androidx.fragment.app.FragmentActivity;
import app.util.AppUtils;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.RuntimePermission;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SaveClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final DataModel model;

    public SaveClickListener(FragmentActivity activity, DataModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        RuntimePermission.askPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE").ask(new SaveClickListener.SaveClickListenerCallback(this));
    }

    /**
     * Static nested class that keeps the outer listener as a field, so the activity and model
     * reach the callback after the permission answer.
     */
    public static final class SaveClickListenerCallback implements ResponseCallback {
        final SaveClickListener listener;

        SaveClickListenerCallback(SaveClickListener listener) {
            this.listener = listener;
        }

        @Override // ResponseCallback
        public final void onResponse(PermissionResult result) {
            // A null result throws here before isAccepted is read.
            Intrinsics.checkNotNullExpressionValue(result, "result");
            // The model is saved through downloadWallpaper only when result.isAccepted() is true, so
            // otherwise the click has no effect.
            if (result.isAccepted()) {
                AppUtils.downloadWallpaper(this.listener.activity, this.listener.model, "AnimeWall");
            }
        }
    }
}
