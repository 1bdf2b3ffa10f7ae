/*
 * Handles a tap on one of the six buttons of the language dialog that SettingsClickListener
 * builds. The index names the tapped language. onClick looks up all six buttons in the dialog and
 * calls SettingActivity.changeLanguage with the dialog, then the tapped button, then the other
 * five buttons, and last the matching language code. The activity and dialog are held as Object
 * and cast on every click, so they must be a SettingActivity and a Dialog whose content holds
 * those six button ids.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.button.MaterialButton;

public final class LanguageClickListener implements View.OnClickListener {
    /**
     * Index 0 is english_layout with "en", 1 french_layout with "fr", 2 spanish_layout with "es",
     * 3 portuguese_layout with "pt", 4 indonasia_layout with "in" and 5 filpino_layout with "fil".
     * SettingsClickListener registers the listeners in this same order.
     */
    public final int index;
    /**
     * Must be the SettingActivity that opened the dialog, or the cast on click throws
     * ClassCastException.
     */
    public final Object activity;
    public final Object dialog;

    public LanguageClickListener(int index, Object activity, Object dialog) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            // In every case the tapped button comes first and the remaining five keep the order
            // english, french, spanish, portuguese, indonasia, filpino. changeLanguage can
            // therefore tell the chosen button from the rest by position alone. If the layout
            // lacks one of these ids, findViewById returns null and null is passed for that
            // button.
            case 0:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        "en");
                break;
            case 1:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        "fr");
                break;
            case 2:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        "es");
                break;
            case 3:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        "pt");
                break;
            // The code "in" goes with the indonasia_layout button. SettingsClickListener checks
            // the stored language against the same "in" to mark this button as current, so the two
            // places must change together.
            case 4:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        "in");
                break;
            // The same pairing applies to "fil" and filpino_layout, which SettingsClickListener
            // also matches when it marks the current language.
            case 5:
                ((SettingActivity) activity).changeLanguage(
                        ((Dialog) dialog),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.filpino_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.english_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.french_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.spanish_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.portuguese_layout)),
                        ((MaterialButton) ((Dialog) dialog).findViewById(R.id.indonasia_layout)),
                        "fil");
                break;
            // Indexes outside 0 to 5 throw NullPointerException.
            default:
                throw null;
        }
    }
}
