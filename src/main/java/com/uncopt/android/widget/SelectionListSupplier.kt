/*
 * Creates an empty list with initial capacity 8, records it in selectionListsOf at this position,
 * and returns it.
 */
package com.uncopt.android.widget

internal class SelectionListSupplier(
        private val adapter: ListAdapterView,
        private val position: Int
) : Function0<ArrayList<Any>> {
    override fun invoke() = ArrayList<Any>(8).also {

        adapter.selectionListsOf[position] = it

    }
}
