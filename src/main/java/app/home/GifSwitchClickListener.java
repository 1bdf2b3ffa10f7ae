/*
 * Flips the settings screen's GIF switch when the view this listener is attached to is clicked. It
 * reads the switch's current state and sets the opposite.
 */
package app.home;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class GifSwitchClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public GifSwitchClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SwitchCompat gifswitch = (SwitchMaterial) this.activity.findViewById(R.id.gif_switch);
      // setChecked also notifies any listener on the switch, as a direct toggle would.
      gifswitch.setChecked(!gifswitch.isChecked());
   }
}
