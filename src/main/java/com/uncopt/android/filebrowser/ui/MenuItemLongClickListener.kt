/*
 * Shows MenuItemBinder's toast for the long-pressed view through TaskRunner. It removes this
 * listener from the item view during the call and restores it afterward, and always consumes the
 * event.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import com.uncopt.TaskRunner

internal class MenuItemLongClickListener(
    private val menuItem: MenuItemView,
    private val bottom: Boolean
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        (menuItem as View).setOnLongClickListener(null)
        TaskRunner.run {

            MenuItemBinder.showToast(v, bottom)
        }
        (menuItem as View).setOnLongClickListener(this)
        return true
    }
}
