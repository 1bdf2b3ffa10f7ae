/*
 * Builds the search screen: a toolbar with an up arrow, a query listener on the SearchView, one
 * SearchFilterClickListener per category button, and the first SearchWideFragment for the category
 * from the intent. State such as query, deviceId and resolutionId is exposed through @JvmField as
 * plain Java fields. searchRunnable, run on the main-thread handler, calls loadApi on
 * searchFragment with whatever query holds when it runs. The filter sheet is rebuilt on every
 * showFilterSheet call. loadResults then fills it from a coroutine tied to the activity's
 * lifecycle.
 */
package com.soltalia.wallpaper.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FilterAdapter
import app.art.SearchWideFragment
import app.home.BackButtonListener
import app.home.FilterSelectListener
import app.home.SearchBrandsLoader
import app.home.SearchQueryListener
import app.home.SearchResolutionLoader
import app.home.SearchTextWatcher
import app.wallpaper.extensions.Category
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltalia.wallpaper.R
import kotlinx.coroutines.launch
import unnamed.SearchFilterClickListener

/**
 * Search screen, opened with the "type" extra (a Category). Results are shown by a
 * SearchWideFragment tagged "sd"; mobile results can be narrowed to a device or a resolution.
 */
class SearchActivity : AppCompatActivity() {
    @JvmField var filterText = ""
    // true while the filter dialog lists resolutions, false for brands and devices
    @JvmField var isResolution = false
    // device id and resolution id of the mobile filter; 0 when not set
    @JvmField var deviceId = 0
    @JvmField var resolutionId = 0
    @JvmField var query = ""
    /**
     * searchFragment must be set before searchRunnable runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchFragment: SearchWideFragment
    /**
     * The handler is bound to the main looper, so anything posted to it runs on the UI thread
     * whichever thread posts it.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * query is read when the runnable runs, not when it is posted, so the latest value of query is
     * what gets searched.
     */
    @JvmField val searchRunnable = Runnable { searchFragment.loadApi(query, true) }
    /**
     * dialog, dialogView and adapter are set only by showFilterSheet; reading them before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog
    lateinit var dialogView: View
    lateinit var adapter: FilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById(R.id.search_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(SearchQueryListener(this))
        // The index given to each button is its SearchFilterClickListener case.
        intArrayOf(
            R.id.btn_search_mobile, R.id.btn_search_wallpaper, R.id.btn_search_covers, R.id.btn_search_avatars,
            R.id.btn_search_gifs, R.id.btn_search_art, R.id.btn_search_pics, R.id.btn_search_meme, R.id.filter_button
        ).forEachIndexed { index, id -> getCachedView(id).setOnClickListener(SearchFilterClickListener(index, this)) }

        // LIVE has no search, so it opens the wallpaper search.
        val category = (intent.getSerializableExtra("type") as? Category)?.takeIf { it != Category.LIVE }
            ?: Category.WALLPAPER
        // For example, opening the screen with MOBILE shows the filter button, while a missing or
        // wrongly typed extra falls back to WALLPAPER and hides it.
        getCachedView(R.id.filter_button).visibility = if (category == Category.MOBILE) View.VISIBLE else View.GONE
        showFragment(SearchWideFragment.newInstance(category, null, null))
    }

    /**
     * The up arrow finishes the activity directly instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Each call runs a fresh findViewById on the activity's layout.
     */
    fun getCachedView(id: Int): View = findViewById(id)

    fun showFragment(fragment: Fragment) {
        // replace removes whatever fragment is in search_container, so only one results fragment
        // exists at a time. commit is asynchronous, so the fragment is not yet attached when this
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.search_container, fragment, "sd").commit()
    }

    /**
     * Opens the filter dialog on resolutions, or on brands and then a brand's devices.
     */
    fun showFilterSheet(isResolution: Boolean) {
        // Set before loadResults, so that the coroutine picks resolutions or brands to match this
        // sheet.
        this.isResolution = isResolution
        // Every call builds a new view, adapter and dialog, and the fields then point at the
        // latest sheet.
        dialogView = layoutInflater.inflate(R.layout.layout_filter_sheet, null)
        dialogView.findViewById<ImageView>(R.id.back_button).setOnClickListener(BackButtonListener(this))
        dialogView.findViewById<EditText>(R.id.search_device_text).addTextChangedListener(SearchTextWatcher(this))
        adapter = FilterAdapter(R.layout.filter_item, this)
        adapter.listener = FilterSelectListener(this)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.filter_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        dialog = BottomSheetDialog(this)
        dialog.setContentView(dialogView)
        dialog.show()
        // Called after show(), so the sheet appears first and is filled when the load finishes.
        loadResults()
    }

    /**
     * Lists the resolutions, or the brands, from the filter table.
     */
    fun loadResults() {
        // lifecycleScope launches on the main thread and cancels the load when the activity is
        // destroyed.
        lifecycleScope.launch {
            if (isResolution) SearchResolutionLoader(this@SearchActivity).load()
            else SearchBrandsLoader(this@SearchActivity).load()
        }
    }
}
