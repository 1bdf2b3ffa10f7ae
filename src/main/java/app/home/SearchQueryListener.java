/*
 * Drives the search screen's results from the SearchView text. It shares the activity's
 * filterText, handler, searchRunnable, searchFragment and query fields with the delayed search.
 * Null text is stored as empty, and empty text resets the fragment's adapter and title instead of
 * searching. A submit removes the pending delayed search before loading, so a typed change and a
 * submit don't both fire.
 */
package app.home;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.soltalia.wallpaper.activity.SearchActivity;

import app.art.SearchWideFragment;

/**
 * onQueryTextSubmit searches at once, while onQueryTextChange waits one second. Both store the
 * text first and act only when the fragment tagged "sd" exists.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
   public final SearchActivity activity;

   public SearchQueryListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onQueryTextSubmit(String text) {
      SearchActivity searchActivity = this.activity;
      String filter;
      if (text != null) {
         filter = text;
      } else {
         filter = "";
      }

      searchActivity.filterText = filter;
      // The "sd" fragment is looked up again on each call, so text typed before that fragment is
      // attached is kept only in filterText.
      Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("sd");
      if (fragment != null) {
         boolean empty;
         if (text != null && text.length() != 0) {
            empty = false;
         } else {
            empty = true;
         }

         SearchWideFragment searchFragment = (SearchWideFragment) fragment;
         if (empty) {
            searchFragment.resetAdapterAndTitle();
         } else {
            // replaces any search still pending
            this.activity.handler.removeCallbacks(this.activity.searchRunnable);
            searchFragment.loadApi(text, true);
         }
      }

      // Returning true tells SearchView the submit is handled, so it takes no default action.
      return true;
   }

   @Override
   public boolean onQueryTextChange(String text) {
      SearchActivity searchActivity = this.activity;
      String filter;
      if (text != null) {
         filter = text;
      } else {
         filter = "";
      }

      searchActivity.filterText = filter;
      Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("sd");
      if (fragment != null) {
         boolean empty;
         if (text != null && text.length() != 0) {
            empty = false;
         } else {
            empty = true;
         }

         if (empty) {
            ((SearchWideFragment) fragment).resetAdapterAndTitle();
         } else {
            // Run the search after one second, dropping any search still pending
            SearchWideFragment searchFragment = (SearchWideFragment) fragment;
            SearchActivity target = this.activity;
            // The fragment and query are stored on the activity for searchRunnable to read when it
            // fires. Typing "cat" quickly leaves one search for "cat", because each keystroke
            // removes the earlier post.
            target.searchFragment = searchFragment;
            target.query = text;
            target.handler.removeCallbacks(target.searchRunnable);
            target.handler.postDelayed(target.searchRunnable, 1000L);
         }
      }

      return true;
   }
}
