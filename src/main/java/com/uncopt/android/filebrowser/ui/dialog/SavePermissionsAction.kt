package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.CheckBox
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.findView

internal class SavePermissionsAction(
    private val dialog: SimplePermissionDialog,
    private val view: View
) : () -> Unit {

    override fun invoke() {
        savePermissions()
    }

    /**
     * Check boxes are read when the action runs, not when it is built.
     */
    private fun savePermissions() {
        val recursiveCheck = view.findView(ViewIds.recursive) as CheckBox
        // "4" grants read only, "6" read and write
        val permissions = if ((view.findView(ViewIds.read_only) as CheckBox).isChecked) "4" else "6"
        // Sized for the items, it holds each item's string form; the set drops duplicates.
        val items = HashSet<String>(dialog.items.size)
        for (item in dialog.items) items.add(item.toString())
        dialog.plugin.setPermissions(items, permissions, recursiveCheck.isChecked)
    }
}
