package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.BrowseFragment
import com.uncopt.android.filebrowser.PluginManager

/**
 * Clears the whole history and shows the adapter. With a null adapter only the home uri is set.
 */
private class ShowAdapterAction(val stack: Stack, val adapter: ListAdapter?) : (FragmentActivity) -> Unit {
    fun showAdapter(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.a()

        var iter = stack.mHistoryContainer.entryIterator()
        while (iter.hasNext()) {
            iter.next()
            val oldUri = iter.current()
            val oldTag = FragmentTags.tagFor(stack, oldUri.replaceFirst("\\t[0-9]*$".toRegex(), ""))
            val oldFragment = stack.findFragmentByTag(fragmentManager, oldTag)
            if (oldFragment is BrowseFragment) {
                oldFragment.setBuffered(true)
            }
            if (oldFragment != null) transaction.a(oldFragment)
            // Every entry is removed, whether or not a fragment was found for it.
            iter.remove()
        }
        // The adapter's toString() serves as the uri and, below, as the fragment tag.
        stack.uri = adapter?.toString() ?: PluginManager.homeUri()
        if (adapter != null) {
            val newFragment = BrowseFragment()
            newFragment.setAdapter(adapter, activity)
            transaction.b(stack.id, newFragment, FragmentTags.tagFor(stack, stack.uri))
        }
        transaction.d()
    }

    override fun invoke(p1: FragmentActivity): Unit = showAdapter(p1)

}
