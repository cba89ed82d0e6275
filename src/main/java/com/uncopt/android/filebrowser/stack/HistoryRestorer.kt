/*
 * Rebuilds the fragments of one stack, run as a function of the activity, and does nothing when
 * the stack has no history. In one transaction it first removes the fragment tagged for each
 * history entry, marking FileBrowserFragments as updating. Then, if the stack reports a current
 * fragment URI, it puts a new FileBrowserFragment for that URI in the stack's container. When no
 * adapter can be built, history entries are popped and tried in turn, ending at
 * PluginRegistry.listUri.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter

import com.uncopt.Logger
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.uri.UriUtils

internal class HistoryRestorer (private val stack: Stack) :
        (FragmentActivity) -> Unit {

    fun restoreHistory (activity : FragmentActivity) {
        if (this.stack.hasHistory()) {
            val fragmentManager = activity.supportFragmentManager!!
            // Read before the removals below, which stay queued in the transaction until commit.
            val details = this.stack.getCurrentFragmentUri(activity)
            var transaction = fragmentManager.beginTransaction()!!
            val historyIterator = this.stack.mHistoryContainer.iterator()
            while (historyIterator.hasNext()) {
                historyIterator.next()
                val uri = historyIterator.currentPath()
                // strip the trailing tab-separated numeric suffix from the history entry
                val filePath = uri.replaceFirst(Regex("\\t[0-9]*$"), "")
                val fragment = this.stack.findFragmentByTag(fragmentManager, StackManager.instance.stackKey(this.stack, filePath))
                if (fragment != null) {
                    if (fragment is FileBrowserFragment) fragment.setUpdating(true)
                    transaction.remove(fragment)
                }
            }
            if (details != null) {
                var uri: String  = details
                var adapter : ListAdapter? = null
                while (adapter == null) {
                    // Here the suffix is cut at the last tab, whatever follows it. The regex above
                    // strips only a tab followed by digits.
                    val dividerIndex = uri.lastIndexOf("\t")
                    val filePath = if (dividerIndex < 0) uri else uri.substring(0, dividerIndex)
                    if (UriUtils.hasSearchParam(filePath)) {
                        adapter = stack.rebuildSearchAdapter(fragmentManager, filePath)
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
                val newFragment = FileBrowserFragment()
                newFragment.bindAdapter(adapter!!, activity)
                // The new fragment's tag comes from adapter.toString(), not from the URI.
                transaction.replace(stack.id, newFragment, StackManager.instance.stackKey(this.stack, adapter.toString()))
            }
            transaction.commit()
        }
    }

    override fun invoke(activity : FragmentActivity) {
        this.restoreHistory(activity)
    }
}
