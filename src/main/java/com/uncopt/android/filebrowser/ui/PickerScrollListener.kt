/*
 * Snaps the four permission wheels to a whole row once a user scroll stops, then stores the value
 * of the aligned row in the picker. A touch scroll or fling arms a snap flag. The next idle state
 * either starts a smooth scroll to align the first visible row, or, if that row is already
 * aligned, reads the value and recentres the wheel with selectValue.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.AbsListView
import android.widget.ListView

class PickerScrollListener(
    private val picker: PermissionsPicker,
    private val worldList: ListView,
    private val specialList: ListView,
    private val userList: ListView,
    private val groupList: ListView,
    private val worldAdapter: WheelAdapter,
    private val specialAdapter: WheelAdapter,
    private val userAdapter: WheelAdapter,
    private val groupAdapter: WheelAdapter,
    private val scaleFactor: Float
) : AbsListView.OnScrollListener {

    /**
     * Set by a touch scroll or fling and cleared by the next idle state, so an idle state without
     * one of these before it does nothing.
     */
    private var pendingSnap: Boolean = false

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (pendingSnap) {
                pendingSnap = false
                val adapter = view!!.adapter!!
                if (adapter.count > 0) {
                    val firstChild = view.getChildAt(0)!!
                    val top = firstChild.getTop()
                    val bottom = firstChild.getBottom()
                    var scrolled = false
                    // Snap the first row to whichever edge is nearer; the duration grows with the distance
                    if (-top < bottom) {
                        // An offset within 1 px counts as aligned and starts no scroll.
                        if (top < -1) {
                            val dist = -top
                            // A 36 px distance with scaleFactor 1 gives sqrt(36)*50 = 300 ms; with
                            // scaleFactor 2.25 it gives sqrt(16)*50 = 200 ms.
                            val duration = Math.round(Math.sqrt(dist.toDouble() / scaleFactor) * 50)
                            // A negative top scrolls back so the first row shows in full.
                            view.smoothScrollBy(top, duration.toInt())
                            scrolled = true
                        }
                    } else if (bottom > 1) {
                        val dist = bottom
                        val duration = Math.round(Math.sqrt(dist.toDouble() / scaleFactor) * 50)
                        // Scrolling forward by bottom pushes the mostly hidden first row off the
                        // top.
                        view.smoothScrollBy(bottom, duration.toInt())
                        scrolled = true
                    }
                    // Once aligned, store the value of the row below the first visible one
                    if (!scrolled) {
                        // A top more than 1 px above the edge means the first child is scrolled
                        // away, so the value row is one further down.
                        val shiftedPos = if (top < -1) 2 else 1
                        // With firstVisiblePosition 100 and an aligned first row, this reads item
                        // 101, which is 101 % 8 = 5. The else branch covers the world list and any
                        // other view.
                        if (view == specialList) {
                            // selectValue then moves the list back near its middle, which keeps
                            // the wheel far from either end.
                            picker.special = specialAdapter.getItem(shiftedPos + view.firstVisiblePosition) as Int; specialAdapter.selectValue(specialList, picker.special)
                        } else if (view == userList) {
                            picker.user = userAdapter.getItem(shiftedPos + view.firstVisiblePosition) as Int; userAdapter.selectValue(userList, picker.user)
                        } else if (view == groupList) {
                            picker.group = groupAdapter.getItem(shiftedPos + view.firstVisiblePosition) as Int; groupAdapter.selectValue(groupList, picker.group)
                        } else {
                            picker.world = worldAdapter.getItem(shiftedPos + view.firstVisiblePosition) as Int; worldAdapter.selectValue(worldList, picker.world)
                        }
                    }
                }
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            pendingSnap = true
        }
    }

    /**
     * Position updates need no handling, because all the work happens on state changes.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }
}
