/*
 * Extension helpers that find a SelectionView's list adapter view and collect its checked entries,
 * either as the adapter items themselves or as their string forms; every accessor repeats the deep
 * view search, so results reflect the list at call time.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.stack.StackManager
import java.util.HashSet

fun SelectionView.findListAdapterView(): CommonListAdapterView? {
    // Searches nested views for the adapter view id; a null result stays null.
    return StackManager.findViewByIdDeep(view, ViewIds.adapter_view) as CommonListAdapterView?
}

fun SelectionView.getCheckedItems(): Set<Any?> {
    val listAdapterView = this.listAdapterView ?: return HashSet(0)
    val adapter = listAdapterView.getAdapter()
    // Negative counts are treated as zero.
    val count = Math.max(0, adapter.count)
    val checkedItems = HashSet<Any?>(count)
    for (i in 0 until count) {
        val item = adapter.getItem(i)
        if (item != null) {
            if (listAdapterView.isItemChecked(i)) {
                checkedItems.add(item)
            }
        }
    }
    return checkedItems
}

fun SelectionView.getCheckedItemStrings(): Set<String?> {
    val listAdapterView = this.listAdapterView ?: return HashSet(0)
    val adapter = listAdapterView.getAdapter()
    val count = Math.max(0, adapter.count)
    val checkedItemStrings = HashSet<String?>(count)
    for (i in 0 until count) {
        if (listAdapterView.isItemChecked(i)) {
            // String.valueOf turns a null item into the text null, so null entries are not dropped
            // here.
            checkedItemStrings.add(java.lang.String.valueOf(adapter.getItem(i)))
        }
    }
    return checkedItemStrings
}

val SelectionView.listAdapterView: CommonListAdapterView?
    get() = findListAdapterView()

val SelectionView.selectedUris: Set<String>
    get() = getCheckedItemStrings().filterNotNull().toSet()

val SelectionView.selectedItems: Set<Any>
    get() = getCheckedItems().filterNotNull().toSet()
