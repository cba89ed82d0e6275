/*
 * Rebuilds a stack's fragment for a saved uri, walking up to parent uris until an adapter can be
 * built, then adds the fragment and commits the given transaction. It returns the uri that
 * succeeded.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.ListAdapter
import com.uncopt.AppLog
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Plugin

private class RecreateFragmentAction(
    val stack: Stack,
    val fragmentManager: FragmentManager,
    val activity: FragmentActivity,
    val uri: String,
    val transaction: FragmentTransaction,
    val plugin: Plugin?
) : () -> String {

    override fun invoke(): String {
        var uriToRecreate: String = uri
        var newAdapter: ListAdapter? = null
        // Each round tries one uri; on failure the next round tries the parent uri, or the plugin
        // list uri when there is no plugin or no parent.
        while (null == newAdapter) {
            // A saved uri may carry a tab-separated suffix, e.g. "/sdcard\t7" gives "/sdcard";
            // without a tab the whole string is used.
            var tabStart = uriToRecreate.lastIndexOf('\t')
            if (tabStart < 0) tabStart = uriToRecreate.length
            val pureUri = uriToRecreate.substring(0, tabStart)
            // Search uris are rebuilt through the stack; others go through the matching plugin,
            // and a missing plugin gives null.
            newAdapter = if (com.uncopt.android.uri.UriUtils.hasSearchParam(pureUri)) {
                stack.rebuildSearchAdapter(fragmentManager, pureUri)
            } else {
                PluginRegistry.findPlugin(pureUri)
                    ?.let{ it.browse(it.getItem(pureUri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null) }
            }

            if (newAdapter != null) break

            AppLog.error(null, "Failed to recreate fragment for uri: " + pureUri)
            // recreating failed, retry with the parent uri
            uriToRecreate = plugin?.parentUri(uriToRecreate) ?: PluginRegistry.listUri
        }
        val newFragment = FileBrowserFragment()
        newFragment.bindAdapter(newAdapter!!, activity)
        // The fragment goes into the stack's container, and its tag comes from the adapter's
        // string form.
        transaction.add(stack.id, newFragment, StackManager.stackKey(stack, newAdapter.toString()))
        transaction.commit()
        // This can still carry the tab suffix.
        return uriToRecreate
    }

}
