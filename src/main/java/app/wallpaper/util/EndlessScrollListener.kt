/*
 * Watches a RecyclerView's scrolling and uses the loading flag so that only one onLoadMore request
 * is outstanding at a time. After a request, nothing fires again until the item count grows past
 * previousTotalItemCount, the size recorded at the last arrival. currentPage counts requests, so
 * the first page asked for is 1.
 */
package app.wallpaper.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore once each time the last items of the list come into view. A list that shrinks
 * starts the count again.
 */
abstract class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager) :
    RecyclerView.OnScrollListener() {
    // load when fewer than this many items are left below the last visible one, per column
    private val visibleThreshold = 5 * when (layoutManager) {
        is GridLayoutManager -> layoutManager.spanCount
        is StaggeredGridLayoutManager -> layoutManager.spanCount
        else -> 1
    }
    /**
     * Incremented just before each onLoadMore call.
     */
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true, so nothing fires until the first items arrive and lift the count above 0.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = when (layoutManager) {
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: 0
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> 0
        }
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            // An emptied list goes back to waiting, as at the start, so the arrival of its first
            // page is detected again.
            if (totalItemCount == 0) loading = true
        }
        // the page asked for has arrived
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // For example, in a linear list with threshold 5, 20 items and last visible position 16,
        // 16 + 5 = 21 > 20, so the next page is requested. At position 14 the sum is 19, so
        // nothing is requested yet.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)
}
