/*
 * Turns onLoadMore callbacks into a request for the next search page on the owning
 * SearchWideFragment. The fragment's isLoading flag keeps a second request from starting while one
 * is already under way.
 */
package app.art

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.util.EndlessScrollListener
import com.soltalia.wallpaper.activity.SearchActivity

class GridLoadMoreListener(
    private val fragment: SearchWideFragment,
    private val recyclerView: RecyclerView,
    private val layoutManager: GridLayoutManager,
) : EndlessScrollListener(layoutManager) {

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        // post runs the check later on the view's message queue, outside the scroll callback.
        recyclerView.post {
            if (!fragment.isLoading) {
                // Loads while fewer than two pages have been requested, or once at least 20 items
                // exist; pageNumber 3 with 12 items loads nothing.
                if (fragment.pageNumber < 2 || layoutManager.itemCount >= 20) {
                    fragment.isLoading = true
                    // Requires a SearchActivity host, whose filterText becomes the query.
                    val activity = fragment.activity as SearchActivity
                    fragment.loadApi(activity.filterText)
                }
            }
        }
    }
}
