/*
 * Shows one wallpaper from a DataModel that startDetail puts under the "model" extra and onCreate
 * reads back. onCreate builds the screen in this order: tag chips, crash-report keys, the share
 * button, a thumbnail load followed by a full-size load of link, then the title, the view count
 * and the remaining buttons. CustomDetailClickListener handles three buttons by action code. Like
 * the permission callback, it reads the dataModel field, which onCreate assigns before any
 * listener is attached. The tags and the view count decide which optional rows stay visible.
 */
package com.soltalia.wallpaper.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.home.DetailImageTarget
import app.home.DownloadClickListener
import app.home.ShareClickListener
import app.util.addChip
import app.util.downloadWallpaper
import app.util.formatViews
import app.util.showSetWallpaperSheet
import app.wallpaper.util.ProgressHelper
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CustomDetailActivity : AppCompatActivity() {

    lateinit var context: Context
    lateinit var dialogHelper: ProgressHelper
    lateinit var dataModel: DataModel

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. Only a grant triggers a download into the AnimeWall folder, and a denial does
     * nothing.
     */
    @JvmField val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            downloadWallpaper(this, dataModel, "AnimeWall")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_detail)

        context = getBaseContext()
        // The cast throws if the extra is missing or is not a DataModel, so this screen expects
        // the extra that startDetail sets.
        val dataModel = intent.getSerializableExtra("model") as DataModel
        // The local shadows the field, and copying it into the field lets the listeners and the
        // permission callback reach the same model.
        this.dataModel = dataModel

        findViewById<PhotoView>(R.id.detailedImageView).setOnClickListener(
            CustomDetailClickListener(0, this)
        )

        dataModel.tags?.let {
            for (tag in it) {
                addChip(tag, findViewById(R.id.chipGroup_custom), this)
            }
        }

        // Hide tag parent if tags are null or empty
        if (dataModel.tags.isNullOrEmpty()) {
            findViewById<HorizontalScrollView>(R.id.custom_tag_parent).visibility = View.GONE
        }
        try {
            dataModel.link?.let { link ->
                FirebaseCrashlytics.getInstance().setCustomKey("link", link)
            }
            dataModel.thumbnail?.let { thumbnail ->
                FirebaseCrashlytics.getInstance().setCustomKey("thumbnail", thumbnail)
            }
        } catch (e: Throwable) {
            // Crash report keys are best effort only
        }
        dialogHelper = ProgressHelper(this@CustomDetailActivity)
        findViewById<MaterialButton>(R.id.custom_share).setOnClickListener(ShareClickListener(this, dataModel))

        // No image requests start for a screen that is already finishing. The thumbnail is shown
        // first, while link is fetched separately as a bitmap and handed to DetailImageTarget.
        if (!isFinishing) {
            Glide.with(this)
                .load(dataModel.thumbnail)
                .into(findViewById<PhotoView>(R.id.detailedImageView))

            Glide.with(this).asBitmap().load(dataModel.link)
                .into(DetailImageTarget(this))
        }

        findViewById<TextView>(R.id.detailedTexView).text = dataModel.title
        val views = dataModel.views
        // There are three cases. Views of 1200 show the count row with the formatViews text, 0
        // hides the row and applies the tag rule again, and null only hides the row.
        when {
            views != null -> {
                if (views != 0) {
                    findViewById<LinearLayout>(R.id.total_views_parent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.detailViewTextview).text =  formatViews(dataModel)

                } else {
                    // If views are zero, hide total_views_parent and show tags only when present
                    val tags = dataModel.tags
                    findViewById<HorizontalScrollView>(R.id.custom_tag_parent).visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE

                    findViewById<LinearLayout>(R.id.total_views_parent).visibility = View.GONE
                }
            }
            else -> {
                // If views are null, hide total_views_parent
                findViewById<LinearLayout>(R.id.total_views_parent).visibility = View.GONE
            }
        }

        findViewById<MaterialButton>(R.id.set_wallpaper_button_custom).setOnClickListener(CustomDetailClickListener(1,this))
        findViewById<ImageView>(R.id.cross_imageview).setOnClickListener(CustomDetailClickListener(2,this))
        findViewById<MaterialButton>(R.id.download_Imageview).setOnClickListener(DownloadClickListener(this))
    }

    /**
     * Action 0 toggles the top and bottom bars, 1 opens the set-wallpaper sheet for the activity's
     * model, 2 closes the screen, and any other code does nothing. target is typed Any, but each
     * branch casts it to CustomDetailActivity, so any other object throws ClassCastException on
     * click.
     */
    class CustomDetailClickListener(

        private val action: Int,

        private val target: Any

    ) : View.OnClickListener {

        override fun onClick(v: View) {

            when (action) {

                0 -> {

                    val activity = target as CustomDetailActivity

                    val detail_top_layout = activity.findViewById<RelativeLayout>(R.id.detail_top_layout)

                    // A visible top bar becomes GONE and the bottom bar copies that new value, so
                    // a tap on the image hides or shows both bars together.
                    detail_top_layout.visibility = if (detail_top_layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                    activity.findViewById<LinearLayout>(R.id.detail_bottom_layout).visibility = detail_top_layout.visibility

                }

                1 -> {

                    val activity = target as CustomDetailActivity

                    showSetWallpaperSheet(activity.dataModel, activity)

                }

                2 -> {

                    val activity = target as CustomDetailActivity

                    activity.finish()

                }

            }

        }

    }
    companion object {
        @JvmStatic
        fun startDetail(context: Context, model: DataModel) {
            val intent = Intent(context, CustomDetailActivity::class.java)
            intent.putExtra("model", model)
            context.startActivity(intent)
        }
    }
}
