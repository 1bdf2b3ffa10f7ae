/*
 * Handles a tap on the download row of a long-press bottom sheet. It shows a cancelable
 * confirmation dialog, and only the positive button goes on to request the write-external-storage
 * permission. The permission result goes to a DownloadDismissCallback built from this listener.
 * That callback reads the three public fields to download the model and then close the sheet.
 */
package app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.wallpaper.util.CancelClickListener;
import app.wallpaper.util.ConfirmClickListener;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.github.florent37.runtimepermission.RuntimePermission;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DownloadClickListener implements View.OnClickListener {
    public DownloadClickListener(FragmentActivity context, DataModel model, BottomSheetDialog dialog) {
        this.context = context;
        this.model = model;
        this.dialog = dialog;
    }

    /**
     * Public and final because DownloadDismissCallback reads the activity, model and sheet
     * straight from this listener after the permission result arrives.
     */
    public final FragmentActivity context;
    public final DataModel model;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.context;
        String title = activity.getString(R.string.download_image);
        String message = this.context.getString(R.string.want_to_download_this_image);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission is requested only from the confirm button, so backing out of the
                // dialog never shows a system permission prompt.
                RuntimePermission
                        .askPermission(DownloadClickListener.this.context, "android.permission.WRITE_EXTERNAL_STORAGE")
                        .ask(new DownloadDismissCallback(DownloadClickListener.this));
            }
        };

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.yes), new ConfirmClickListener(listener));
        builder.setNegativeButton(activity.getString(R.string.no), CancelClickListener.INSTANCE);
        Dialog alertDialog = builder.create();

        alertDialog.show();
    }
}
