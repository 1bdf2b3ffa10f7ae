/*
 * Shows a vertical list of cover images, filled first from the local database and then from the
 * network one page at a time. onCreateView sets up the list and a scroll listener, then starts
 * both loads. The listener advances page and calls loadData when a drag reaches the last item.
 * loadData fetches that page on the IO dispatcher and retries once after rebuilding the web client
 * on a certificate path error. page is shared state: it is raised before a scroll-triggered
 * request and lowered when any request fails.
 */
package app.art

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TrendingAdapter
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModelKt
import app.cache.DataHelper
import app.util.showToastSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoverImagesFragment : Fragment() {

    private lateinit var coverImagesRecyclerView: RecyclerView
    private lateinit var coverAdapter: TrendingAdapter
    /**
     * Set when a touch scroll starts and cleared when a page request fires, so one drag asks for
     * at most one page.
     */
    private var isDragging = false
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private lateinit var coverImageProgressBar: ProgressBar
    /**
     * Page number passed to DataHelper.loadCovers; page 1 is the only page that replaces the list
     * and the stored covers.
     */
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cover_images, container, false)
        coverImagesRecyclerView = view.findViewById(R.id.CoverImageRecycleview)
        coverImageProgressBar = view.findViewById(R.id.coverimagesProgessbar)
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        coverImagesRecyclerView.layoutManager = linearLayoutManager
        coverAdapter = TrendingAdapter(R.layout.coverimagerecycleview, requireActivity())
        coverImagesRecyclerView.adapter = coverAdapter
        coverImagesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Remember that the user started dragging the list
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isDragging = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = linearLayoutManager.childCount
                totalItemCount = linearLayoutManager.itemCount
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                // Check if user is dragging and
                // scrolled items is equals to total items then request
                // for the new data and update adapter
                if (isDragging && visibleItemCount + firstVisibleItem == totalItemCount) {
                    // True when the last visible child is the last item. For example, 5 children
                    // starting at position 15 of 20 items gives 5 + 15 == 20.
                    isDragging = false
                    page += 1
                    loadData()
                }
            }
        })

        // The network load starts before the cache read below, and both run on the fragment's
        // lifecycle scope.
        loadData()

        lifecycleScope.launch {
            // Cached covers, if any, hide the spinner and replace whatever the adapter already
            // holds, so the list is not blank while page one loads.
            val items = App.getAppDatabase().dataDao().getByType(DataModelKt.DATA_TYPE_COVER)
            if (items.isNotEmpty()) {
                coverImageProgressBar.visibility = View.GONE
                getCoverAdapter().setItems(items)
                coverImagesRecyclerView.scheduleLayoutAnimation()
            }
        }

        return view
    }

    private fun loadData() {
        coverImageProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The request runs on the IO dispatcher, while the spinner and adapter updates happen
            // back in the lifecycle scope.
            runCatching { withContext(Dispatchers.IO) { DataHelper.loadCovers(page) } }
            .onFailure {
                // Certificate path failure: rebuild the client if allowed and try once more
                if (it.message?.contains("java.security.cert.CertPathValidatorException") == true
                    && WebService.fetchCer(true)
                ) {
                    // Runs only when fetchCer(true) returned true; the retry asks for the same
                    // page.
                    WebService.initRetrofit(false)
                    runCatching { withContext(Dispatchers.IO) { DataHelper.loadCovers(page) } }.onFailure {
                        showToastSafe(
                            "Network Error! Please try again later!",
                            throwable = it
                        )
                        // The spinner stops and the page is handed back for the next drag.
                        coverImageProgressBar.visibility = View.GONE
                        page -= 1
                        return@launch
                    }.onSuccess { items ->
                        val covers = items.map { it.apply { dataType = DataModelKt.DATA_TYPE_COVER } }
                        coverImageProgressBar.visibility = View.GONE
                        // A non-empty page 1 replaces the adapter contents and the stored cover
                        // rows. Later pages, and an empty page 1, are only appended, so an empty
                        // response never clears the cache.
                        if (page != 1 || covers.isEmpty()) {
                            getCoverAdapter().addItems(covers)
                        } else {
                            getCoverAdapter().setItems(covers)
                            App.getAppDatabase().dataDao().run {
                                deleteByType(DataModelKt.DATA_TYPE_COVER)
                                insertAll(covers)
                            }
                        }
                        return@launch
                    }
                }
                // Reached when the first failure is not a certificate path error or fetchCer(true)
                // returns false.
                showToastSafe(
                    "Network Error! Please try again later!",
                    throwable = it
                )
                coverImageProgressBar.visibility = View.GONE
                // A failed page 3 drops back to 2, so the next drag asks for 3 again. A failed
                // first load leaves 0, and the next drag then requests page 1, which replaces the
                // list.
                page -= 1
                return@launch
            }.onSuccess {  items ->
                val covers = items.map { it.apply { dataType = DataModelKt.DATA_TYPE_COVER } }
                coverImageProgressBar.visibility = View.GONE
                if (page != 1 || covers.isEmpty()) {
                    getCoverAdapter().addItems(covers)
                } else {
                    getCoverAdapter().setItems(covers)
                    App.getAppDatabase().dataDao().run {
                        deleteByType(DataModelKt.DATA_TYPE_COVER)
                        insertAll(covers)
                    }
                }
            }
        }
    }

     /**
      * Returns the adapter created in onCreateView; calling it earlier throws, because the
      * property is lateinit.
      */
     fun getCoverAdapter(): TrendingAdapter {
        return coverAdapter
    }
}
