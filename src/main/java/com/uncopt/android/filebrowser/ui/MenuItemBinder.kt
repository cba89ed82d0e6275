/*
 * Attaches click and long-click listeners to a menu item view. If the view also implements
 * MenuItemListener, it is registered on its own MenuItem. showToast is the long-click path: it
 * shows the view's content description, horizontally aligned with the view, at the top or bottom
 * of the screen.
 */
package com.uncopt.android.filebrowser.ui

import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.uncopt.android.filebrowser.sdk.MenuItemListener

internal object MenuItemBinder {

    fun bind(menuItem: MenuItemView, bottom: Boolean) {

        (menuItem as View).setOnClickListener(

            MenuItemClickListener(menuItem)
        )
        (menuItem as View).setOnLongClickListener(

            MenuItemLongClickListener(menuItem, bottom)
        )
        if (menuItem is MenuItemListener) {
            menuItem.menuItem.addMenuItemListener(menuItem)
        }
    }

    internal fun showToast(view: View?, bottom: Boolean) {
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        val context = view?.context
        // Offset from screen centre, so the toast centres on the view; a view at x 800, 100 px
        // wide, on a 1080 px screen gives 800 - 540 + 50 = 310.
        val xLocation =
            location[0] - context?.resources?.displayMetrics!!.widthPixels / 2 + view!!.width / 2
        // The vertical offset equals the view's height, measured from whichever edge the gravity
        // picks.
        val yLocation = view.height
        val newToast = Toast.makeText(
                view.context,
                view.contentDescription,
                Toast.LENGTH_SHORT
        )
        if (bottom) {

            newToast.setGravity(

                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, xLocation, yLocation
            )
        } else {

            newToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, xLocation, yLocation)
        }
        newToast.show()
    }
}
