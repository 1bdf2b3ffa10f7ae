/*
 * Handles the share button on a detail screen: it checks for a Wi-Fi or cellular network, then
 * asks BranchLinkShare to build a link for the model and opens the system share sheet with that
 * link once the callback delivers it. A progress dialog is shown when a network is found and
 * dismissed in the callback.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import app.wallpaper.util.BranchLinkShare
import app.util.showToast
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.activity.CustomDetailActivity
import com.soltalia.wallpaper.model.DataModel

class ShareClickListener(
    private val activity: CustomDetailActivity,
    private val model: DataModel
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isConnected = false
        // API 23 and later read the active network's capabilities; older versions fall back to the
        // active network info type. Any transport other than Wi-Fi or cellular leaves isConnected
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                ) {
                    isConnected = true
                }
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                val type = networkInfo.type
                if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                    isConnected = true
                }
            }
        }
        // The connection check only picks between the progress dialog and the toast; the share
        // request below starts either way.
        if (isConnected) {
            this.activity.dialogHelper.showProgress(null, activity.getString(R.string.please_wait), true)
        } else {
            val message: String = activity.getString(R.string.no_interner_connection)
            this.activity.showToast(message)
        }
        BranchLinkShare.shareWallpaper(
            this.activity,
            object : BranchLinkShare.BranchLinkCallback {
                override fun onLinkCreated(link: String?) {
                    activity.dialogHelper.dismissProgress()
                    val intent = Intent()
                    // A plain-text ACTION_SEND with no chooser; the text is the hey_check_this
                    // string, a space, then the link.
                    intent.setAction("android.intent.action.SEND")
                    intent.putExtra(
                        "android.intent.extra.TEXT",
                        "${activity.getString(R.string.hey_check_this)} ${link!!}"
                    )
                    intent.setType("text/plain")
                    activity.startActivity(intent)
                }
            },
            this.model,
            "custom_detail"
        )
    }
}
