/*
 * Each row's listener carries an index that selects which switch to flip: 0 is theme_switch and 1
 * is auto_wallpaper_switch. The switch is looked up on every tap, so it must exist in the
 * activity's current layout. A tap anywhere on the row therefore has the same effect as tapping
 * the switch itself.
 */
package unnamed;

import android.view.View;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Handles a tap on a settings row by flipping its switch. Index 0 comes from dark_mode_layout and
 * 1 from auto_switch_layout.
 */
public final class SwitchLayoutListener implements View.OnClickListener {
    public final int index;
    public final SettingActivity activity;

    public SwitchLayoutListener(int index, SettingActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SwitchMaterial switchView;
        switch (index) {
            case 0:
                switchView = (SwitchMaterial) activity.findViewById(R.id.theme_switch);
                break;
            case 1:
                switchView = (SwitchMaterial) activity.findViewById(R.id.auto_wallpaper_switch);
                break;
            default:
                throw null;
        }
        // setChecked notifies the switch's own listener, as a tap on the switch would.
        switchView.setChecked(!switchView.isChecked());
    }
}
