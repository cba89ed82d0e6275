/*
 * Looks for more apps that can view the dialog's file and offers them in a popup anchored to a
 * view. A scheduled task runs two handler searches: one for the file's mime category and one for
 * the default type. It merges the results, removes apps already listed in the dialog and sorts the
 * rest by app label. The success callback shows the sorted keys in a list inside a popup window.
 * When the list is empty, it shows a toast instead.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.uri.UriUtils
import android.support.v4.app.FragmentActivity
import java.util.Collections

class OpenWithClickListener(
        val dialog: PopupAlertDialog,
        val listView: ListView,
        val anchor: View,
        val adapter: IntentMenuAdapter,
        private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskExecutor.schedule({
            // build temp URI with the same extension,
            // so that we can find the app that can open this uri
            val sourceUri = dialog.fileName
            val tempUri: String = when {
                sourceUri.startsWith("file") -> "file://test"
                sourceUri.startsWith("http") -> "http://test"
                else -> "content://test"
            }
            // If the path cannot be decoded, the extension is empty and the first search uses the
            // bare scheme URI.
            val extension: String = UriUtils.getDecodedPath(sourceUri)
                    ?.let { MimeTypeRegistry.getFileExtension(it) }
                    ?: ""
            // first search viewer for indicated mime type
            val firstResult = MimeTypeRegistry.findIntentHandlers(
                    activity, Intent.ACTION_VIEW,
                    dialog.mimeType!!.category,
                    Uri.parse("$tempUri$extension"), "$tempUri$extension",
                    usePreference = false, checkReadAccess = false)
            // The set drops apps found by both searches and keeps first-found order until the
            // sort.
            val handlers = LinkedHashSet<ActivityKey>()
            handlers.addAll(firstResult.second)

            // then search for other viewer
            val otherResult = MimeTypeRegistry.findIntentHandlers(
                    activity, Intent.ACTION_VIEW,
                    MimeTypeRegistry.defaultType,
                    Uri.parse(tempUri), tempUri,
                    usePreference = false, checkReadAccess = false)
            // This second search passes the URI without the extension, so it matches by default
            // type rather than by file suffix.
            handlers.addAll(otherResult.second)

            // filter out items in origin menu(for new items)
            handlers.removeAll(dialog.resolveInfos)
            // save the new items in sorted list
            val packageManager = dialog.hostContext.packageManager!!
            // Keys are ordered by their loaded label. Equal keys return 0 without looking up any
            // label.
            val comparator = object : Comparator<ActivityKey> {
                override fun compare(lhs: ActivityKey, rhs: ActivityKey): Int {
                    if (lhs == rhs) return 0
                    return ResolveIntent.getAppLabel(packageManager, lhs)
                            .compareTo(ResolveIntent.getAppLabel(packageManager, rhs))
                }

                // Equality is identity only, so no two comparator instances count as equal.
                override fun equals(other: Any?): Boolean {
                    return this === other
                }
            }
            // sort result list
            val sortedHandlers = ArrayList<ActivityKey>(handlers)
            // The sort is stable, so apps whose labels compare equal keep their merged order.
            Collections.sort(sortedHandlers, comparator)
            // This list is the task's result and is passed to onSuccess as activityKeys.
            sortedHandlers
        }, onSuccess = { activityKeys ->
            if (!activityKeys.isEmpty()) {
                // create for popup
                val inflater = LayoutInflater.from(dialog.context)
                // The layout root is cast to ListView below, so that layout must have a list as
                // its root.
                val view = inflater?.inflate(LayoutIds.default_list, null, false)
                val listView = view as ListView
                listView.setSelector(DrawableIds.transparent)
                listView.setBackgroundResource(DrawableIds.transparent)
                // Making the list focusable lets it take focus while shown in the popup.
                listView.isFocusable = true

                // assign adapter to list view
                listView.adapter = IntentMenuAdapter(dialog.hostContext, activityKeys)

                // create popup window
                val popupWindow = PopupHelper.createPopupWindow(dialog.hostContext)
                // Item clicks go to PopupItemClickListener2 with this listener, the popup and the
                // same key list that backs the adapter.
                listView.onItemClickListener =
                        PopupItemClickListener2(this, popupWindow,
                                activityKeys, listView)

                // The popup is shown against the anchor view passed to this listener, with a
                // ShowPopupAction bound to the same window.
                PopupHelper.showPopupWithCallback(
                        dialog.hostContext, popupWindow, listView,
                        anchor, true, ShowPopupAction(this, popupWindow))
            } else {
                // The toast is shown through TaskRunner.run rather than directly in the callback.
                TaskRunner.run {
                    Toast.makeText(activity,
                            ResourceIds.open_more_failed,
                            Toast.LENGTH_SHORT)!!.show()
                }
            }
        })
    }
}
