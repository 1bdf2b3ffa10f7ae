/*
 * Dialog button handler that cancels the dialog it belongs to; because it keeps no state, one
 * shared instance serves every dialog.
 */
package app.wallpaper.util;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    public CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
