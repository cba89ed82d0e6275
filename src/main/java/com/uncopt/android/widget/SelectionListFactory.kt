/*
 * Creates an empty list with initial capacity 8, stores it in selectionListsOf under this
 * position, then returns that same list.
 */
package com.uncopt.android.widget

internal class SelectionListFactory(
        private val adapter: ListAdapterView,
        private val position: Int
) : Function0<ArrayList<Any>> {
    override fun invoke() = ArrayList<Any>(8).also { adapter.selectionListsOf.put(position, it) }
}
