/*
 * Builds a screen with three item sections: two horizontal rows and one vertical list, each backed
 * by its own WideAdapter. Each section is first filled from the local database through loadFromDB,
 * and then its loader function is launched in lifecycleScope with this fragment. Three labels open
 * separate activities that show the full sections. Scrolling to the end of a row, or to the bottom
 * of the enclosing NestedScrollView for the vertical list, advances that section's page field and
 * launches its loader again. The page fields and the scroll bookkeeping are fragment fields that
 * the listeners share.
 */
package app.art

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.activity.NewestActivity
import com.soltalia.wallpaper.activity.PopularActivity
import com.soltalia.wallpaper.activity.TrendingActivity
import com.soltalia.wallpaper.model.DataModelKt
import app.adapter.WideAdapter
import kotlinx.coroutines.launch

class WideFragment : Fragment() {
    lateinit var rootView: View
    /**
     * Row page counters start at 0, while the vertical list starts at 1; each is raised just
     * before its loader is launched again.
     */
    var trendingPage: Int = 0
    var popularPage: Int = 0
    var nestedPage: Int = 1
    /**
     * The trending and popular listeners share this flag, so a drag on one row can arm the
     * end-of-list check on the other.
     */
    var userScrolled: Boolean = false
    /**
     * These three scratch fields are overwritten on every onScrolled call by whichever row
     * scrolled, so they hold only the latest reading.
     */
    var firstVisibleItem: Int = 0
    var totalItemCount: Int = 0
    var visibleItemCount: Int = 0

    lateinit var horizentalAdapter: WideAdapter
    lateinit var horizentalAdapterpopular: WideAdapter
    lateinit var vericalAdapter: WideAdapter
    /**
     * The trending RecyclerView is kept as a field, while the popular and new views stay local to
     * onCreateView.
     */
    lateinit var trendingRecyclerView: RecyclerView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_wide, container, false)
        trendingRecyclerView = rootView.findViewById(R.id.TrendingRecycleView)
        val popularRecyclerView: RecyclerView = rootView.findViewById(R.id.PopularRecycleView)
        val newRecyclerView: RecyclerView = rootView.findViewById(R.id.NewRecycleView)
        val viewAllTrending: TextView = rootView.findViewById(R.id.trending_Seeall)
        val viewAllPopular: TextView = rootView.findViewById(R.id.popular_Seeall)
        val viewAllNew: TextView = rootView.findViewById(R.id.new_Seeall)

        viewAllTrending.setOnClickListener {
            startActivity(Intent(requireActivity(), TrendingActivity::class.java))
        }
        viewAllPopular.setOnClickListener {
            startActivity(Intent(requireActivity(), PopularActivity::class.java))
        }
        viewAllNew.setOnClickListener {
            startActivity(Intent(requireActivity(), NewestActivity::class.java))
        }

        // Both rows scroll horizontally; only the new section is vertical and relies on the outer
        // NestedScrollView for paging.
        val trendingLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val popularLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val newLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The adapters must exist before loadFromDB runs below, because it writes cached items
        // straight into them.
        horizentalAdapter = WideAdapter(R.layout.trending_layout, requireActivity())
        horizentalAdapterpopular = WideAdapter(R.layout.trending_layout, requireActivity())
        vericalAdapter = WideAdapter(R.layout.trending_layout_vertical, requireActivity())

        trendingRecyclerView.layoutManager = trendingLayoutManager
        popularRecyclerView.layoutManager = popularLayoutManager
        newRecyclerView.layoutManager = newLayoutManager

        trendingRecyclerView.adapter = horizentalAdapter
        popularRecyclerView.adapter = horizentalAdapterpopular
        newRecyclerView.adapter = vericalAdapter

        // Load the next page of the vertical list when scrolling down past the end
        val nestedScrollView: NestedScrollView = rootView.findViewById(R.id.nested_scroll)
        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int,
                                                     _: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // The bottom is reached when scrollY covers the content height minus the viewport:
                // for content 3000 and viewport 1000, scrollY 2000 qualifies. Requiring scrollY >
                // oldScrollY limits this to downward scrolls.
                if ((scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight)) && scrollY > oldScrollY) {
                    nestedPage++
                    lifecycleScope.launch { loadNewData(this@WideFragment) }
                }
            }
        }

        trendingRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Both constants are 1, so this matches RecyclerView's dragging state, and flings
                // or programmatic scrolls do not arm the flag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = trendingLayoutManager.childCount
                totalItemCount = trendingLayoutManager.itemCount
                firstVisibleItem = trendingLayoutManager.findFirstVisibleItemPosition()
                // Reached the end after a user scroll: load the next page
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount) {
                    trendingPage++
                    lifecycleScope.launch { TrendingLoader(this@WideFragment) }
                    // Clearing the flag means another load needs a new touch drag, not just
                    // further scroll callbacks.
                    userScrolled = false
                }
            }
        })

        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = popularLayoutManager.childCount
                totalItemCount = popularLayoutManager.itemCount
                firstVisibleItem = popularLayoutManager.findFirstVisibleItemPosition()
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount) {
                    popularPage++
                    lifecycleScope.launch { loadPopularData(this@WideFragment) }
                    userScrolled = false
                }
            }
        })

        val trendingProgressBar: ProgressBar = rootView.findViewById(R.id.trendingProgressbar)
        // Cached data is requested before the loaders are launched, and each section's progress
        // bar is handed to loadFromDB.
        loadFromDB(DataModelKt.DATA_TYPE_TRENDING, horizentalAdapter, trendingProgressBar)
        val popularProgressBar: ProgressBar = rootView.findViewById(R.id.popularProgressbar)
        loadFromDB(DataModelKt.DATA_TYPE_POPULAR, horizentalAdapterpopular, popularProgressBar)
        val newProgressBar: ProgressBar = rootView.findViewById(R.id.newProgressbar)
        loadFromDB(DataModelKt.DATA_TYPE_NEW, vericalAdapter, newProgressBar)

        lifecycleScope.launch { TrendingLoader(this@WideFragment) }
        lifecycleScope.launch { loadPopularData(this@WideFragment) }
        lifecycleScope.launch { loadNewData(this@WideFragment) }

        return rootView
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Shows the cached items of a section and hides its progress bar when there are any
    fun loadFromDB(section: Int, adapter: WideAdapter, progressBar: ProgressBar) {
        lifecycleScope.launch {
            // getByType is called from a coroutine launched in lifecycleScope.
            val dbDatas = App.getAppDatabase().dataDao().getByType(section)
            // When the cache holds nothing for the section, its progress bar stays visible and the
            // adapter is left unchanged.
            if (dbDatas.isNotEmpty()) {
                progressBar.visibility = View.GONE
                adapter.replaceItems(dbDatas)
            }
        }
    }
}
