/*
 * Shows a vertical, paged list of GIF items. Items cached in the app database are shown first, and
 * page 1 from the network then replaces them and is written back as the new cache. A drag that
 * reaches the end of the list raises currentPage and calls loadData, which appends each later
 * page. If a load fails because of a CertPathValidatorException, the fragment fetches a
 * certificate, rebuilds Retrofit and retries once; any failure that remains lowers currentPage
 * again and shows a toast.
 */
package app.art

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TrendingAdapter
import app.cache.DataHelper
import app.cache.SortCookieCache
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.api.SortCookieType
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GifsFragment : Fragment(R.layout.fragment_gifs) {

    private lateinit var gifsRecyclerView: RecyclerView
    lateinit var gifsAdapter: TrendingAdapter
    private lateinit var gifProgressBar: ProgressBar

    /**
     * Set when a drag starts and cleared after a page request, so flings and layout changes alone
     * never start a load.
     */
    private var isDragging = false
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    private var initialPage = 1
    /**
     * Holds the page number last requested. It goes up before each scroll-triggered load and down
     * when that load fails; initialPage marks the page whose result replaces the list.
     */
    private var currentPage = 1


    override fun onStart() {
        super.onStart()
    }



    /**
     * The views and adapter must already be set up by onViewCreated, and currentPage must already
     * hold the wanted page.
     */
    private fun loadData() {
        gifProgressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            val result = runCatching {
                var response = runCatching {
                    withContext(Dispatchers.IO) {
                        DataHelper.loadGifPage(
                            currentPage,
                            SortCookieCache.getSortCookies(SortCookieType.gifs)
                        )
                    }
                }


                // issue of when CertPathValidatorException occur
                val shouldRetry = response.exceptionOrNull()?.message
                    ?.contains("java.security.cert.CertPathValidatorException") == true

                // Retries at most once. If fetchCer returns false, the first failure stays in
                // response and reaches onFailure.
                if (shouldRetry) {
                    val certificateFetched =
                        WebService.fetchCer(true)
                    if (certificateFetched) {
                        WebService.initRetrofit(false)

                        response = runCatching { withContext(Dispatchers.IO) {
                            DataHelper.loadGifPage(
                                currentPage,
                                SortCookieCache.getSortCookies(SortCookieType.gifs)
                            )
                        } }
                    }
                }

                // Rethrows any failure so the outer runCatching turns both attempts into one
                // result for the handlers below.
                response.getOrThrow()
            }



            result
                .onSuccess { list ->
                    gifProgressBar.visibility = View.GONE
                    // Each item is tagged with DATA_TYPE_GIF so the type-based delete and the
                    // cache read in onViewCreated match these rows.
                    val items = list.map { it.apply { dataType = DataModelKt.DATA_TYPE_GIF } }
                    // With currentPage 1 and initialPage 1, a non-empty result replaces the
                    // adapter contents. An empty first page goes to addItems instead, so any
                    // cached items stay on screen.
                    if (currentPage == initialPage && items.isNotEmpty()) {
                        gifsAdapter.setItems(items.toMutableList())
                        // GlobalScope is not tied to the fragment lifecycle, so the cache write
                        // can finish after the view is gone. Deleting before inserting keeps only
                        // the latest first page cached.
                        GlobalScope.launch {
                            val dao = App.appDatabase.dataDao()
                            dao.deleteByType(DataModelKt.DATA_TYPE_GIF)
                            dao.insertAll(items)
                        }
                    } else {
                        gifsAdapter.addItems(items)
                    }

                }
                .onFailure { e ->
                    gifProgressBar.visibility = View.GONE
                    // The page is handed back, so the next drag asks for it again.
                    currentPage--
                    this@GifsFragment.showToastSafe(
                        e.message ?: getString(R.string.server_error),
                        throwable = e
                    )
                }

        }
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        gifProgressBar = view.findViewById(R.id.GifProgressbar)
        gifsRecyclerView = view.findViewById(R.id.GifsRecycleView)


        val layoutManager =
            LinearLayoutManager(
                requireActivity(), RecyclerView.VERTICAL, false
            )
        gifsRecyclerView.layoutManager = layoutManager

        gifsAdapter = TrendingAdapter(R.layout.gifsrecycleview, requireActivity())
        gifsRecyclerView.adapter = gifsAdapter

        gifsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDragging = true
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // For example, 5 children with the first at position 15 and 20 items in total
                // gives 5 + 15 = 20, which matches the end-of-list check below.
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()


                // load the next page once the end of the list is reached
                if (isDragging && (visibleItemCount + firstVisibleItem) == totalItemCount) {
                    // isDragging is cleared after the request, so one drag asks for at most one
                    // further page.
                    currentPage++
                    loadData()
                    isDragging = false
                }
            }

        })

        // show cached gifs until the network result arrives
        lifecycleScope.launch {
            // Reads the cache on lifecycleScope and fills the list only when rows exist.
            val cached = App.appDatabase.dataDao().getByType(DataModelKt.DATA_TYPE_GIF)

            if (cached.isNotEmpty()) {
                gifsAdapter.setItems(cached)
                gifsRecyclerView.scheduleLayoutAnimation()
            }
        }

        // Requests page 1 straight away, using the initial currentPage value.
        loadData()


    }

}
