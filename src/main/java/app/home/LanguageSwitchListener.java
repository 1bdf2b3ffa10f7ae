/*
 * Handles the system-language switch in SettingActivity. It stores the new state under the
 * "system_language" preference, then disables or re-enables the manual language row. When checked,
 * the row stops taking taps and both its texts turn the secondary color. When unchecked, the row
 * is clickable again, its value text gets the primary color and its heading the detail color.
 */
package app.home;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;

public final class LanguageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public LanguageSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final SettingActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the change is readable before it is saved.
        AppPreferences
                .getInstance()
                .preferences
                .edit()
                .putBoolean("system_language", isChecked)
                .apply();

        if (isChecked) {
            RelativeLayout relativeLayout = (RelativeLayout)
                    activity.findViewById(R.id.language_layout);
            // While the system language is followed, the manual language row cannot be opened.
            relativeLayout.setClickable(false);
            ((TextView) activity.findViewById(R.id.selected_language_text))
                    .setTextColor(ContextCompat.getColor(activity, R.color.textSecondary));
            ((TextView) activity.findViewById(R.id.selected_language_heading))
                    .setTextColor(ContextCompat.getColor(activity, R.color.textSecondary));
        } else {
            RelativeLayout relativeLayout = (RelativeLayout)
                    activity.findViewById(R.id.language_layout);
            // The colors set in this branch differ for the two texts, unlike the checked branch,
            // which gives both the same secondary color.
            relativeLayout.setClickable(true);
            ((TextView) activity.findViewById(R.id.selected_language_text))
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            ((TextView) activity.findViewById(R.id.selected_language_heading))
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorDetailText));
        }
    }
}
