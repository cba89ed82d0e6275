/*
 * Clears a stack's whole history and shows the given adapter in a new fragment; without an
 * adapter, the stack's uri falls back to the plugin list uri. Removals and the new fragment share
 * one transaction.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.PluginRegistry

internal class ShowAdapterAction(val stack: Stack, val adapter: ListAdapter?) : (FragmentActivity) -> Unit {
    fun showAdapter(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Every entry is visited, and each is removed below, so the history ends empty.
        var iter = stack.mHistoryContainer.iterator()
        while (iter.hasNext()) {
            iter.next()
            val oldUri = iter.currentPath()
            // The trailing tab and digits are stripped to get the tag the fragment was stored
            // under.
            val oldTag = StackManager.stackKey(stack, oldUri.replaceFirst("\\t[0-9]*$".toRegex(), ""))
            // Without an adapter the fragment on screen stays, though its uri is also in the history.
            val oldFragment = stack.findFragmentByTag(fragmentManager, oldTag)?.takeIf { adapter != null || it.isDetached }
            if (oldFragment is FileBrowserFragment) {
                // Marks the fragment as being removed before it leaves with the transaction.
                oldFragment.setUpdating(true)
            }
            if (oldFragment != null) transaction.remove(oldFragment)
            iter.remove()
        }
        // A null adapter gives the plugin list uri.
        stack.uri = adapter?.toString() ?: PluginRegistry.listUri
        if (adapter != null) {
            val newFragment = FileBrowserFragment()
            newFragment.bindAdapter(adapter, activity)
            // The tag uses stack.uri, which here equals the adapter's string form, so later
            // lookups by uri find this fragment.
            transaction.replace(stack.id, newFragment, StackManager.stackKey(stack, stack.uri))
        }
        // BootstrapActivity.onDestroy clears the stacks after the state is saved, where commit() throws.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Runs the whole clear-and-show step against the activity's support fragment manager.
     */
    override fun invoke(p1: FragmentActivity): Unit = showAdapter(p1)

}
