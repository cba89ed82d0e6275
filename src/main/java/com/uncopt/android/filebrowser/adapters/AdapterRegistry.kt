/*
 * Tracks list adapters through weak references, so the registry does not keep an adapter alive.
 * register adds an adapter once, unregister removes it, and updateAll passes a map to each live
 * adapter through updt; every pass also drops entries whose adapter has been collected.
 */
package com.uncopt.android.filebrowser.adapters

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.updt
import java.lang.ref.WeakReference
import java.util.LinkedList

object AdapterRegistry {
    private val adapters = LinkedList<WeakReference<ListAdapter>>()

    fun register(listener: ListAdapter) {
        var listIterator = adapters.iterator()
        while (listIterator.hasNext()) {
            val weak = listIterator.next()
            val listAdapter: ListAdapter? = weak.get()
            // A collected entry is removed here, and because a null referent never equals
            // listener, the scan continues.
            if (listAdapter == null) {
                listIterator.remove()
            }
            if (listAdapter == listener) return
        }
        // Reached only when no live entry equals listener, so an adapter is stored at most once.
        adapters.add(WeakReference<ListAdapter>(listener))
    }

    fun unregister(listener: ListAdapter) {
        val listIterator = adapters.iterator()
        while (listIterator.hasNext()) {
            val listAdapter: ListAdapter? = listIterator.next().get()
            if (listAdapter == null || listAdapter == listener) {
                listIterator.remove()
            }
        }
    }

    /**
     * Passes the map to every registered adapter, dropping adapters
     * that have been garbage collected.
     */
    fun updateAll(map: Map<*, *>? = null) {
        val listIterator = adapters.iterator()
        while (listIterator.hasNext()) {
            val adapter = listIterator.next().get()
            if (adapter == null) {
                listIterator.remove()
            } else {
                adapter.updt(map)
            }
        }
    }
}
