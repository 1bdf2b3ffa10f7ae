/*
 * Shows mobile wallpapers in a two-column staggered grid that loads further pages as the user
 * scrolls to the end. On view creation it launches one coroutine that shows any cached rows, and
 * it also requests page 1 through loadData. loadData fetches a page on the IO dispatcher and
 * retries once after a certificate path failure. On success, a non-empty page 1 replaces both the
 * adapter contents and the cached rows, while any other result is appended. On failure it shows a
 * toast and steps pageNumber back so the same page is asked for again.
 */
package app.art

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.StaggerAdapter
import app.cache.DataHelper
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MobileImagesFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: StaggerAdapter
    /**
     * Set only when a drag starts and cleared after each load request, so one drag triggers at
     * most one page load.
     */
    private var pendingLoad = false
    private var childCount = 0
    private var itemCount = 0
    /**
     * The last page requested, which loadData reads when its coroutine runs.
     */
    private var pageNumber = 1
    private var firstVisibleItem = 0
    private lateinit var progressBar: ProgressBar
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_mobile_images, container, false)
        progressBar = rootView.findViewById(R.id.mobileimagesProgressbar)
        recyclerView = rootView.findViewById(R.id.MobileImagesRecycleView)
        val layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        adapter = StaggerAdapter(R.layout.mobileimages_recycleview, requireActivity())
        recyclerView.setAdapter(adapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    pendingLoad = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                childCount = layoutManager.childCount
                itemCount = layoutManager.itemCount
                // Returns one position per span, and only the first span's position is used.
                firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0]
                // The load fires only on an exact match: for example, 6 children shown from
                // position 14 in a 20-item list gives 6 + 14 = 20.
                if (pendingLoad && childCount + firstVisibleItem == itemCount) {
                    // Incremented before loadData is called so the new page number is the one
                    // fetched.
                    pageNumber++
                    loadData()
                    pendingLoad = false
                }
            }
        })
        // Runs alongside the page 1 request made by loadData just below, so cached rows can appear
        // while the network call is pending.
        lifecycleScope.launch {
            val wallpapers = App.getAppDatabase().dataDao().getByType(DataModelKt.DATA_TYPE_MOBILE)
            if (wallpapers.isNotEmpty()) {
                progressBar.visibility = View.GONE
                adapter.setItems(wallpapers)
                recyclerView.scheduleLayoutAnimation()
            }
        }
        loadData()
        return rootView
    }

    override fun onStart() {
        super.onStart()
    }

    private fun loadData() {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val results = runCatching { withContext(Dispatchers.IO) { DataHelper.loadMobileWallpapers(pageNumber) } }
            val wallpapers = results.getOrElse { throwable ->
                // On a certificate path failure, rebuild the client and retry once.
                if (throwable.message?.contains("java.security.cert.CertPathValidatorException") == true &&
                    WebService.fetchCer(true)
                ) {
                    // Retrofit is re-initialised before the retry so the second attempt goes
                    // through the new client.
                    WebService.initRetrofit(false)
                    runCatching { withContext(Dispatchers.IO) { DataHelper.loadMobileWallpapers(pageNumber) } }.getOrElse {
                        // The toast is shown only while the fragment is attached, since getString
                        // needs a context.
                        if (context != null && isAdded) {
                            this@MobileImagesFragment.showToastSafe(
                                getString(R.string.no_internet_connection),
                                throwable = it
                            )
                        }
                        // The spinner stops and the page is handed back for the next drag.
                        progressBar.visibility = View.GONE
                        pageNumber--
                        return@launch
                    }
                } else {
                    if (context != null && isAdded) {
                        this@MobileImagesFragment.showToastSafe(
                            getString(R.string.no_internet_connection),
                            throwable = throwable
                        )
                    }
                    progressBar.visibility = View.GONE
                    pageNumber--
                    return@launch
                }
            }
            // Each item is tagged with the mobile type so that getByType and deleteByType find it
            // in the cache.
            val items = wallpapers.map { item ->
                item.dataType = DataModelKt.DATA_TYPE_MOBILE
                item
            }
            progressBar.visibility = View.GONE
            // Page 2 and later pages append. An empty page 1 appends nothing, which leaves any
            // cached rows on screen and the database unchanged.
            if (pageNumber != 1 || items.isEmpty()) {
                adapter.addItems(items)
            } else {
                adapter.setItems(items)
                // The old rows are deleted before the insert, so the cache holds only the latest
                // first page.
                App.getAppDatabase().dataDao().deleteByType(DataModelKt.DATA_TYPE_MOBILE)
                App.getAppDatabase().dataDao().insertAll(items)
            }
        }
    }
}
