/*
 * Each of the three cards gets its own instance carrying its index. A tap stores index + 1 in the
 * activity's displayTypeIndex and recolours all three cards of the dialog. For example, tapping
 * the lock card (index 1) stores 2 and highlights only lock_card.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SettingActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;

/**
 * Handles the home, lock and both layouts of the tag dialog (index 0, 1, 2). The stored display
 * type is index + 1, the WallpaperTarget flag and the display_type_array entry.
 */
public final class DisplayTypeListener implements View.OnClickListener {
    public final int index;
    public final SettingActivity activity;
    public final Dialog dialog;

    public DisplayTypeListener(int index, SettingActivity activity, Dialog dialog) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.displayTypeIndex = index + 1;
        int[] cards = {R.id.home_card, R.id.lock_card, R.id.both_card};
        // Only the picked card is highlighted; the other two get the plain card colour back.
        for (int i = 0; i < cards.length; i++) {
            MaterialCardView card = (MaterialCardView) dialog.findViewById(cards[i]);
            // The colour for cards not picked comes from the card's theme colorSurface, so it
            // follows the light and dark themes.
            card.setCardBackgroundColor(i == index ? ContextCompat.getColor(activity, R.color.colorMainmenuIcon) : MaterialColors.getColor(card, R.attr.colorSurface));
        }
    }
}
