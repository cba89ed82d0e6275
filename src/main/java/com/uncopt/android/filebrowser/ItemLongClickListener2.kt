/*
 * Handles long presses in the browser's list by entering selection mode. When the current adapter
 * allows selection, or no adapter is set, it opens the browser's selection UI if hidden and checks
 * the pressed row.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.SdkPackage_adapter_e163ffb2

class ItemLongClickListener2(
    private val owner: AdapterSetupAction
) : com.uncopt.android.widget.ListAdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: com.uncopt.android.widget.ListAdapterView, view: android.view.View, position: Int, id: Long): Boolean {
        val adapter = owner.browser.getAdapter()

        val isSelectable = if (adapter != null) {
            SdkPackage_adapter_e163ffb2.isSelectable(adapter)
        } else {
            true
        }

        if (isSelectable) {
            if (!FileBrowserFragment.isSelectionVisibleOf(owner.browser)) {
                SelectionBarRegistry.closeAllSelectionBars()
                FileBrowserFragment.refreshSelectionOf(owner.browser)
            }
            owner.listView.setItemChecked(position, true)
        }

        // The long press is always consumed, even when nothing gets selected.
        return true
    }
}
