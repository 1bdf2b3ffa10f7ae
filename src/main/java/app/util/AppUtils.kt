/*
 * Gathers top-level helpers that Java callers reach through the AppUtils class: toasts, view-count
 * formatting, mappings between WorkManager enums and integer codes, Room builder and dispatcher
 * helpers, RecyclerView scrollbar arithmetic, trace checks and cursor column lookup. It also holds
 * the wallpaper UI flows: the preview dialog, the set-wallpaper bottom sheet and a DownloadManager
 * download, all driven by one DataModel. These flows report to the user through showToast, and
 * showPreviewDialog calls formatViews. The two top-level fields beside getQueryDispatcher start
 * empty, and isTraceEnabled fills them on its first reflective lookup and reuses them after that.
 * The three scroll calculators share the same guard and return 0 when nothing is laid out.
 */
@file:JvmName("AppUtils")

package app.util

import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.util.Log
import android.util.Property
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkInfo

import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.DataModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import app.wallpaper.extensions.BothScreensClickListener
import app.wallpaper.extensions.DismissClickListener
import app.wallpaper.extensions.HomeScreenClickListener
import app.wallpaper.extensions.LockScreenClickListener
import app.wallpaper.extensions.ModelClickListener
import app.wallpaper.extensions.PreviewDelayCoroutine
import app.wallpaper.extensions.PreviewDialogListener
import app.wallpaper.extensions.SaveClickListener
import app.wallpaper.extensions.ToastCoroutine

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URLEncoder
import java.util.Arrays

import kotlin.math.abs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

import timber.log.Timber

fun Context.showToast(
    text: String,
    duration: Int = Toast.LENGTH_SHORT,
    throwable: Throwable? = null
) {
    // The error message is taken only to filter coroutine cancellations, which should not reach
    // the user.
    val errorMessage = throwable?.message

    // The throwable is logged before the cancellation check, so cancelled jobs still show in the
    // log even though they show no toast.
    Timber.e(throwable)
    if (
        errorMessage?.contains("Job was cancelled") == true ||
        errorMessage?.contains("UndispatchedCoroutine was cancelled", ignoreCase = true) == true ||
        errorMessage?.contains("was cancelled; job", ignoreCase = true) == true
    ) return

    try {
        // The toast runs in GlobalScope on Main.immediate, so it is not tied to any screen's
        // lifecycle and can start at once when the caller is already on the main thread.
        GlobalScope.launch(Dispatchers.Main.immediate, block = ToastCoroutine(null, this, text, duration) as suspend CoroutineScope.() -> Unit)
    } catch (e: Throwable) {
        Result.failure<Unit>(e)
    }
}

fun Fragment.showToastSafe(
    text: String?,
    duration: Int = Toast.LENGTH_SHORT,
    throwable: Throwable? = null
) {
    // Null or blank text returns before anything is logged, so a throwable passed with empty text
    // is dropped silently.
    if (text.isNullOrBlank()) return
    // The application context is used instead of the fragment's own context, so the toast does not
    // depend on the fragment being attached.
    val context = App.instance.applicationContext
    context.showToast(text, duration, throwable)
}

/**
 * Uses form encoding, so a space becomes '+' and reserved characters become percent escapes, for
 * example "a b&c" becomes "a+b%26c".
 */
fun String.urlEncode(): String =
    URLEncoder.encode(this, "UTF-8")

fun formatViews(currentDataModel: DataModel): String {
    // views must be non-null here or this line throws; showPreviewDialog checks for null before it
    // calls this function.
    val num = currentDataModel.views!!.toDouble()
    return when {
        // The comparisons are strict, so exactly 1000 prints "1000" and exactly 1000000 prints
        // "1000.00k"; 1500 gives "1.50k" and 2500000 gives "2.50m". String.format uses the default
        // locale, so the decimal separator can differ.
        abs(num / 1000000) > 1 -> {
            "${String.format("%.2f", num / 1000000)}m"
        }
        abs(num / 1000) > 1 -> {
            "${String.format("%.2f", num / 1000)}k"
        }
        else -> {
            "${num.toInt()}"
        }
    }
}

fun logWarning(tag: String, msg: String) {
    // Writes only when the platform reports the tag loggable at WARN; logVerbose below applies the
    // same gate at VERBOSE.
    if (Log.isLoggable(tag, Log.WARN)) {
        Log.w(tag, msg)
    }
}

fun logVerbose(tag: String, msg: String) {
    if (Log.isLoggable(tag, Log.VERBOSE)) {
        Log.v(tag, msg)
    }
}

/**
 * Codes 0 to 5 map to the six states in the same order that workStateToInt uses, so the two
 * functions undo each other, and any other code throws.
 */
fun Int.toWorkState() =
    when (this) {
        0 -> WorkInfo.State.ENQUEUED
        1 -> WorkInfo.State.RUNNING
        2 -> WorkInfo.State.SUCCEEDED
        3 -> WorkInfo.State.FAILED
        4 -> WorkInfo.State.BLOCKED
        5 -> WorkInfo.State.CANCELLED
        else -> throw IllegalArgumentException("Could not convert $this to State")
    }

/**
 * The when has no else branch, so adding a state to the enum breaks compilation here until it gets
 * a code.
 */
fun WorkInfo.State.workStateToInt() =
    when (this) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
    }

/**
 * Accepts codes 0 to 4 only; anything else throws IllegalArgumentException.
 */
fun Int.toNetworkType() =
    when (this) {
        0 -> NetworkType.NOT_REQUIRED
        1 -> NetworkType.CONNECTED
        2 -> NetworkType.UNMETERED
        3 -> NetworkType.NOT_ROAMING
        4 -> NetworkType.METERED
        else -> throw IllegalArgumentException("Could not convert $this to NetworkType")
    }

/**
 * Only 0 for EXPONENTIAL and 1 for LINEAR are accepted; other values throw.
 */
fun Int.toBackoffPolicy() =
    when (this) {
        0 -> BackoffPolicy.EXPONENTIAL
        1 -> BackoffPolicy.LINEAR
        else -> throw IllegalArgumentException("Could not convert $this to BackoffPolicy")
    }

/**
 * The name is trimmed before the check, so a whitespace-only name such as "  " throws, while a
 * valid name is passed on untrimmed.
 */
fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> = if (name.trim().isEmpty()) {
    throw IllegalArgumentException(
        "Cannot build a database with null or empty name." +
            " If you are trying to create an in memory database, use Room" +
            ".inMemoryDatabaseBuilder"
    )
} else {
    Room.databaseBuilder(context, klass, name)
}

fun showSetWallpaperSheet(staggerdata: DataModel, context: FragmentActivity) {
    val layoutInflater: LayoutInflater = context.layoutInflater
    // Inflated with no parent because the bottom sheet becomes its parent through setContentView.
    val dialogView = layoutInflater.inflate(R.layout.set_wallpaper_bottom_sheet, null)
    val btmSheetDialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
    btmSheetDialog.setContentView(dialogView)

    // All three rows get listeners built from the same model, sheet view, activity and dialog, so
    // each listener can reach the dialog as well as the data.
    dialogView.findViewById<LinearLayout>(R.id.home_screen_layout).setOnClickListener(
        HomeScreenClickListener(
            staggerdata,
            dialogView,
            context,
            btmSheetDialog
        )
    )
    dialogView.findViewById<LinearLayout>(R.id.lock_screen_layout).setOnClickListener(
        LockScreenClickListener(
            staggerdata,
            dialogView,
            context,
            btmSheetDialog
        )
    )
    dialogView.findViewById<LinearLayout>(R.id.both_screen_layout).setOnClickListener(
        BothScreensClickListener(
            staggerdata,
            dialogView,
            context,
            btmSheetDialog
        )
    )

    // Shown only after every listener is attached, so no row can be tapped before it is wired.
    btmSheetDialog.show()
}

/**
 * Passing null as the TypeConverter lets ObjectAnimator move the PointF property along the points
 * of the path.
 */
fun <T> createPathAnimator(
    target: T,
    property: Property<T, PointF>,
    path: Path
): ObjectAnimator = ObjectAnimator.ofObject(
    target, property, null, path
)

fun addChip(pItem: String, pChipGroup: ChipGroup, context: Context) {
    val chip = Chip(context, null)
    chip.text = pItem
    // Inserts before the current last child, so a trailing child stays at the end; with 3 children
    // the index is 2. With an empty group the index is -1, which ViewGroup.addView treats as
    // append.
    pChipGroup.addView(chip, pChipGroup.childCount - 1)
}

fun showPreviewDialog(context: FragmentActivity, model: DataModel) {
    val dialog = Dialog(context)
    // The transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.dialog_preview_layout)

    dialog.findViewById<TextView>(R.id.preview_title).text = model.title
    // The views label is left at its layout default when the count is null, which also keeps
    // formatViews away from its non-null assertion.
    if (model.views != null) {
        dialog.findViewById<TextView>(R.id.preview_views).text = formatViews(model)
    }

    // Launched in the activity's lifecycleScope, so PreviewDelayCoroutine is cancelled when the
    // activity is destroyed.
    context.lifecycleScope.launch { PreviewDelayCoroutine(dialog).run() }

    // The thumbnail goes straight into the image view while the full-size link is fetched
    // separately below.
    Glide
        .with(context)
        .load(model.thumbnail)
        .into(dialog.findViewById<ImageView>(R.id.preview_dialog_image_view))

    val request = Glide
        .with(context)
        .load(model.link)
        .listener(PreviewDialogListener(dialog, context))
    // Preload only fetches the full image; what happens next is left to PreviewDialogListener,
    // which holds the dialog and the activity.
    request.preload()

    val previewSetWpTextView: TextView = dialog.findViewById(R.id.preview_set_wallpaper_btn)
    val previewDownloadTextView: TextView = dialog.findViewById(R.id.preview_download_btn)
    val previewCancelBtnTextView: TextView = dialog.findViewById(R.id.preview_cancel_btn)
    previewSetWpTextView.setOnClickListener(ModelClickListener(model, context))
    previewDownloadTextView.setOnClickListener(SaveClickListener(context, model))
    previewCancelBtnTextView.setOnClickListener(DismissClickListener(dialog))

    dialog.show()
}

fun downloadWallpaper(context: Context, currentDataModel: DataModel, path: String) {
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // Takes everything after the last '/', so "a/b/c.jpg" gives "c.jpg", and a link with no '/' is
    // used whole because lastIndexOf returns -1.
    val filename = currentDataModel.link!!.substring(
        currentDataModel.link!!.lastIndexOf("/") + 1
    )

    val uri = Uri.parse(currentDataModel.link)

    // The file lands in the public Downloads folder under the given path subfolder. The MIME type
    // comes from the link's extension and can be null when the extension is unknown.
    val request = DownloadManager.Request(uri)
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        .setTitle(filename)
        .setMimeType(
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(
                        currentDataModel.link
                    )
                )
        )
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            File.separator + path + File.separator + filename
        )
    request.allowScanningByMediaScanner()

    // This connectivity check only chooses the toast text; the request is queued either way, and
    // DownloadManager waits for a network.
    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var isConnected = false
    when {
        // API 23 and above read the transport capabilities of the active network, while older
        // versions fall back to the deprecated network-info type.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            val activeNetwork = connMgr.activeNetwork
            val networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork)
            // isConnected is true for either a Wi-Fi or a cellular transport, and false when there is
            // no active network.
            isConnected =
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
            @Suppress("DEPRECATION")
            val networkInfo = connMgr.activeNetworkInfo
            @Suppress("DEPRECATION")
            isConnected = (
                networkInfo?.type == ConnectivityManager.TYPE_WIFI ||
                    networkInfo?.type == ConnectivityManager.TYPE_MOBILE
                )
        }
    }
    val message = if (isConnected) {
        context.getString(R.string.downloading_started)
    } else {
        context.getString(R.string.download_start_when_internet)
    }
    // The toast is shown before the request is queued.
    context.showToast(message)
    downloadManager.enqueue(request)
}

fun calculateScrollOffset(
    state: RecyclerView.State,
    helper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    // Nothing is laid out or the adapter is empty, so there is no offset to report.
    if (layoutManager.childCount == 0 ||
        state.itemCount == 0 ||
        startChild == null ||
        endChild == null
    ) {
        return 0
    }
    // Children may be passed in either visual order, so min and max positions are taken rather
    // than trusting which one is first.
    val minPosition: Int =
        Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
    val maxPosition: Int =
        Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
    var scrolled: Int
    // In a reverse layout the offset counts the items after the last visible one, for example
    // state.itemCount 50 and maxPosition 39 give 10.
    scrolled = if (reverseLayout) {
        Math.max(0, state.itemCount - maxPosition - 1)
    } else {
        Math.max(0, minPosition)
    }
    // Without smooth scrolling the offset is counted in item positions, not pixels, which matches
    // the item-count extent below.
    if (!smoothScrollbarEnabled) {
        return scrolled
    }
    // The pixel span from the first child's start to the last child's end, divided by the number
    // of items it covers, estimates one row's size.
    val laidOutArea =
        Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
    val itemRange =
        Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
    // Example: laidOutArea 600 over itemRange 3 gives 200 per item, so scrolled 10 gives 2000 plus
    // helper.startAfterPadding minus helper.getDecoratedStart(startChild).
    val avgSizePerRow = laidOutArea.toFloat() / itemRange
    // The final term adds how far the first child has scrolled past the padded start, so the
    // offset changes smoothly within a row.
    return Math.round(scrolled * avgSizePerRow + (helper.startAfterPadding - helper.getDecoratedStart(startChild)))
}

fun calculateScrollExtent(
    state: RecyclerView.State,
    helper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 ||
        state.itemCount == 0 ||
        startChild == null ||
        endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // In non-smooth mode the extent is the whole item count, matching the position-based
        // offset.
        return state.itemCount
    }
    val laidOutArea =
        helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    val itemRange =
        Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
    // Example: 600 over 3 items is 200, times state.itemCount 50 gives an extent of 10000.
    return (laidOutArea.toFloat() / itemRange * state.itemCount).toInt()
}

fun calculateItemsInView(
    state: RecyclerView.State,
    helper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 ||
        state.itemCount == 0 ||
        startChild == null ||
        endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // Counts the visible positions inclusively, so positions 4 and 7 give 4 items.
        return Math.abs(
            layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)
        ) + 1
    }
    val laidOutArea =
        helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    // The laid-out area is capped at helper.totalSpace.
    return Math.min(helper.totalSpace, laidOutArea)
}

/**
 * The TRACE_TAG_APP value read by reflection in isTraceEnabled and reused on later calls.
 */
var traceTagApp = 0L
/**
 * Stays null until isTraceEnabled's reflective lookup runs; once set, isTraceEnabled skips
 * Trace.isEnabled and always uses reflection.
 */
var isTagEnabledMethod: Method? = null

// Dispatchers are cached per database in its backing field map
fun RoomDatabase.getQueryDispatcher(): CoroutineDispatcher {
    // The dispatcher is created once per database and stored under a fixed key, so later calls
    // reuse the same wrapper around the query executor.
    val backingFieldMap = this.backingFieldMap
    var dispatcher = backingFieldMap["QueryDispatcher"]
    if (dispatcher == null) {
        dispatcher = this.queryExecutor.asCoroutineDispatcher()
        backingFieldMap["QueryDispatcher"] = dispatcher
    }
    // Throws ClassCastException if something other than a CoroutineDispatcher is stored under this key.
    return dispatcher as CoroutineDispatcher
}

/**
 * Same caching as getQueryDispatcher, but built on the transaction executor and stored under its
 * own key, so the two dispatchers never mix.
 */
fun RoomDatabase.getTransactionDispatcher(): CoroutineDispatcher {
    val backingFieldMap = this.backingFieldMap
    var dispatcher = backingFieldMap["TransactionDispatcher"]
    if (dispatcher == null) {
        dispatcher = this.transactionExecutor.asCoroutineDispatcher()
        backingFieldMap["TransactionDispatcher"] = dispatcher
    }
    return dispatcher as CoroutineDispatcher
}

/**
 * Reads a record count as an int, then for each record a UTF string parsed as a Uri and a boolean,
 * in that order. Null input or a count of zero or below gives an empty set.
 */
fun readContentUriTriggers(bs: ByteArray?): MutableSet<Constraints.ContentUriTrigger> {
    val triggers = mutableSetOf<Constraints.ContentUriTrigger>()
    if (bs == null) {
        return triggers
    }

    val byteStream = ByteArrayInputStream(bs)
    var ins: ObjectInputStream? = null
    try {
        ins = ObjectInputStream(byteStream)
        var length = ins.readInt()
        while (length > 0) {
            triggers.add(
                Constraints.ContentUriTrigger(
                    Uri.parse(ins.readUTF()),
                    ins.readBoolean()
                )
            )
            length--
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        if (ins != null) {
            try {
                ins.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            byteStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return triggers
}

fun isTraceEnabled(): Boolean {
    try {
        // Trace.isEnabled is tried first; where the platform lacks it, NoSuchMethodError or
        // NoClassDefFoundError sends control to the reflective path below.
        if (isTagEnabledMethod == null) {
            return Trace.isEnabled()
        }
    } catch (ignored: NoSuchMethodError) {
    } catch (unused: NoClassDefFoundError) {
    }
    return try {
        if (isTagEnabledMethod == null) {
            // The field and method are looked up only once, and the cached values serve every
            // later call.
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod = Trace::class.java.getMethod(
                "isTagEnabled",
                Long::class.javaPrimitiveType
            )
        }
        isTagEnabledMethod?.let {
            it.invoke(null, traceTagApp) as Boolean
        } ?: false
    } catch (e: Exception) {
        // A failure thrown inside isTagEnabled is passed on: runtime exceptions as they are,
        // others wrapped, so only lookup or access failures become false.
        if (e is InvocationTargetException) {
            when (val cause = e.cause) {
                is RuntimeException -> throw cause
                else -> throw RuntimeException(cause)
            }
        }
        Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
        false
    }
}

fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {

    // Tries the exact name first, then the name wrapped in backquotes, before any prefix scan.
    var index = cursor.getColumnIndex(name)
    if (index >= 0) {
        return index
    }
    index = cursor.getColumnIndex("`$name`")
    if (index >= 0) {
        return index
    }
    index = -1
    // The prefix scan runs only on API 25 and below, and never for an empty name.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 &&
        name.isNotEmpty()
    ) {
        // Match columns reported with a prefix, e.g. "table.name" or "`table.name`"
        val columnNames = cursor.columnNames
        val suffix = ".$name"
        val quotedSuffix = ".$name`"
        for (i in columnNames.indices) {
            val columnName = columnNames[i]
            // The length check needs at least one character before the dot, so for name "id" the
            // column "user.id" matches but ".id" does not; the first match wins.
            if (columnName.length >= name.length + 2 &&
                (columnName.endsWith(suffix) ||
                    columnName[0] == '`' && columnName.endsWith(quotedSuffix))
            ) {
                index = i
                break
            }
        }
    }
    if (index >= 0) {
        return index
    }
    // The list of available columns is only for the error message, so a failure while reading it
    // leaves that part empty instead of hiding the real error.
    val columnsStr = try {
        Arrays.toString(cursor.columnNames)
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        ""
    }
    throw IllegalArgumentException(
        "column '$name' does not exist. Available columns: $columnsStr"
    )
}
