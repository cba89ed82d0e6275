/*
 * On a long press of a menu list item, shows a short toast with the item's content description
 * next to the pressed view, on the side facing the screen centre. The listener is removed from the
 * list before TaskRunner.runTask is called and put back in finally, so it returns even if that
 * call throws.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.uncopt.TaskRunner

internal class ItemLongClickListener(
        private val listView: MenuItemListView,
        private val density: Float,
        private val showAbove: Boolean
): AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {

        listView.setOnItemLongClickListener(null)
        try {
            TaskRunner.runTask({
                val location = IntArray(2)
                val displayRect = Rect()
                view?.getLocationOnScreen(location)
                view?.getWindowVisibleDisplayFrame(displayRect)

                val context = listView.context
                val displayMetrics = context.resources.displayMetrics
                // With showAbove, y is the gap from the view's bottom to the bottom of the visible
                // frame (bottom 1800, top 1000, height 100 gives 700), used as a bottom offset;
                // otherwise it is the view's top measured from the frame top.
                val y = if (showAbove) (displayRect.bottom - location[1]) - view?.measuredHeight!!
                else location[1] - displayRect.top
                val width = view?.width!!
                val x: Int
                val gravity: Int
                // Compares the view's centre with half the frame width: left 100 and width 200 on
                // a 1080 frame gives 200 < 540, so left.
                if (location[0] + width/2 < displayRect.width()/2) {
                    //The view is displayed in the left half of the screen
                    x = width + location[0] + Math.round(8 * density)
                    gravity = Gravity.LEFT
                } else {
                    //The view is displayed in the right half of the screen
                    x = displayMetrics.widthPixels - location[0] + Math.round(8 * density)
                    gravity = Gravity.RIGHT
                }
                val toast = Toast.makeText(context, view?.contentDescription, Toast.LENGTH_SHORT)
                if (showAbove) {
                    toast.setGravity(gravity or Gravity.BOTTOM, x, y)
                } else {
                    toast.setGravity(gravity or Gravity.TOP, x, y)
                }
                toast.show()
            })
        } finally {
            listView.setOnItemLongClickListener(this)
        }

        return true
    }
}
