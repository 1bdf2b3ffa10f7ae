/*
 * Handles a long press on a trending item by asking, in a yes/no dialog, whether to download the
 * image. Yes requests the external storage write permission at runtime and hands the outcome to a
 * ShareSaveCallback built around this listener, whose public fields give that callback the adapter
 * and the model. No cancels the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.wallpaper.util.CancelClickListener;
import app.wallpaper.util.ConfirmClickListener;

import com.github.florent37.runtimepermission.RuntimePermission;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;

public final class DownloadLongClickListener implements View.OnLongClickListener {
    public final TrendingAdapter adapter;
    public final DataModel model;

    public DownloadLongClickListener(TrendingAdapter adapter, DataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The adapter's context is a FragmentActivity, which both the dialog here and the
        // permission request below need.
        FragmentActivity context = adapter.context;
        String title = context.getString(R.string.download_image);
        String message = adapter.context.getString(R.string.want_to_download_this_image);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                FragmentActivity context = DownloadLongClickListener.this.adapter.context;
                // Asks for the storage permission before saving
                RuntimePermission request = RuntimePermission.askPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                // Passing this listener rather than the model alone lets the callback reach both
                // the adapter and the model.
                request.ask(new ShareSaveCallback(DownloadLongClickListener.this));
            }
        };
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        // ConfirmClickListener runs the permission handler first and dismisses the dialog after
        // it.
        builder.setPositiveButton(context.getString(R.string.yes), new ConfirmClickListener(onClickListener));
        builder.setNegativeButton(context.getString(R.string.no), CancelClickListener.INSTANCE);
        Dialog dialog = builder.create();
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
