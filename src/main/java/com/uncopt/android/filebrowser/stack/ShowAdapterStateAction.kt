package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.sortByByte

internal class ShowAdapterStateAction(val stack: Stack, val adapter: ListAdapter) : (FragmentActivity) -> Unit {
    /**
     * Shows the given adapter in a new fragment and pushes the current uri, with its
     * scroll position, onto the history.
     */
    fun showAdapterWithState(activity: FragmentActivity) {
        val newUri = adapter.toString()
        // uri of the current view
        val currentUri = stack.getCurrentFragmentUri(activity)

        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // drop current fragment and add to history
        if (currentUri is String) {
            val currentFragment = stack.findFragmentByTag(fragmentManager, StackManager.stackKey(stack, currentUri))
            if (null != currentFragment) {
                // The same uri keeps its fragment, marked buffered, while a different uri takes
                // the other branch.
                if (currentUri == newUri) {
                    (currentFragment as? FileBrowserFragment)?.setUpdating(true)
                    transaction.remove(currentFragment)
                } else {
                    transaction.detach(currentFragment)
                }
            }
            // The scroll position is 0 when no fragment was found or it isn't a FileBrowserFragment.
            stack.pushHistory(currentUri, (currentFragment as? FileBrowserFragment)?.getCurrentTopPosition() ?: 0)
        }
        stack.uri = newUri
        // Display and sort settings follow the new adapter, so later rebuilds through plugins use
        // them.
        stack.displayAs = adapter.displayAsByte()
        stack.sortBy = adapter.sortByByte()
        // create and attach a new fragment
        val newFragment = FileBrowserFragment()
        newFragment.bindAdapter(adapter, activity)
        transaction.add(stack.id, newFragment, StackManager.stackKey(stack, newUri))
        transaction.commit()
    }

    override fun invoke(p1: FragmentActivity): Unit = showAdapterWithState(p1)
}
