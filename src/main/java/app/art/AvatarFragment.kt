/*
 * Shows avatar items in a three-column grid, filled first from the local database cache and then
 * from paged network loads. The scroll listener requests the next page when a user drag reaches
 * the last item. Each load fetches on the IO dispatcher and retries once after refreshing
 * certificates on a certificate path failure. It then appends the page or, for a non-empty first
 * page, replaces the list and rewrites the cache. The listener and loadData share currentPage,
 * which steps forward before each extra request and back on failure.
 */
package app.art

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TrendingAdapter
import app.cache.DataHelper
import app.cache.SortCookieCache
import app.util.showToastSafe
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.api.SortCookieType
import com.soltalia.wallpaper.model.DataModel
import com.soltalia.wallpaper.model.DataModelKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvatarFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TrendingAdapter
    /**
     * Set when a drag starts and cleared after one page request, so the end of the list triggers a
     * load only during a user drag, and only once per drag.
     */
    private var isDragging = false
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    private lateinit var avatarProgressBar: ProgressBar
    private var firstPage = 1
    /**
     * Starts at firstPage (1); only a load whose currentPage equals firstPage may replace the
     * adapter content and the cache.
     */
    private var currentPage = firstPage

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_avatar, container, false)

        val avatarRecyclerView: RecyclerView = view.findViewById(R.id.avatar_recycleview)
        val gridLayoutManager = GridLayoutManager(
            activity, 3, RecyclerView.VERTICAL, false
        )
        recyclerView = avatarRecyclerView
        avatarProgressBar = view.findViewById(R.id.avatarProgressbar)
        avatarRecyclerView.layoutManager = gridLayoutManager
        adapter = TrendingAdapter(R.layout.avatar_recycleview, requireActivity())
        avatarRecyclerView.adapter = adapter
        avatarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDragging = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = gridLayoutManager.childCount
                totalItemCount = gridLayoutManager.itemCount
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition()
                if (isDragging) {
                    // Exact end check: with 100 items and 12 rows of children shown from position
                    // 88, 88 + 12 = 100 requests the next page.
                    if (visibleItemCount + firstVisibleItem == totalItemCount) {
                        currentPage++
                        loadData()
                        isDragging = false
                    }
                }
            }
        })

        // Cached avatars hide the spinner only when the cache is non-empty; with an empty cache
        // the spinner keeps running until the network load below finishes.
        lifecycleScope.launch {
            val cachedAvatars = App.appDatabase.dataDao().getByType(DataModelKt.DATA_TYPE_AVATAR)
            if (cachedAvatars.isNotEmpty()) {
                avatarProgressBar.visibility = View.GONE
                adapter.setItems(cachedAvatars)
                avatarRecyclerView.scheduleLayoutAnimation()
            }
        }
        loadData()
        return view
    }

    override fun onStart() {
        super.onStart()
    }

    private fun loadData() {
        // Shown again for every page request, including scroll-triggered ones.
        avatarProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            var result = fetchAvatarPage()
            val error = result.exceptionOrNull()
            if (error != null) {
                val message = error.message
                // On a certificate path failure, refresh the certificates, rebuild the client and retry once
                if (message?.contains("java.security.cert.CertPathValidatorException") == true) {
                    if (WebService.fetchCer(true)) {
                        WebService.initRetrofit(false)
                        // The retry's result replaces the first failure; if fetchCer returns
                        // false, the original failure is what reaches the handlers below.
                        result = runCatching { withContext(Dispatchers.IO) {
                            DataHelper.loadAvatars(
                                currentPage,
                                SortCookieCache.getSortCookies(SortCookieType.avatars)
                            )
                        } }
                    }
                }
            }
            result
                .onFailure { throwable ->
                    showToastSafe(
                        "Network Error! Please try again later!",
                        Toast.LENGTH_SHORT,
                        throwable
                    )
                    // The spinner stops and the page is handed back, so the next drag asks for it again.
                    avatarProgressBar.visibility = View.GONE
                    // The decrement is required because the scroll listener increments the page
                    // before calling loadData.
                    currentPage--
                }
                .onSuccess { avatars ->
                    avatarProgressBar.visibility = View.GONE
                    // Tags each returned model in place so the type-based cache query in
                    // onCreateView finds it.
                    val items = avatars.map { it.apply { dataType = DataModelKt.DATA_TYPE_AVATAR } }
                    // Later pages and empty responses are only appended, so an empty first page
                    // never clears the cache or the cached list on screen.
                    if (currentPage != firstPage || items.isEmpty()) {
                        adapter.addItems(items)
                        return@onSuccess
                    }
                    adapter.setItems(items)
                    // Old avatar rows are deleted before the insert, so the cache holds exactly
                    // the latest first page.
                    App.appDatabase.dataDao().deleteByType(DataModelKt.DATA_TYPE_AVATAR)
                    App.appDatabase.dataDao().insertAll(items)
                }
        }
    }

    /**
     * Wraps the page request in a Result, so network errors reach loadData as failures instead of
     * being thrown.
     */
    private suspend fun fetchAvatarPage(): Result<List<DataModel>> {
        return runCatching {
            withContext(Dispatchers.IO) {
                DataHelper.loadAvatars(
                    currentPage,
                    SortCookieCache.getSortCookies(SortCookieType.avatars)
                )
            }
        }
    }
}
