/*
 * Maps an index into the adapter's selections to the value stored there, converted to Long.
 */
package com.uncopt.android.widget

internal class SelectionIdFunction(private val adapter: ListAdapterView) : Function1<Int, Long> {
    override fun invoke(it: Int) = adapter.selections.valueAt(it).toLong()
}
