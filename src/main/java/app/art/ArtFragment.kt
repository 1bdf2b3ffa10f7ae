/*
 * Shows a two-column staggered grid of either art or pictures, chosen by artType, fed by paged
 * network loads plus a local database cache. onCreateView wires the grid and adapter, starts the
 * first page load, and separately fills the adapter from cached rows of the matching data type
 * when any exist. A scroll listener advances page and calls loadData when a drag reaches the end
 * of the list. loadData fetches on the IO dispatcher, retries once after a certificate refresh,
 * then either replaces the items and cache or appends, and on failure hands the page number back.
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
import app.cache.SortCookieCache
import app.util.showToastSafe
import app.wallpaper.extensions.Category
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.api.SortCookieType
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArtFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: StaggerAdapter
    /**
     * Set when a drag starts and cleared when it triggers a load, so each drag can request at most
     * one new page.
     */
    private var isScrolling = false
    private var visibleCount = 0
    private var totalCount = 0
    private var firstVisibleItem = 0
    lateinit var imageProgressBar: ProgressBar
    /**
     * Page numbers start at 1; page is raised before each scroll-triggered load and lowered again
     * if that load fails.
     */
    var page = 1
    /**
     * Only Category.PICS selects the picture data type and sort cookies; any other value is
     * treated as art.
     */
    @JvmField var artType = Category.ART


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.fragment_art, container, false)
        recyclerView = parent.findViewById(R.id.art_RecycleView)
        imageProgressBar = parent.findViewById(R.id.artProgressbar)

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = staggeredGridLayoutManager
        adapter = StaggerAdapter(R.layout.art_recycleview, requireActivity())
        recyclerView.adapter = adapter

        // Loads the next page once the user has dragged to the end of the list
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleCount = staggeredGridLayoutManager.childCount
                totalCount = staggeredGridLayoutManager.itemCount
                // Returns one position per span; only the first column's position is used for the
                // end-of-list test.
                val firstVisibles = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
                firstVisibleItem = firstVisibles[0]
                // Example: 6 children on screen, first visible at 14, 20 items in total gives 6 +
                // 14 = 20, so the next page loads; the test uses equality, not greater-or-equal.
                if (isScrolling and (visibleCount + firstVisibleItem == totalCount)) {
                    isScrolling = false
                    page++
                    loadData()
                }
            }
        })

        loadData()

        // This cache read runs alongside the network load started above, and only a non-empty
        // cache result replaces the adapter items.
        lifecycleScope.launch {
            val cashedData = App.appDatabase.dataDao()
                .getByType(if (artType == Category.PICS) DataModelKt.DATA_TYPE_PICS else DataModelKt.DATA_TYPE_ART)
            if(cashedData.isNotEmpty()){
                imageProgressBar.visibility = View.GONE
                adapter.setItems(cashedData)
                recyclerView.scheduleLayoutAnimation()
            }
         }

        return parent
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Reads the current page field, so callers must set page before calling.
     */
    private fun loadData(){
        imageProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            var result = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    DataHelper.loadPicsOrArt(
                        page,
                        SortCookieCache.getSortCookies(
                            if (artType == Category.PICS) SortCookieType.pics else SortCookieType.art
                        ),
                        artType == Category.PICS
                    )
                }
            }

            // On a certificate validation failure, refresh the certificate and retry once
            if(result.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException") == true){
                // The request is retried only when fetchCer reports success; otherwise the first
                // failure stands and goes to the failure branch.
                if(WebService.fetchCer(true)){
                    WebService.initRetrofit(false)
                    // The retry uses the same page and cookies, and its outcome replaces the first
                    // result.
                    result = kotlin.runCatching { withContext(Dispatchers.IO) {
                        DataHelper.loadPicsOrArt(
                            page,
                            SortCookieCache.getSortCookies(
                                if (artType == Category.PICS) SortCookieType.pics else SortCookieType.art
                            ),
                            artType == Category.PICS
                        )
                    } }
                }
            }

            when {
                result.isSuccess ->  result.onSuccess {
                    val data = it
                    // Tagging each item with its data type lets deleteByType and getByType find
                    // these rows in the cache.
                    data.forEach { item -> item.dataType = if(artType == Category.PICS) DataModelKt.DATA_TYPE_PICS else DataModelKt.DATA_TYPE_ART }
                    imageProgressBar.visibility = View.GONE
                    // An empty first page falls through to addItems, so the items already shown
                    // and the cached rows are left as they are.
                    if(page == 1 && data.isNotEmpty()){
                        adapter.setItems(data)
                        // Deleting before inserting keeps only the latest first page of this
                        // category in the cache.
                        with(App.appDatabase.dataDao()){
                            deleteByType(if(artType == Category.PICS) DataModelKt.DATA_TYPE_PICS else DataModelKt.DATA_TYPE_ART)
                            insertAll(data)
                        }
                    }else{
                        adapter.addItems(data)
                    }
                }

               result.isFailure -> result.onFailure {
                    showToastSafe(
                        "Network Error! Please try again later!",
                        throwable = it)
                    // The spinner stops and the page is handed back, so the next drag asks for it again.
                    imageProgressBar.visibility = View.GONE
                    page--
                }
            }

        }

    }


    /**
     * Throws if called before onCreateView has set the lateinit adapter.
     */
    fun getArtAdapter(): StaggerAdapter {
        return adapter
    }


}
