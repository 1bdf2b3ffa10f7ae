/*
 * Shows one GIF wallpaper from a DataModel passed in the "model" extra, with tag chips, a title,
 * and share, close and download buttons. The isGifAutoplay preference picks how the image loads.
 * When it is off, the thumbnail shows at once and link is loaded over it after 300 ms. When it is
 * on, link is decoded straight away as an animated GIF. Both paths hide the progress bar on
 * success or failure. Download either saves into AnimeWall/gif at once or first asks for storage
 * permission, and the permission callback then performs the same download.
 */
package com.soltalia.wallpaper.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.util.addChip
import app.util.downloadWallpaper
import app.util.showToast
import app.wallpaper.util.AppPreferences
import app.wallpaper.util.BranchLinkShare
import app.wallpaper.util.ProgressHelper
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.button.MaterialButton
import java.io.File

class GifDetailActivity : AppCompatActivity() {
    lateinit var dialogHelper: ProgressHelper
    lateinit var dataModel: DataModel

    /**
     * Launched by GifDetailClickListener when storage permission is missing. A grant downloads
     * into the same AnimeWall/gif folder as the direct path, and a denial does nothing.
     */
    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            downloadWallpaper(this, dataModel, "AnimeWall" + File.separator + "gif")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gif_detail)

        // The cast throws if the extra is missing or is not a DataModel.
        dataModel = intent.getSerializableExtra("model") as DataModel
        dataModel.tags?.let {
            for (tag in it) {
                addChip(tag, findViewById(R.id.chipGroup_gif), this)
            }
        }
        if (dataModel.tags.isNullOrEmpty()) {
            findViewById<HorizontalScrollView>(R.id.tag_parent_gif).visibility = View.GONE
        }
        dialogHelper = ProgressHelper(this@GifDetailActivity)
        findViewById<MaterialButton>(R.id.gif_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only Wi-Fi or cellular networks count as connected
                val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // From API 23 the active network's capabilities are checked, and older releases
                // fall back to the type of the active NetworkInfo. A null capabilities object, or
                // no active network on older releases, counts as offline.
                val isConnected: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                    if (networkCapabilities == null) {
                        false
                    } else {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                } else {
                    val activeNetworkInfo = manager.activeNetworkInfo
                    activeNetworkInfo != null &&
                        (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ||
                            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
                }
                // When connected, a progress dialog is shown. When offline, only a toast is shown.
                if (isConnected) {
                    dialogHelper.showProgress(null, getString(R.string.please_wait), true)
                } else {
                    showToast(
                        getString(R.string.no_interner_connection)
                    )
                }
                // The share link is requested in both cases, and the progress dialog shown above
                // is dismissed only when onLinkCreated runs.
                BranchLinkShare.shareWallpaper(
                    this@GifDetailActivity,
                    object : BranchLinkShare.BranchLinkCallback {
                        override fun onLinkCreated(url: String?) {
                            dialogHelper.dismissProgress()
                            // url must be non-null. A null url throws NullPointerException here,
                            // after the dialog has already been dismissed.
                            val link = url!!
                            val greeting = getString(R.string.hey_check_this)
                            // The shared text is the greeting, one space, then the link, sent as
                            // text/plain to an app that handles ACTION_SEND.
                            val shareIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, "$greeting $link")
                                type = "text/plain"
                            }

                            startActivity(shareIntent)
                        }
                    },
                    dataModel,
                    "gif_detail"
                )
            }
        })
        if (!AppPreferences.getInstance().isGifAutoplay) {
            // GIF autoplay is off: show preview from model
            Glide.with(this)
                .load(dataModel.thumbnail)
                .into(findViewById<PhotoView>(R.id.detailedImageViewGif))
            if (!isFinishing) {
                // The no-argument Handler binds to the looper of the thread running onCreate, the
                // main thread, so the delayed block runs on the UI thread about 300 ms after the
                // thumbnail request has started.
                Handler().postDelayed({
                    // A screen closed by then loads nothing, and its load ends with it.
                    if (isDestroyed) return@postDelayed
                    val requestBuilder = Glide.with(this)
                        .load(dataModel.link)
                    val imageView: PhotoView = findViewById<PhotoView>(R.id.detailedImageViewGif)
                    // The placeholder is whatever drawable the view holds when the delayed block
                    // runs. That is the thumbnail if it has loaded by then, so the view keeps
                    // showing it while link downloads.
                    requestBuilder.placeholder(imageView.getDrawable()).listener(object : RequestListener<Drawable> {
                        // Both callbacks only hide the progress bar and return false, which lets
                        // Glide go on to set the result or the error on the target itself.
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            findViewById<ProgressBar>(R.id.progress_bar_gif).visibility = View.GONE
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            findViewById<ProgressBar>(R.id.progress_bar_gif).visibility = View.GONE
                            return false
                        }
                    }).into(findViewById<PhotoView>(R.id.detailedImageViewGif))
                }, 300)
            }
        } else {
            // GIF autoplay is on: show animated GIF
            if (!isFinishing) {
                // asGif decodes link as an animated GIF. A resource that is not a GIF fails and
                // reaches onLoadFailed, which still hides the progress bar.
                Glide.with(this)
                    .asGif()
                    .load(dataModel.link)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            findViewById<ProgressBar>(R.id.progress_bar_gif).visibility = View.GONE
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            findViewById<ProgressBar>(R.id.progress_bar_gif).visibility = View.GONE
                            return false
                        }
                    }).into(findViewById<PhotoView>(R.id.detailedImageViewGif))
            }
        }

        findViewById<TextView>(R.id.detailedTexViewGif).text = dataModel.title

        findViewById<ImageView>(R.id.cross_imageview_gif).setOnClickListener(
            GifDetailClickListener(0, this)
        )
        findViewById<MaterialButton>(R.id.download_Imageview_gif).setOnClickListener(
            GifDetailClickListener(1, this)
        )
    }

    /**
     * Action 0 closes the screen and 1 downloads, and other codes do nothing. target is cast to
     * GifDetailActivity in each branch, so any other object throws ClassCastException on click.
     */
    class GifDetailClickListener(
        private val action: Int,
        private val target: Any
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> { (target as GifDetailActivity).finish() }
                1 -> {
                    val activity = target as GifDetailActivity
                    // With storage permission already granted, the download starts at once.
                    // Otherwise the launcher asks, and its callback repeats this download on a
                    // grant.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        downloadWallpaper(activity, activity.dataModel, "AnimeWall" + File.separator + "gif")
                    } else {
                        // The second argument is the launch options, left null.
                        activity.storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null)
                    }
                }
            }
        }
    }
}
