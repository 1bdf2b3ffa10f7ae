/*
 * Applies the theme switch in SettingActivity. It stores the state under "theme", then replaces
 * the screen with a new instance using a fade.
 */
package app.home;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;

public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public ThemeSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final SettingActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ImageView gifImage = (ImageView) activity.findViewById(R.id.gif_image);
        gifImage.setVisibility(View.VISIBLE);

        AppPreferences
                .getInstance()
                .preferences
                .edit()
                .putBoolean("theme", isChecked)
                .apply();

        // The preference is saved first, so the new instance reads the updated theme; finish plus
        // startActivity rebuilds the screen rather than updating it in place.
        activity.finish();
        activity.startActivity(new Intent(activity, SettingActivity.class));
        // Replaces the default window transition with a fade-in and fade-out.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
