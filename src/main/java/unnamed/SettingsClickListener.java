/*
 * Handles three actions of the settings screen, chosen by index. Index 0 opens a contact page
 * through an ACTION_VIEW intent and tries a second address if the first fails. Index 1 composes a
 * feedback email through a mailto ACTION_SENDTO intent. Index 2 builds and shows a language dialog
 * unless the app follows the system language, and wires its six buttons to LanguageClickListener,
 * which passes the choice to SettingActivity.changeLanguage. When an activity cannot be started,
 * the exception is swallowed and the click simply has no effect.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.button.MaterialButton;

import app.wallpaper.util.AppPreferences;

import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Index 0 is the contact page, 1 the feedback email and 2 the language dialog. Other values
     * throw NullPointerException.
     */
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
                // This local variable shadows the field, which is why the field is reached through
                // this.activity below.
                Context  activity = ((SettingActivity) this.activity);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // Any Exception is caught, not only ActivityNotFoundException.
                try {
                    i.setData(Uri.parse("http://m.me/examplepage"));
                    activity.startActivity(i);
                } catch (Exception e) {
                    // Fall back to the web page when Messenger can't be opened
                    try {
                        // The same intent is reused with only its data replaced. If this second
                        // start also fails, the click ends silently.
                        i.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        activity.startActivity(i);
                    } catch (Exception e2) {
                    }
                }
                break;
            case 1:
                SettingActivity settingActivity = ((SettingActivity) this.activity);
                // The subject is the localized send_feedback string of the current configuration.
                String subject = settingActivity.getString(R.string.send_feedback);
                String email = "examplepage@mail.example";
                // The address and subject each go through Uri.encode, so reserved characters and
                // spaces become percent escapes. For example, a subject "Send feedback" is
                // appended as "?subject=Send%20feedback".
                StringBuilder builder = new StringBuilder("mailto:" + Uri.encode(email));
                // When the subject is null, the URI is only "mailto:" plus the encoded address.
                if (subject != null) {
                    builder.append("?subject=" + Uri.encode(subject));
                }
                String uri = builder.toString();
                // ACTION_SENDTO with a mailto URI is resolved only by apps that handle mailto
                // links, so the address and subject arrive prefilled.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                // With no email app the click does nothing, as with Messenger above.
                try {
                    settingActivity.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case 2:
                // When the app follows the system language, the click does nothing and no dialog
                // appears.
                if (!AppPreferences.getInstance().isSystemLanguage()) {
                    final SettingActivity hostActivity = ((SettingActivity) this.activity);
                    final Dialog dialog = new Dialog(hostActivity);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Fully transparent, so only the layout's own background is visible.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // Throws NullPointerException when the dialog has no window, before its layout
                    // params are read.
                    Objects.requireNonNull(window);
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // Full screen width, with the height fitted to the layout's content.
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    if (window != null) {
                        window.setAttributes(wlp);
                    }
                    // The title bar is removed before setContentView, because Android rejects
                    // feature requests once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_select_language);
                    // Mark the button of the language currently in use
                    String language = AppPreferences.getInstance().getLanguage();
                    if (Objects.equals(language, "en")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.english_layout));
                    } else if (Objects.equals(language, "fr")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.french_layout));
                    } else if (Objects.equals(language, "es")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.spanish_layout));
                    } else if (Objects.equals(language, "pt")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.portuguese_layout));
                    } else if (Objects.equals(language, "in")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.indonasia_layout));
                    } else if (Objects.equals(language, "fil")) {
                        hostActivity.setDoneIcon((MaterialButton) dialog.findViewById(R.id.filpino_layout));
                    }
                    ((MaterialButton) dialog.findViewById(R.id.english_layout)).setOnClickListener(new LanguageClickListener(0, hostActivity, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.french_layout)).setOnClickListener(new LanguageClickListener(1, hostActivity, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.spanish_layout)).setOnClickListener(new LanguageClickListener(2, hostActivity, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.portuguese_layout)).setOnClickListener(new LanguageClickListener(3, hostActivity, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.indonasia_layout)).setOnClickListener(new LanguageClickListener(4, hostActivity, dialog));
                    ((MaterialButton) dialog.findViewById(R.id.filpino_layout)).setOnClickListener(new LanguageClickListener(5, hostActivity, dialog));
                    dialog.show();
                    // Both paths return without reaching the default branch, so index 2 never
                    // throws.
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
