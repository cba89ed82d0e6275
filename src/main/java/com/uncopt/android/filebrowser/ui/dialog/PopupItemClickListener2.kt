/*
 * Handles a pick in the open-with popup list. The chosen ActivityKey is saved through
 * SavePreferenceAction and added to the owner's adapter, then the popup closes. Failures are
 * logged with the dialog's file name.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.uncopt.Logger
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.mime.ActivityKey

internal class PopupItemClickListener2(
    val owner: OpenWithClickListener,
    private val popupWindow: PopupWindow,
    private val items: List<*>,
    private val listView: ListView
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Detached while the click is handled. The finally block reattaches it even if the cast or
        // the save throws.
        listView.setOnItemClickListener(null)
        try {
            val mimeEntry = items[position] as ActivityKey
            TaskRunner.run(SavePreferenceAction(this, mimeEntry))
            if (owner.adapter.addInfo(mimeEntry))
                // When addInfo returns true, the owner's list scrolls to its last row, count - 1.
                owner.listView.setSelection(owner.adapter.count - 1)
        } catch (e: Exception) {
            Logger.error(null, "No suitable activity found for opening " + this@PopupItemClickListener2.owner.dialog.fileName + ".", e)
        } finally {
            listView.setOnItemClickListener(this@PopupItemClickListener2)
            // Dismissed in finally, so the popup closes on success and on failure alike.
            popupWindow.dismiss()
        }
    }
}
