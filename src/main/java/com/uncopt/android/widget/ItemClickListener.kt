/*
 * Click listener for one item view that reports the click, with its position and Long tag id, to
 * the adapter's item-click listener.
 */
package com.uncopt.android.widget

import android.view.View

class ItemClickListener internal constructor(
        private val adapter: ListAdapterView,
        private val view: View,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view argument v is ignored; the view captured at construction is reported,
        // and its tag must be a Long.
        adapter.onItemClickListener?.onItemClick(adapter, view, position, view.tag as Long)
    }
}
