package app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.wallpaper.util.CancelClickListener;
import app.wallpaper.util.ConfirmClickListener;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;

/**
 * Long-pressing a trending item asks before downloading; the permission request and save only
 * start after the user picks Yes.
 */
public final class DownloadLongClickListener implements View.OnLongClickListener {
    public final TrendingAdapter fragment;
    public final DataModel model;

    public DownloadLongClickListener(TrendingAdapter fragment, DataModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View v) {
        p.l.b.p_2 context = fragment.context;
        new ProgressDialog(context);
        String title = context.getString(R.string.download_image);
        String download_alert = fragment.context.getString(R.string.want_to_download_this_image);
        String message = download_alert;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // The context is read again from the adapter when Yes is pressed, not when the
                // dialog was built.
                p.l.b.p_2 context = DownloadLongClickListener.this.fragment.context;
                // Asks for the storage permission before saving
                h.c.a.a.a.g request = new h.c.a.a.a.g(context);
                request.c("android.permission.WRITE_EXTERNAL_STORAGE");
                request.a(new ShareSaveCallback(this));
            }
        };
        h.f.a.d.p.b builder = new h.f.a.d.p.b(context);
        AlertController.b params = builder.a_4;
        params.d = title;
        params.f = message;
        params.k = true;
        // Yes runs the permission request and then dismisses the dialog; No cancels it.
        builder.d(context.getString(R.string.yes), new ConfirmClickListener(onClickListener));
        builder.c(context.getString(R.string.no), CancelClickListener.INSTANCE);
        Dialog dialog = builder.a();
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
