package com.uncopt.android.widget

import android.view.View

/**
 * Long-click listener that forwards the captured view, its position and its Long tag id to the
 * adapter's item-long-click listener.
 */
class ItemLongClickListener internal constructor(
        private val adapter: ListAdapterView,
        private val view: View,
        private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Returns the listener's own answer, or false when none is set, meaning the long press is
        // not consumed by this view.
        return adapter.onItemLongClickListener?.onItemLongClick(adapter, view, position, view.tag as Long)
                ?: false
    }
}
