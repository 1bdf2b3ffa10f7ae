/*
 * Shows and hides one indeterminate progress dialog bound to an activity, and offers a yes/no
 * confirmation dialog whose yes button runs the given listener before dismissing. The progress
 * dialog is created once and reused, so showProgress and dismissProgress can be paired any number
 * of times.
 */
package app.wallpaper.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.soltalia.wallpaper.R;

public final class ProgressHelper {
    public ProgressDialog progressDialog;
    public final Activity mContext;

    public ProgressHelper(Activity activity) {
        this.mContext = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    public final void showProgress(String title, String message, boolean cancelable) {
        this.progressDialog.setTitle(title);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(cancelable);
        this.progressDialog.setIndeterminate(true);
        // A finishing activity gets no dialog, which keeps a window from being added to a closing
        // screen.
        if (!this.mContext.isFinishing()) {
            this.progressDialog.show();
        }
    }

    public final void dismissProgress() {
        // Dismissing only while the dialog is shown makes this callable when no progress is
        // visible.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        // Uses the passed context, not mContext, for the builder and the button labels.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.yes), new ConfirmClickListener(onClickListener));
        builder.setNegativeButton(context.getString(R.string.no), CancelClickListener.INSTANCE);
        builder.create().show();
    }
}
