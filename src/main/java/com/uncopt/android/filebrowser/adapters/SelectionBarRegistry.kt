/*
 * Keeps a list of selection views held only through weak references, so registering does not keep
 * a view alive. Every traversal drops references whose view has been collected, and adding skips a
 * view already present. The two broadcast methods first collect live targets and only then call
 * them, so a callback that adds or removes listeners does not disturb the iterator.
 */
package com.uncopt.android.filebrowser.adapters

import android.view.View
import com.uncopt.android.filebrowser.ui.SelectionBar
import com.uncopt.android.filebrowser.ui.SelectionView
import java.lang.ref.WeakReference
import java.util.LinkedList

object SelectionBarRegistry {

    private val listeners = LinkedList<WeakReference<SelectionView>>()

    fun addListener(listener: SelectionView) {
        // don't add twice
        val it = listeners.iterator()
        var found = false

        while (it.hasNext()) {
            val wr = it.next()
            val selectionBar = wr.get()
            if (selectionBar == null) {
                it.remove()
                continue
            }
            // Kotlin == calls equals, so equals decides whether a view counts as already
            // registered.
            if (selectionBar == listener) {
                found = true
                break
            }
        }
        if (!found) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: SelectionView) {
        val it = listeners.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            val selectionBar = wr.get()
            if (selectionBar == null || selectionBar == listener) {
                it.remove()
            }
        }
    }

    fun closeAllSelectionBars() {
        // collect first, then call outside the iteration
        val selectionBars = ArrayList<SelectionBar>(listeners.size)
        val it = listeners.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            val selectionBar = wr.get()
            if (selectionBar == null) {
                it.remove()
                continue
            }
            // Only entries that are SelectionBar instances get closed; other SelectionView entries
            // stay registered and untouched.
            if (selectionBar is SelectionBar) {
                selectionBars.add(selectionBar)
            }
        }
        for (selectionBar in selectionBars) {
            selectionBar.closeSelectionBar()
        }
    }

    fun updateAllSelectionViews() {
        // collect first, then call outside the iteration
        val selectionViews = ArrayList<SelectionView>(listeners.size)
        val it = listeners.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            val selectionView = wr.get()
            if (selectionView == null) {
                it.remove()
                continue
            }
            // Views that are not VISIBLE are skipped but stay registered, so a later call updates
            // them once they are visible.
            if (selectionView.view.visibility == View.VISIBLE) {
                selectionViews.add(selectionView)
            }
        }
        for (selectionView in selectionViews) {
            selectionView.update()
        }
    }
}
