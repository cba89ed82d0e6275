/*
 * Stands in for a real adapter with zero rows; any access by position throws instead of returning
 * data.
 */
package com.uncopt.android.widget

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * The adapter of a [ListAdapterView] before one is set: it has no rows.
 */
class PlaceholderAdapter : BaseAdapter() {
    /**
     * Always 0, so a list bound to this adapter never asks for a row.
     */
    override fun getCount(): Int = 0

    /**
     * Since no valid position exists, any call is out of range and throws.
     */
    override fun getItem(position: Int): Any? = throw IndexOutOfBoundsException("No row $position in an empty adapter")

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Throws the same way, so no row view is ever built from this adapter.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? =
        throw IndexOutOfBoundsException("No row $position in an empty adapter")
}
