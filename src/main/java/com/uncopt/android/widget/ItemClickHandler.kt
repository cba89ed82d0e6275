/*
 * Click listener for one item view that reports the click to the adapter's item-click listener,
 * with the view, position and tag id.
 */
package com.uncopt.android.widget

import android.view.View

class ItemClickHandler internal constructor(
		private val adapter: ListAdapterView,
		private val position: Int,
		private val view: View
) : View.OnClickListener {
	override fun onClick(v: View?) {
		// Arguments are evaluated only when a listener is set; the tag must then hold a Long,
		// since a null or non-Long tag makes the cast throw.
		adapter.onItemClickListener?.onItemClick(adapter, view, position, view.tag as Long)
	}
}
