/*
 * Routes a choice made in the device-or-resolution dialog back to the search screen. Index 0 opens
 * the filter sheet in resolution mode and index 1 opens it in device mode. Each branch then sets
 * the activity's isResolution flag to match and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.soltalia.wallpaper.activity.SearchActivity;

public final class DeviceChoiceListener implements View.OnClickListener {
    public final int index;
    public final Object activity;
    public final Object dialog;

    public DeviceChoiceListener(int index, Object activity, Object dialog) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0 or 1 throws NullPointerException.
        switch (index) {
            case 0:
                ((SearchActivity) activity).showFilterSheet(true);
                ((SearchActivity) activity).isResolution = true;
                ((Dialog) dialog).dismiss();
                break;
            case 1:
                ((SearchActivity) activity).showFilterSheet(false);
                ((SearchActivity) activity).isResolution = false;
                ((Dialog) dialog).dismiss();
                break;
            default:
                throw null;
        }
    }
}
