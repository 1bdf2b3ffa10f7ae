package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SearchActivity;
import com.google.android.material.button.MaterialButton;

import app.art.SearchWideFragment;
import app.wallpaper.extensions.Category;

import java.util.Objects;

/**
 * Handles the search category buttons. Indexes 0 to 7 swap the result fragment, and 8 opens the
 * device or resolution picker. Any other index throws NullPointerException.
 */
public final class SearchFilterClickListener implements View.OnClickListener {
    public final int index;
    public final Object activity;

    public SearchFilterClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // The filter button is shown only for the MOBILE category, and every other
                // category hides it.
                MaterialButton materialButton = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton.setVisibility(View.VISIBLE);
                SearchActivity searchActivity = ((SearchActivity) activity);
                // Only MOBILE receives the activity's current minWidth and minHeight. All other
                // categories pass null for both.
                searchActivity.showFragment(SearchWideFragment.Companion.newInstance(Category.MOBILE, searchActivity.minWidth, ((SearchActivity) activity).minHeight));
                break;
            case 1:
                MaterialButton materialButton2 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton2.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.WALLPAPER, null, null));
                break;
            case 2:
                MaterialButton materialButton3 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton3.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.COVERS, null, null));
                break;
            case 3:
                MaterialButton materialButton4 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton4.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.AVATARS, null, null));
                break;
            case 4:
                MaterialButton materialButton5 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton5.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.GIFS, null, null));
                break;
            case 5:
                MaterialButton materialButton6 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton6.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.ART, null, null));
                break;
            case 6:
                MaterialButton materialButton7 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton7.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.PICS, null, null));
                break;
            case 7:
                MaterialButton materialButton8 = (MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button);
                materialButton8.setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.MEME, null, null));
                break;
            case 8:
                // This uses the same window setup as the language dialog: a transparent
                // background, full width, content height and no title.
                final SearchActivity activity8 = ((SearchActivity) activity);
                int i = SearchActivity.START_INDEX;
                final Dialog dialog = new Dialog(activity8);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window2 = dialog.getWindow();
                Objects.requireNonNull(window2);
                WindowManager.LayoutParams WLP = window2.getAttributes();
                WLP.width = -1;
                WLP.height = -2;
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setAttributes(WLP);
                }
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.layout_select_device_or_res);
                MaterialButton mobileDevicesButton = (MaterialButton) dialog.findViewById(R.id.mobile_devices_button);
                ((MaterialButton) dialog.findViewById(R.id.resolution_button)).setOnClickListener(new DeviceChoiceListener(0, activity8, dialog));
                mobileDevicesButton.setOnClickListener(new DeviceChoiceListener(1, activity8, dialog));
                dialog.show();
                break;
            default:
                throw null;
        }
    }
}
