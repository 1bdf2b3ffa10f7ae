package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.model.DataModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Long press opens a bottom sheet with download and set-wallpaper options for this item.
 */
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
        // A new sheet view is inflated on every long press, without a parent, because the dialog
        // hosts it.
        View view1 = context.getLayoutInflater().inflate(R.layout.layout_long_click_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme);
        // Each option listener gets this dialog, so it can close the sheet itself.
        dialog.setContentView(view1);

        ((LinearLayout) view1.findViewById(R.id.download_layout))
                .setOnClickListener(new DownloadClickListener(context, item, dialog));

        ((LinearLayout) view1.findViewById(R.id.set_wallpaper_layout))
                .setOnClickListener(new OptionsToWallpaperClickListener(view1));

        ((LinearLayout) view1.findViewById(R.id.long_home_screen_layout))
                .setOnClickListener(new HomeScreenClickListener(item, view1, context, dialog));

        ((LinearLayout) view1.findViewById(R.id.long_lock_screen_layout))
                .setOnClickListener(new LockScreenClickListener(item, view1, context, dialog));

        ((LinearLayout) view1.findViewById(R.id.long_both_screen_layout))
                .setOnClickListener(new BottomSheetClickListener(item, view1, context, dialog));

        // Listeners are attached before show() so no tap can arrive on an option that has no
        // listener yet.
        dialog.show();

        // Consumes the long press so the row's tap action does not also run.
        return true;
    }
}
