/*
 * Shows the content description of a long-pressed list row as a short toast beside the row. The
 * listener detaches itself from the list before calling TaskRunner.run and reattaches in finally,
 * so it is restored even if that call throws. The long press is always reported as consumed.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.uncopt.TaskRunner

internal class ListItemLongClickListener(
    private val listView: MenuItemListView,
    private val density: Float
) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        listView.setOnItemLongClickListener(null)
        try {
            TaskRunner.run {
                val size = listView.getWindowSize()
                // A missing window size counts as height 0, so the vertical offset becomes the
                // row's full screen y.
                val windowHeight = size?.y ?: 0
                val location = IntArray(2)
                val frame = Rect()
                view?.getLocationOnScreen(location)
                view?.getWindowVisibleDisplayFrame(frame)
                val context = listView.context
                val displayMetrics = context?.resources?.displayMetrics
                val screenWidth = displayMetrics!!.widthPixels

                // The offset is the row's top measured from mid-window, to suit CENTER_VERTICAL
                // gravity; a row at y 900 in a 1600 px window gives 100.
                val toastHeight = Math.round(location[1] - windowHeight * 0.5).toInt()
                val toastOffset = view!!.width
                val toastXOffset: Int
                val toastGravity: Int

                // Place the toast beside the item, on the side of the frame with more room
                if (location[0] + toastOffset / 2 < frame.width() / 2) {
                    toastGravity = Gravity.LEFT
                    // For a row at x 100, 200 px wide, at density 2, the offset is 100 + 200 + 16
                    // = 316 px from the left edge.
                    toastXOffset = location[0] + toastOffset + Math.round(8f * density)
                } else {
                    toastGravity = Gravity.RIGHT
                    // With RIGHT gravity the offset counts from the right edge; on a 1080 px
                    // screen, a row at x 600 at density 2 gives 1080 - 600 + 16 = 496.
                    toastXOffset = screenWidth - (location[0]) + Math.round(8f * density)
                }
                val newToast = Toast.makeText(
                    context,
                    view.contentDescription,
                    Toast.LENGTH_SHORT
                )
                newToast.setGravity(toastGravity or Gravity.CENTER_VERTICAL, toastXOffset, toastHeight)
                newToast.show()
            }

        } finally {
            listView.setOnItemLongClickListener(this)
        }

        return true
    }

}
