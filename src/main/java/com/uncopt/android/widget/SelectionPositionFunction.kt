/*
 * Maps an index into the adapter's selections to the key stored at that index.
 */
package com.uncopt.android.widget

internal class SelectionPositionFunction(private val adapter: ListAdapterView) : Function1<Int, Int> {
    override fun invoke(it: Int) = adapter.selections.keyAt(it)
}
