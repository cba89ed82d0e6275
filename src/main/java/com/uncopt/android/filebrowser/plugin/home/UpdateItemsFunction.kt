/*
 * Replaces the adapter's items with the given list and then calls notifyChange. Clearing first
 * means no old items stay.
 */
package com.uncopt.android.filebrowser.plugin.home

import com.uncopt.android.filebrowser.sdk.notifyChange

internal class UpdateItemsFunction(private val owner: AdapterHolder) : (List<Any>) -> Unit {
    override fun invoke(p1: List<Any>) {
        updateItems(p1)
    }

    private fun updateItems(list: List<Any>) {
        owner.adapter.itemList.clear()
        owner.adapter.itemList.addAll(list)
        owner.adapter.notifyChange()
    }
}
