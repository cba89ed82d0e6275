/*
 * Navigates one stack back to a URI from its history, run as a function of the activity. The URI
 * is dropped from the stack's history container, and the fragment tagged for it is looked up. If
 * that fragment is the one shown for the stack's current URI, history is popped until a fragment
 * can be reattached or rebuilt from a plugin or search adapter, and it takes that fragment's
 * place. Any other tagged fragment is only removed.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

import com.uncopt.Logger
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.uri.UriUtils

internal class HistoryNavigator (
        private val stack: Stack,
        private val uri: String
) : (FragmentActivity) -> Unit {

    fun navigateToUri(activity: FragmentActivity) {
        val fragmentManager: FragmentManager = activity.supportFragmentManager!!
        this.stack.mHistoryContainer.removeUri(this.uri)
        this.stack.removeDuplicatesInHistory()
        val stackKey = StackManager.instance.stackKey(this.stack, this.uri)
        // Returns before a transaction is begun, so nothing is committed when no fragment has this
        // tag.
        val fragment = this.stack.findFragmentByTag(fragmentManager, stackKey) ?: return
        if (fragment is FileBrowserFragment) fragment.setUpdating(true)
        var transaction = fragmentManager.beginTransaction()!!
        if (stackKey == StackManager.instance.stackKey(this.stack, this.stack.uri)) {
            var fragmentToAttach: Fragment? = null
            while (fragmentToAttach == null) {
                // An empty history falls back to PluginRegistry.listUri. Entries may carry a
                // tab-separated suffix, which is cut off here: /sdcard\t12 becomes /sdcard.
                var uri = this.stack.mHistoryContainer.pop()?.uri ?: PluginRegistry.listUri
                val dividerIndex = uri.lastIndexOf("\t")
                if (dividerIndex >= 0) uri = uri.substring(0, dividerIndex)
                // stack.uri changes on every pass, so after a failed attempt it still names the
                // URI that failed until the next pop.
                this.stack.uri = uri
                if (UriUtils.hasSearchParam(this.stack.uri)) {
                    val adapter = this.stack.rebuildSearchAdapter(fragmentManager, this.stack.uri)
                    if ((adapter != null)) {
                        val newFragment = FileBrowserFragment()
                        newFragment.bindAdapter(adapter, activity)
                        transaction.replace(this.stack.id, newFragment, StackManager.instance.stackKey(this.stack, adapter.toString()))
                        fragmentToAttach = newFragment
                    }
                } else {
                    val keyFragment = this.stack.findFragmentByTag(fragmentManager, StackManager.instance.stackKey(this.stack, this.stack.uri))
                    // A fragment is rebuilt when none is tagged for the URI, when it is being
                    // removed, or when it is a FileBrowserFragment flagged as updating. Otherwise
                    // the existing one is reattached.
                    val shouldRecreateFragment = if (keyFragment == null || keyFragment.isRemoving()) true else { if (keyFragment is FileBrowserFragment) keyFragment.isUpdating() else false }
                    if (shouldRecreateFragment) {
                        val plugin = PluginRegistry.findPlugin(this.stack.uri)
                        val adapter = if (plugin == null) null
                        else {
                            val item = plugin.getItem(this.stack.uri, this.stack.id, false)
                            plugin.browse(item, this.stack.displayAs, this.stack.sortBy, this.stack.id, null)
                        }
                        if (adapter != null) {
                            val newFragment = FileBrowserFragment()
                            newFragment.bindAdapter(adapter, activity)
                            transaction.replace(this.stack.id, newFragment, StackManager.instance.stackKey(this.stack, adapter.toString()))
                            fragmentToAttach = newFragment
                        }
                    } else {
                        // The outgoing fragment is removed in the same transaction that reattaches
                        // the kept one.
                        transaction.remove(fragment)
                        transaction.attach(keyFragment!!)
                        fragmentToAttach = keyFragment
                    }
                }
                if (fragmentToAttach == null) {
                    Logger.AppLog.log(null, "Failed to re-attach or create fragment for uri: ${this.stack.uri}")
                }
            }
        } else transaction.remove(fragment)
        transaction.commit()
        return
    }

    override fun invoke(activity: FragmentActivity) {
        this.navigateToUri(activity)
    }
}
