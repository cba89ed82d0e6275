/*
 * Drops every history entry and fragment of a stack whose uri matches one of the given uris, and
 * rebuilds the fragment on screen if it matches too. Matching compares the stack's shortScheme
 * form of each uri. Any removals, the replacement fragment and the reattachment share one
 * transaction, which is begun only when there is something to change and committed once at the
 * end. When the current fragment matches, history entries are popped until one of them can be
 * rebuilt from a search, rebuilt from its plugin, or reattached.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.widget.ListAdapter
import com.uncopt.AppLog
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry

private class RestoreFragmentsTask(val stack: Stack, val uris: List<String>) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        // lookup set for the uris, compared by their short scheme
        val uriSet = HashSet<String>(uris.size).apply {
            // Uris with the same short scheme collapse to one entry, so duplicates in uris don't
            // matter.
            uris.forEach { add(stack.shortScheme(it)) }
        }
        val fragmentManager = activity.supportFragmentManager
        // It stays null when nothing matches, so then no transaction is begun or committed.
        var transaction: FragmentTransaction? = null
        val entryIter = stack.mHistoryContainer.iterator()
        while (entryIter.hasNext()) {
            entryIter.next()
            // Read after next(), so it is the entry just reached.
            val entryUri = entryIter.currentPath()
            if (uriSet.contains(stack.shortScheme(entryUri))) {
                // The entry leaves the history even when no fragment has its tag.
                entryIter.remove()
                // The regex drops a trailing tab and any digits after it, e.g. "/sdcard\t12" gives
                // "/sdcard", to match the tag the fragment was added with.
                val tag = StackManager.stackKey(stack, entryUri.replaceFirst("\\t[0-9]*$".toRegex(), ""))
                val oldFragment = stack.findFragmentByTag(fragmentManager, tag)
                if (oldFragment != null) {
                    if (oldFragment is FileBrowserFragment) {
                        // The updating flag marks the fragment as being removed; the restore loop
                        // below reads it through isUpdating().
                        oldFragment.setUpdating(true)
                    }
                    if (transaction == null) {
                        transaction = fragmentManager.beginTransaction()
                    }
                    transaction?.remove(oldFragment)
                }
            }
        }
        // Runs once, after the matching entries are gone from the history.
        stack.removeDuplicatesInHistory()
        val currentUri = stack.getCurrentFragmentUri(activity)
        // Without a current uri, the restore step is skipped and only the removals are committed.
        if (currentUri is String) {
            if (uriSet.contains(stack.shortScheme(currentUri))) {
                val newTag = StackManager.stackKey(stack, currentUri)
                // Unlike history entries, the current uri is used as a tag without stripping a
                // suffix.
                val currentFragment = stack.findFragmentByTag(fragmentManager, newTag)
                if (currentFragment is FileBrowserFragment) {
                    currentFragment.setUpdating(true)
                }
                // A transaction may not exist yet when no history entry matched.
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction()
                }
                var valid = false
                // restore the current fragment from the history stack
                while (!valid) {

                    // Each round pops one entry; once the history is empty, the plugin list uri is
                    // used.
                    var restoredUri = stack.mHistoryContainer.pop()?.uri ?: PluginRegistry.listUri
                    // remove tag part from uri
                    val tabIndex = restoredUri.lastIndexOf('\t')
                    if (tabIndex >= 0) {
                        restoredUri = restoredUri.substring(0, tabIndex)
                    }
                    // Set before the attempt, so the error log below names the uri that failed.
                    stack.uri = restoredUri
                    if (com.uncopt.android.uri.UriUtils.hasSearchParam(stack.uri)) {
                        val adapter: ListAdapter? = stack.rebuildSearchAdapter(fragmentManager, stack.uri)
                        if (adapter != null) {
                            (FileBrowserFragment()).apply {
                                bindAdapter(adapter, activity)
                                if (transaction != null) {
                                    // Replace swaps out whatever is in the stack's container,
                                    // tagging the new fragment by the adapter's string form.
                                    transaction?.replace(stack.id, this, StackManager.stackKey(stack, adapter.toString()))
                                }
                            }
                            valid = true
                        }
                    } else { // not a search query
                        val newFragment = stack.findFragmentByTag(fragmentManager, StackManager.stackKey(stack, stack.uri))
                        // True when no fragment has this tag or x() is true. Otherwise it follows
                        // needsRefresh(), and it is false for a fragment that isn't a
                        // FileBrowserFragment.
                        val restored: Boolean = when {
                            null == newFragment -> true
                            // A fragment marked with setUpdating(true) earlier in this method,
                            // whose removal isn't committed yet, reports isUpdating() true and so
                            // is rebuilt instead of reattached.
                            !newFragment.isRemoving() -> (newFragment as? FileBrowserFragment)?.isUpdating() ?: false
                            else -> true
                        }
                        if (restored) { // recreate the fragment from its plugin
                            // Without a matching plugin or an adapter, valid stays false and the
                            // next history entry is tried.
                            val adapter: ListAdapter? = PluginRegistry.findPlugin(stack.uri)
                                ?.let{ it.browse(it.getItem(stack.uri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null) }
                            if (adapter != null) {
                                (FileBrowserFragment()).apply {
                                    bindAdapter(adapter, activity)
                                    if (transaction != null) {
                                        transaction?.replace(stack.id, this, StackManager.stackKey(stack, adapter.toString()))
                                    }
                                }
                                valid = true
                            }
                        } else {
                            // The current fragment is removed so that the reattached fragment is
                            // the one left in the container.
                            if (null != currentFragment && null != transaction) {
                                transaction?.remove(currentFragment)
                            }
                            if (null != transaction) {
                                // newFragment is not null here, since a null lookup takes the
                                // rebuild branch.
                                transaction?.attach(newFragment)
                            }
                            valid = true
                        }
                    }
                    // After logging, the loop pops the next history entry.
                    if (!valid) {
                        AppLog.error(null, "Failed to re-attach or create fragment for uri: " + stack.uri)
                    }
                }
            }
        }
        // One commit applies all removals and the new or reattached fragment together.
        if (null != transaction) transaction?.commit()
    }
}
