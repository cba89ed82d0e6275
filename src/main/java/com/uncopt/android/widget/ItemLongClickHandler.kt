package com.uncopt.android.widget

import android.view.View

/**
 * Long-click listener that asks the adapter's item-long-click listener whether the long press on
 * this item was consumed.
 */
class ItemLongClickHandler internal constructor(
		private val adapter: ListAdapterView,
		private val position: Int,
		private val view: View
) : View.OnLongClickListener {
	override fun onLongClick(v: View?): Boolean {
		// With no listener set this yields false, so the long press counts as unhandled; a
		// listener's tag cast still requires a Long.
		return adapter.onItemLongClickListener?.onItemLongClick(adapter, view, position, view.tag as Long)
				?: false
	}
}
