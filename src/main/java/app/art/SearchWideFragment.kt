/*
 * Shows search results for one category in a single RecyclerView, inside a host that must be a
 * SearchActivity. onCreateView reads the category and the two ids from the arguments, then
 * attaches that category's adapter, a matching layout manager and a load-more scroll listener. It
 * then starts the first load with the activity's filterText. loadApi fetches one page on the IO
 * dispatcher through DataHelper.getSearch, retries once after a certificate path error, and
 * appends the result to the category's adapter. pageNumber and isLoading are shared between loads,
 * and onCreateView must run before loadApi or resetAdapterAndTitle, because both use fields it
 * sets.
 */
package app.art

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.StaggerAdapter
import app.adapter.TrendingAdapter
import app.cache.DataHelper
import app.wallpaper.extensions.Category
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.WebService
import com.soltalia.wallpaper.activity.SearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchWideFragment : Fragment() {
    /**
     * trendingAdapter serves both WALLPAPER and COVERS, so clearing it for one of them clears what
     * the other would show.
     */
    lateinit var trendingAdapter: TrendingAdapter
    lateinit var avatarAdapter: TrendingAdapter
    lateinit var gifsAdapter: TrendingAdapter
    lateinit var artAdapter: StaggerAdapter
    lateinit var picsAdapter: StaggerAdapter
    lateinit var memeAdapter: StaggerAdapter
    lateinit var mobileAdapter: StaggerAdapter
    /**
     * Set once from the "type" argument. It picks the title, adapter, layout manager and scroll
     * listener, and it is passed to every search request.
     */
    lateinit var fragmentType: Category
    lateinit var searchTextView: TextView
    /**
     * Set to true when a load starts, and set back to false at the end of loadApi's coroutine on
     * both success and failure.
     */
    var isLoading = false
    /**
     * The page requested next. It grows by one after each result that is not an empty first page,
     * and resetAdapterAndTitle sets it back to 1.
     */
    var pageNumber = 1
    var itemId: Int? = null
    var resId: Int? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_search_wide, container, false)

        // With no "type" argument the fragment behaves as WALLPAPER. A name that matches no
        // Category makes valueOf throw IllegalArgumentException.
        val typeSt = arguments?.getString("type") ?: Category.WALLPAPER.name
        fragmentType = Category.valueOf(typeSt)
        // Bundle.getInt returns 0 for a missing key, so with arguments present an absent id
        // becomes 0, not null. The ids stay null only when there are no arguments at all.
        arguments?.let { bundle -> itemId = bundle.getInt("id") }
        arguments?.let { bundle -> resId = bundle.getInt("res_id") }

        val progressBar = rootView.findViewById<ProgressBar>(R.id.search_ProgressBar)
        searchTextView = rootView.findViewById(R.id.searchTextView)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.my_recyclerview)

        // Three columns for the grid. It is used only by AVATARS, through the else branch of the
        // listener choice below.
        val gridLayoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        val linearLayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Two staggered columns, shared by ART, MEME, PICS and MOBILE.
        val staggeredLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        // All seven adapters are built so that every lateinit adapter field is set, but only the
        // one chosen below is attached to the RecyclerView.
        avatarAdapter = TrendingAdapter(R.layout.avatar_recycleview, requireActivity())
        trendingAdapter = TrendingAdapter(R.layout.coverimagerecycleview, requireActivity())
        gifsAdapter = TrendingAdapter(R.layout.gifsrecycleview, requireActivity())
        artAdapter = StaggerAdapter(R.layout.art_recycleview, requireActivity())
        picsAdapter = StaggerAdapter(R.layout.art_recycleview, requireActivity())
        memeAdapter = StaggerAdapter(R.layout.memes_recycleview, requireActivity())
        mobileAdapter = StaggerAdapter(R.layout.mobileimages_recycleview, requireActivity())

        when (fragmentType) {
            Category.WALLPAPER -> {
                searchTextView.text = getString(R.string.search_wallpaper)
                recyclerView.adapter = trendingAdapter
                recyclerView.layoutManager = linearLayoutManager
            }

            Category.AVATARS -> {
                searchTextView.text = getString(R.string.search_avatar)
                recyclerView.layoutManager = gridLayoutManager
                recyclerView.adapter = avatarAdapter
            }

            Category.COVERS -> {
                searchTextView.text = getString(R.string.search_cover)
                recyclerView.adapter = trendingAdapter
                recyclerView.layoutManager = linearLayoutManager
            }

            Category.GIFS -> {
                searchTextView.text = getString(R.string.search_gif)
                recyclerView.layoutManager = linearLayoutManager
                recyclerView.adapter = gifsAdapter
            }

            Category.ART -> {
                searchTextView.text = getString(R.string.search_art)
                recyclerView.layoutManager = staggeredLayoutManager
                recyclerView.adapter = artAdapter
            }

            Category.MEME -> {
                searchTextView.text = getString(R.string.search_meme)
                recyclerView.layoutManager = staggeredLayoutManager
                recyclerView.adapter = memeAdapter
            }

            Category.PICS -> {
                // PICS has no single title string, so its title joins two strings with a space.
                // resetAdapterAndTitle builds the same text.
                searchTextView.text = "${getString(R.string.search)} ${getString(R.string.pics_page)}"
                recyclerView.layoutManager = staggeredLayoutManager
                recyclerView.adapter = picsAdapter
            }

            Category.MOBILE -> {
                searchTextView.text = getString(R.string.search_mobile_images)
                recyclerView.layoutManager = staggeredLayoutManager
                recyclerView.adapter = mobileAdapter
            }

            else -> TODO()
        }

        // The listener gets the same layout manager instance that the when block above attached
        // for this category. Example: MEME uses staggeredLayoutManager and gets
        // StaggeredLoadMoreListener, while AVATARS gets GridLoadMoreListener with the three-column
        // grid.
        val onScrollListener = if (fragmentType == Category.MOBILE ||
            fragmentType == Category.MEME ||
            fragmentType == Category.ART ||
            fragmentType == Category.PICS
        ) {
            StaggeredLoadMoreListener(
                this,
                recyclerView,
                staggeredLayoutManager
            )
        } else if (fragmentType == Category.GIFS ||
            fragmentType == Category.COVERS || fragmentType == Category.WALLPAPER
        ) {
            LinearLoadMoreListener(this, recyclerView, linearLayoutManager)
        } else {
            GridLoadMoreListener(this, recyclerView, gridLayoutManager)
        }
        recyclerView.addOnScrollListener(onScrollListener)

        // load data
        loadApi((activity as SearchActivity).filterText)

        isLoading = true
        return rootView
    }

    /**
     * Hiding the keyboard here closes it whenever the fragment is paused, for example when the
     * user leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * This clears only the adapter of the current category and restores its title. The next
     * search starts again at page 1.
     */
    fun resetAdapterAndTitle() {
        pageNumber = 1
        // Each branch clears the same adapter that onCreateView attached for this category and
        // returns the same title text used there.
        val title = when (fragmentType) {
            Category.WALLPAPER -> {
                trendingAdapter.clearItems()
                getString(R.string.search_wallpaper)
            }

            Category.COVERS -> {
                trendingAdapter.clearItems()
                getString(R.string.search_cover)
            }

            Category.AVATARS -> {
                avatarAdapter.clearItems()
                getString(R.string.search_avatar)
            }

            Category.ART -> {
                artAdapter.clearItems()
                getString(R.string.search_art)
            }

            Category.MEME -> {
                memeAdapter.clearItems()
                getString(R.string.search_meme)
            }

            Category.MOBILE -> {
                mobileAdapter.clearItems()
                getString(R.string.search_mobile_images)
            }

            Category.GIFS -> {
                gifsAdapter.clearItems()
                getString(R.string.search_gif)
            }

            Category.PICS -> {
                picsAdapter.clearItems()
                "${getString(R.string.search)} ${getString(R.string.pics_page)}"
            }

            else -> TODO()
        }
        searchTextView.text = title
    }

    fun hideKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The fragment's own window token is used, and flags of 0 request no special hide
        // behaviour.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    // a new search (not the next page) starts again at page 1
    fun loadApi(key: String, newSearch: Boolean = false) {
        // A blank key returns before any reset, so the shown items, pageNumber and the title stay
        // as they were.
        if (key.isBlank()) {
            return
        }
        // The reset runs before the coroutine starts, so a new search asks for page 1.
        if (newSearch) resetAdapterAndTitle()

        isLoading = true
        // without an id and a resource id the search falls back to resource 9
        if (itemId == 0 && resId == 0) {
            // newInstance with both ids null leads here: getInt gives 0 for each, so the request
            // is sent with resId 9 and itemId 0.
            resId = 9
        }
        // The block waits until the fragment is at least STARTED. pageNumber is read only when the
        // request is made inside the block, not when loadApi is called.
        lifecycleScope.launchWhenStarted {
            // This checks the activity's current filterText, not key, so an empty filter text
            // leaves the progress bar hidden.
            if ((activity as SearchActivity).filterText.length > 0) {
                val progressBar = (activity as SearchActivity).findViewById<ProgressBar>(R.id.progress_search)
                progressBar.visibility = View.VISIBLE
            }
            // runCatching turns any exception thrown by the request into a failed Result, so the
            // retry check and the else branch below can handle it.
            var result = runCatching {
                withContext(Dispatchers.IO) {
                    DataHelper.getSearch(fragmentType, key, pageNumber, resId, itemId)
                }
            }
            // on a certificate path error, retry once if the web service client could be reloaded
            if (result.exceptionOrNull()?.message?.contains("java.security.cert.CertPathValidatorException") == true &&
                WebService.fetchCer(true)
            ) {
                // The retry runs only after fetchCer(true) has returned true and
                // initRetrofit(false) has been called. It sends the same category, key, page and
                // ids.
                WebService.initRetrofit(false)
                result = runCatching { withContext(Dispatchers.IO) {
                    DataHelper.getSearch(fragmentType, key, pageNumber, resId, itemId)
                } }
            }
            if (result.isSuccess) {
                val list = result.getOrThrow()
                (activity as SearchActivity).findViewById<ProgressBar>(R.id.progress_search).visibility = View.GONE
                // An empty first page clears the current category's items and shows the empty
                // layout. An empty later page keeps the earlier pages on screen.
                if (list.isEmpty() && pageNumber == 1) {
                    resetAdapterAndTitle()
                    searchTextView.text = getString(R.string.no_data_found)
                    requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility =
                        View.VISIBLE
                } else {
                    hideKeyboard()
                    // A later page that comes back empty still adds one. Example: if page 3 is
                    // empty, the next scroll asks for page 4.
                    pageNumber++
                    if (key.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility =
                            View.GONE
                        when (fragmentType) {
                            // Each category appends to the adapter that onCreateView attached for
                            // it. toMutableList always creates a new list, so the adapter does not
                            // hold the list that getSearch returned.
                            Category.WALLPAPER -> trendingAdapter.addItems(list.toMutableList())

                            Category.AVATARS -> avatarAdapter.addItems(list.toMutableList())

                            Category.COVERS -> trendingAdapter.addItems(list.toMutableList())

                            Category.GIFS -> gifsAdapter.addItems(list.toMutableList())

                            Category.ART -> artAdapter.addItems(list.toMutableList())

                            Category.MEME -> memeAdapter.addItems(list.toMutableList())

                            Category.MOBILE -> mobileAdapter.addItems(list.toMutableList())

                            Category.PICS -> picsAdapter.addItems(list.toMutableList())

                            else -> TODO()
                        }
                        // The layout animation replays on the next layout, so the newly added
                        // items animate in.
                        requireView().findViewById<RecyclerView>(R.id.my_recyclerview)
                            .scheduleLayoutAnimation()
                    }
                }
            } else {
                // A search cancelled by leaving the screen ends here with no activity left.
                (activity as? SearchActivity)?.findViewById<ProgressBar>(R.id.progress_search)?.visibility = View.GONE
            }
            // This runs after both the success branch and the failure branch, so a failed request
            // does not leave isLoading set to true.
            isLoading = false
        }
    }

    companion object {
        /**
         * get instance of fragment
         */
        fun newInstance(fragmentType: Category, apiId: Int?, apiResourceId: Int?): SearchWideFragment {
            // Ids that are null are not put into the bundle. onCreateView then reads 0 for them,
            // because of getInt's default.
            val fragment = SearchWideFragment()
            val bundle = Bundle()
            bundle.putString("type", fragmentType.name)
            apiId?.let { bundle.putInt("id", it) }
            apiResourceId?.let { bundle.putInt("res_id", it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
