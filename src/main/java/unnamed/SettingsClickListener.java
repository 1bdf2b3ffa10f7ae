package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.button.MaterialButton;

import app.wallpaper.util.AppPreferences;
import kotlin.Lazy;

import java.util.Objects;

/**
 * Handles the settings rows. Index 0 opens the Messenger page, 1 starts a feedback email and 2
 * opens the language picker. Any other index throws NullPointerException.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int index;
    public final Object activity;

    public SettingsClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                Context  activity = ((SettingActivity) this.activity);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // Any exception from the first launch, such as having no handler for the link,
                // falls back to the web page. If that also fails, the error is swallowed and the
                // click does nothing.
                try {
                    i.setData(Uri.parse("http://m.me/examplepage"));
                    activity.startActivity(i);
                } catch (Exception e) {
                    // Fall back to the web page when Messenger can't be opened
                    try {
                        i.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        activity.startActivity(i);
                    } catch (Exception e2) {
                    }
                }
                break;
            case 1:
                SettingActivity activity1 = ((SettingActivity) this.activity);
                String subject = activity1.getString(R.string.send_feedback);
                String email = "examplepage@mail.example";
                // The address and subject are each percent-encoded, so a subject such as "Send
                // feedback" becomes "?subject=Send%20feedback".
                StringBuilder builder = new StringBuilder("mailto:" + Uri.encode(email));
                if (subject != null) {
                    builder.append("?subject=" + Uri.encode(subject));
                }
                String uri = builder.toString();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                // With no email app the click does nothing, as with Messenger above.
                try {
                    activity1.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case 2:
                Lazy lazyInstance = AppPreferences.instanceLazy;
                // While the language is locked, the click does nothing.
                if (!AppPreferences.getInstance().isSystemLanguage()) {
                    final SettingActivity activity3 = ((SettingActivity) this.activity);
                    int i2 = SettingActivity.ZERO;
                    final Dialog dialog = new Dialog(activity3);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Colour 0 is fully transparent, so only the layout's own background is
                        // visible.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window2 = dialog.getWindow();
                    // Throws here if the dialog has no window, so the later null check can never
                    // fail.
                    Objects.requireNonNull(window2);
                    WindowManager.LayoutParams wlp = window2.getAttributes();
                    // -1 is MATCH_PARENT for the width, and -2 is WRAP_CONTENT for the height.
                    wlp.width = -1;
                    wlp.height = -2;
                    Window window3 = dialog.getWindow();
                    if (window3 != null) {
                        window3.setAttributes(wlp);
                    }
                    // Feature 1 removes the title bar. It must be requested before setContentView,
                    // because Android rejects feature requests once content has been added.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.layout_select_language);
                    // Mark the button of the language currently in use
                    String s = AppPreferences.getInstance().getLanguage();
                    if (Objects.equals(s, "en")) {
                        MaterialButton materialButton = (MaterialButton) dialog.findViewById(R.id.english_layout);
                        activity3.setDoneIcon(materialButton);
                    } else if (Objects.equals(s, "fr")) {
                        MaterialButton materialButton2 = (MaterialButton) dialog.findViewById(R.id.french_layout);
                        activity3.setDoneIcon(materialButton2);
                    } else if (Objects.equals(s, "es")) {
                        MaterialButton materialButton3 = (MaterialButton) dialog.findViewById(R.id.spanish_layout);
                        activity3.setDoneIcon(materialButton3);
                    } else if (Objects.equals(s, "pt")) {
                        MaterialButton materialButton4 = (MaterialButton) dialog.findViewById(R.id.portuguese_layout);
                        activity3.setDoneIcon(materialButton4);
                    } else if (Objects.equals(s, "in")) {
                        MaterialButton materialButton5 = (MaterialButton) dialog.findViewById(R.id.indonasia_layout);
                        activity3.setDoneIcon(materialButton5);
                    } else if (Objects.equals(s, "fil")) {
                        MaterialButton materialButton6 = (MaterialButton) dialog.findViewById(R.id.filpino_layout);
                        activity3.setDoneIcon(materialButton6);
                    }
                    ((MaterialButton) dialog.findViewById(R.id.english_layout)).setOnClickListener(new LanguageClickListener(0, activity3, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.french_layout)).setOnClickListener(new LanguageClickListener(1, activity3, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.spanish_layout)).setOnClickListener(new LanguageClickListener(2, activity3, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.portuguese_layout)).setOnClickListener(new LanguageClickListener(3, activity3, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.indonasia_layout)).setOnClickListener(new LanguageClickListener(4, activity3, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.filpino_layout)).setOnClickListener(new LanguageClickListener(5, activity3, dialog));
                    dialog.show();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
