/*
 * Wraps a dialog button handler so the dialog is dismissed after the handler runs; if the wrapped
 * handler throws, the dismiss is skipped.
 */
package app.wallpaper.util;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public ConfirmClickListener(DialogInterface.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.listener.onClick(dialogInterface, which);
        dialogInterface.dismiss();
    }
}
