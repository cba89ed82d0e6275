/*
 * Handles a pick in the share list. The chosen ActivityKey goes to
 * FileActionDispatcher.startSendIntent together with the owner's activity, selected items and file
 * name, and then the dialog closes.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.uncopt.Logger
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.mime.ActivityKey

internal class ShareItemClickListener(
    private val owner: SharePopupAlertDialog,
    private val listView: ListView,
    private val dialog: SharePopupAlertDialog
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Detached while the click is handled and reattached in finally.
        listView.setOnItemClickListener(null)
        try {
            // resolveInfos is copied to an array on every click and indexed by the clicked
            // position. A bad index or an element that is not an ActivityKey ends in the catch.
            val info = owner.resolveInfos.toTypedArray()[position] as ActivityKey
            FileActionDispatcher.startSendIntent(owner.activity, owner.selectedItems, info, owner.fileName, null, info.mime)
        } catch (e: Exception) {
            Logger.error(null, "No suitable activity found for sharing.", e)
        } finally {
            listView.setOnItemClickListener(this@ShareItemClickListener)
        }
        // Also runs after the catch, so the dialog closes whether or not sending failed.
        dialog.dismiss()
    }
}
