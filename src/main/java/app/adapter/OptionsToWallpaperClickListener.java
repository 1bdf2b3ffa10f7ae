/*
 * Switches the long-press bottom sheet from its option list to its wallpaper-target list. It does
 * this by hiding option_layout and showing wallpaper_layout inside the sheet view.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.soltalia.wallpaper.R;

public final class OptionsToWallpaperClickListener implements View.OnClickListener {
    public OptionsToWallpaperClickListener(View view) {
        this.view = view;
    }

    /**
     * This is the sheet's root view, not the clicked row passed to onClick, so both layouts are
     * found within the whole sheet.
     */
    public final View view;

    @Override
    public final void onClick(View v) {
        LinearLayout optionLayout = (LinearLayout) this.view.findViewById(R.id.option_layout);
        optionLayout.setVisibility(View.GONE);
        LinearLayout wallpaperLayout = (LinearLayout) this.view.findViewById(R.id.wallpaper_layout);
        wallpaperLayout.setVisibility(View.VISIBLE);
    }
}
