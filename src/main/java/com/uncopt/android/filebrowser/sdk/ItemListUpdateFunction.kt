/*
 * Deferred item-list refresh: null clears the fragment bound to the adapter; otherwise itemList is
 * replaced wholesale, then notifyChange runs, even for an empty list.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import com.uncopt.android.filebrowser.bridge.FragmentBridge

private class ItemListUpdateFunction(private val adapter: SdkItemAdapter, private val app: Application, private val items: List<Any?>?) : () -> Unit {
    override fun invoke() {
        if (items == null) {
            FragmentBridge.clearFragmentByAdapter(app, adapter)
            return
        }
        adapter.itemList.clear()
        adapter.itemList.addAll(items)
        adapter.notifyChange()
    }
}
