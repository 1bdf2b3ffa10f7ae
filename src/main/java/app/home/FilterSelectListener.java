/*
 * Handles a tap on an entry in the search filter dialog, whose list holds either resolutions or,
 * on two levels, brands and their devices. A resolution or a device closes the dialog, stores its
 * id on the activity, labels the filter button and opens a new mobile search fragment with both
 * ids. A brand, marked by a null parent id, instead reloads the list with that brand's devices in
 * a coroutine and keeps the dialog open.
 */
package app.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SearchActivity;
import com.soltalia.wallpaper.model.FilterModel;
import com.google.android.material.button.MaterialButton;

import app.wallpaper.extensions.Category;
import app.adapter.FilterAdapter;
import app.art.SearchWideFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FilterSelectListener implements FilterAdapter.FilterListener {
   public final SearchActivity activity;

   public FilterSelectListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(FilterModel model, int position) {
      // A resolution sets resolutionId and clears deviceId, and a device does the reverse. The two
      // filters are never both set.
      if (this.activity.isResolution) {
         this.activity.dialog.dismiss();
         SearchActivity resolutionTarget = this.activity;
         resolutionTarget.deviceId = 0;
         Integer resolutionId = model.getId();
         resolutionTarget.resolutionId = resolutionId.intValue();
         Button filterBtn = (MaterialButton) this.activity.getCachedView(R.id.filter_button);
         filterBtn.setText(this.activity.getString(R.string.resolution) + ": " + model.getTitle());
      } else if (model.getParentId() == null) {
         // A brand was picked: load its devices and show the back button
         this.activity.getAdapter().clear();
         Integer brandId = model.getId();
         final int parentId = brandId.intValue();
         SearchActivity loaderActivity = this.activity;
         // The loader runs in the activity's lifecycle scope, so it is cancelled if the activity
         // is destroyed before the devices arrive.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loaderActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SearchDevicesLoader(loaderActivity, parentId).load(continuation));
         ImageView view = (ImageView) this.activity.getDialogView().findViewById(R.id.back_button);
         view.setVisibility(View.VISIBLE);
         // Returning here skips the fragment change at the end, since no filter has been chosen
         // yet.
         return;
      } else {
         this.activity.dialog.dismiss();
         Button filterBtn = (MaterialButton) this.activity.getCachedView(R.id.filter_button);
         filterBtn.setText(this.activity.getString(R.string.mobile_device) + ": " + model.getTitle());
         SearchActivity deviceTarget = this.activity;
         deviceTarget.resolutionId = 0;
         Integer deviceId = model.getId();
         deviceTarget.deviceId = deviceId.intValue();
      }

      // Example: after picking a device with id 12, deviceId is 12 and resolutionId is 0, so the
      // fragment is built with (MOBILE, 12, 0).
      this.activity.showFragment(SearchWideFragment.Companion.newInstance(Category.MOBILE, this.activity.deviceId, this.activity.resolutionId));
   }
}
