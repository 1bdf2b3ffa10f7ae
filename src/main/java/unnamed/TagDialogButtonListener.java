/*
 * The two buttons share this listener type, and the index chooses the action. Cancel closes the
 * dialog and brings the auto-wallpaper switch back in line with the stored preference. Submit
 * takes the typed tag, stores it as the activity's category, and starts fetchWallpaper with the
 * dialog's progress bar and the dialog. It then calls updatePreviews with the same tag.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.wallpaper.util.AppPreferences;

/**
 * Handles the tag dialog's buttons. Index 0 comes from cancel_button and 1 from submit_button.
 */
public final class TagDialogButtonListener implements View.OnClickListener {
    public final int index;
    public final SettingActivity activity;
    public final Dialog dialog;

    public TagDialogButtonListener(int index, SettingActivity activity, Dialog dialog) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                dialog.dismiss();
                // As on a cancelled dialog, the switch goes back off unless auto switch is stored
                // as on.
                if (!AppPreferences.getInstance().isAutoSwitchEnabled()) {
                    ((SwitchMaterial) activity.findViewById(R.id.auto_wallpaper_switch)).setChecked(false);
                }
                break;
            case 1:
                // trim drops surrounding spaces, so " nature " is stored and previewed as
                // "nature", and blank input gives an empty string.
                String tag = ((EditText) dialog.findViewById(R.id.tag_text)).getText().toString().trim();
                activity.category = tag;
                // loadApi stores the results, schedules the work and dismisses the dialog.
                activity.fetchWallpaper((ProgressBar) dialog.findViewById(R.id.tag_progress), dialog);
                activity.updatePreviews(tag);
                break;
            default:
                throw null;
        }
    }
}
