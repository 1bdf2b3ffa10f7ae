/*
 * Opens a themed bottom sheet on a long press of a non-meme stagger row. Each press inflates a
 * fresh sheet and dialog, then wires five rows. These are download, a switch from the options list
 * to the wallpaper-target list, and home, lock and both-screen targets. The download and target
 * handlers get the dialog so they can close it. The target handlers also get the sheet view.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class StaggerBottomSheetLongClickListener implements View.OnLongClickListener {
    public StaggerBottomSheetLongClickListener(StaggerAdapter adapter, DataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public final StaggerAdapter adapter;
    public final DataModel model;

    @Override
    public final boolean onLongClick(View view) {
        DataModel item = this.model;
        FragmentActivity context = this.adapter.context;
        // Inflated with a null parent because the view has no container until setContentView gives
        // it to the dialog.
        View sheetView = context.getLayoutInflater().inflate(R.layout.layout_long_click_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(sheetView);

        ((LinearLayout) sheetView.findViewById(R.id.download_layout))
                .setOnClickListener(new DownloadClickListener(context, item, dialog));

        ((LinearLayout) sheetView.findViewById(R.id.set_wallpaper_layout))
                .setOnClickListener(new OptionsToWallpaperClickListener(sheetView));

        ((LinearLayout) sheetView.findViewById(R.id.long_home_screen_layout))
                .setOnClickListener(new HomeScreenClickListener(item, sheetView, context, dialog));

        ((LinearLayout) sheetView.findViewById(R.id.long_lock_screen_layout))
                .setOnClickListener(new LockScreenClickListener(item, sheetView, context, dialog));

        ((LinearLayout) sheetView.findViewById(R.id.long_both_screen_layout))
                .setOnClickListener(new BottomSheetClickListener(item, sheetView, context, dialog));

        // Shown only after every row has its listener, so no tap can reach an unwired row.
        dialog.show();

        // Returning true keeps the row's tap handler from running after the sheet opens.
        return true;
    }
}
