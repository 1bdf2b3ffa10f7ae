/*
 * Handles the back arrow in the search filter dialog. It hides the arrow, clears the adapter and
 * calls loadResults, which undoes the brand drill-down that FilterSelectListener opens.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import com.soltalia.wallpaper.R;
import com.soltalia.wallpaper.activity.SearchActivity;

public final class BackButtonListener implements View.OnClickListener {
   public final SearchActivity activity;

   public BackButtonListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ImageView backButton = (ImageView) this.activity.getDialogView().findViewById(R.id.back_button);
      backButton.setVisibility(View.GONE);
      this.activity.getAdapter().clear();
      this.activity.loadResults();
   }
}
