/*
 * Builds a FileBrowserFragment for the URI in details, adds it to the stack's container and
 * returns the URI that finally produced an adapter. Search URIs get a rebuilt search adapter, and
 * other URIs get a plugin browse result. On failure, history entries are popped and tried, then
 * PluginRegistry.listUri. It commits the transaction it was given, and a FragmentTransaction
 * cannot be committed twice.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.ListAdapter

import com.uncopt.Logger
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.uri.UriUtils

internal class RecreateFragmentFunction(
        private val stack: Stack,
        private val transaction: FragmentTransaction,
        private val fragmentManager: FragmentManager,
        private val details: String,
        private val activity: FragmentActivity
) : Function0<String> {
    override fun invoke(): String {

        var uri :String = this.details
        var adapter : ListAdapter? = null
        while (adapter == null) {
            val dividerIndex = uri.lastIndexOf("\t")
            // Only the part before the last tab is resolved, so /sdcard\t3 resolves /sdcard.
            val filePath = if (dividerIndex < 0) uri else uri.substring(0, dividerIndex)
            if (UriUtils.hasSearchParam(filePath)) {
                adapter = stack.rebuildSearchAdapter(this.fragmentManager, filePath)
            } else {
                val plugin = PluginRegistry.findPlugin(filePath)
                adapter = if (plugin == null) null
                else {
                    val item = plugin.getItem(filePath, stack.id, false)
                    plugin.browse(item, stack.displayAs, stack.sortBy, stack.id, null)
                }
            }
            if (adapter == null) {
                Logger.AppLog.log(null, "Failed to recreate fragment for uri: $filePath")
                val history = stack.mHistoryContainer.pop()
                uri = history?.uri ?: PluginRegistry.listUri
            }
        }
        val fragment = FileBrowserFragment()
        fragment.bindAdapter(adapter!!, this.activity)
        transaction.add(stack.id, fragment, StackManager.instance.stackKey(stack, adapter.toString()))
        stack.popHistory()
        transaction.commit()
        // The returned value keeps any tab suffix, since only filePath was trimmed.
        return uri
    }
}
