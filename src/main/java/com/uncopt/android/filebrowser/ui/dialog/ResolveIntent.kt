/*
 * Builds the app chooser and share dialogs with the shared dialog background, and resolves an
 * app's display label for sorting.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.sdk.AlertDialog

object ResolveIntent {
    fun createPopupDialog(
        context: Context, 
        infos: MutableList<ActivityKey>, 
        uri: String, 
        mimeType: MimeType?
    ): AlertDialog {
        // The same context is passed for both context arguments of PopupAlertDialog.
        return PopupAlertDialog(uri, infos, mimeType, context, context).apply {
            window?.setBackgroundDrawableResource(DrawableIds.dialog)
        }
    }

    /**
     * The result drives the alphabetical order of the extra-apps popup in OpenWithClickListener.
     */
    fun getAppLabel(packageManager: PackageManager, info: ActivityKey): String {
        val componentName = ComponentName(info.packageName, info.activityName)
        return try {
            // Flag 0 requests no extra activity info; only the label is read.
            packageManager.getActivityInfo(componentName, 0)!!.loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package or activity cannot be found, the bare activity name is used, so
            // sorting still gets a label.
            info.activityName
        }
    }

    fun createSharePopupDialog(
        context: Activity,
        infos: MutableList<ActivityKey>,
        contentUris: ArrayList<Uri>,
        name: String
    ): AlertDialog {
        // The share dialog receives the name first and the same activity as both of its context
        // arguments.
        return SharePopupAlertDialog(name, infos, contentUris, context, context).apply {
            window?.setBackgroundDrawableResource(DrawableIds.dialog)
        }
    }
}
