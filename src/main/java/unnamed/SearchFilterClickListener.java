/*
 * Reacts to clicks on the search screen. Indexes 0 to 7 each pick a category, set the filter
 * button's visibility and show a new SearchWideFragment for that category through
 * SearchActivity.showFragment. Index 8 opens a dialog that offers filtering by resolution or by
 * mobile device, and wires its two buttons to DeviceChoiceListener. The activity is held as Object
 * and cast to SearchActivity on every click.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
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

public final class SearchFilterClickListener implements View.OnClickListener {
    /**
     * The indexes map as 0 MOBILE, 1 WALLPAPER, 2 COVERS, 3 AVATARS, 4 GIFS, 5 ART, 6 PICS, 7 MEME
     * and 8 the choice dialog. Any other value throws NullPointerException on click.
     */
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
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.VISIBLE);
                SearchActivity searchActivity = ((SearchActivity) activity);
                // Only MOBILE receives the activity's current deviceId and resolutionId. All other
                // categories pass null for both.
                searchActivity.showFragment(SearchWideFragment.Companion.newInstance(Category.MOBILE, searchActivity.deviceId, searchActivity.resolutionId));
                break;
            case 1:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.WALLPAPER, null, null));
                break;
            case 2:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.COVERS, null, null));
                break;
            case 3:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.AVATARS, null, null));
                break;
            case 4:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.GIFS, null, null));
                break;
            case 5:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.ART, null, null));
                break;
            case 6:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.PICS, null, null));
                break;
            case 7:
                ((MaterialButton) ((SearchActivity) activity).getCachedView(R.id.filter_button)).setVisibility(View.GONE);
                ((SearchActivity) activity).showFragment(SearchWideFragment.Companion.newInstance(Category.MEME, null, null));
                break;
            case 8:
                final SearchActivity hostActivity = ((SearchActivity) activity);
                // A new Dialog is built on each click. Its only references after show are the two
                // DeviceChoiceListener instances, which dismiss it once a choice is made.
                final Dialog dialog = new Dialog(hostActivity);
                Window window = dialog.getWindow();
                if (window != null) {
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
                // This must run before setContentView, since Android refuses window features once
                // content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_select_device_or_res);
                MaterialButton mobileDevicesButton = (MaterialButton) dialog.findViewById(R.id.mobile_devices_button);
                ((MaterialButton) dialog.findViewById(R.id.resolution_button)).setOnClickListener(new DeviceChoiceListener(0, hostActivity, dialog));
                mobileDevicesButton.setOnClickListener(new DeviceChoiceListener(1, hostActivity, dialog));
                dialog.show();
                break;
            default:
                throw null;
        }
    }
}
