/*
 * Runs the item's onClick through TaskRunner, removing this listener from the view before the call
 * and setting it again after.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import com.uncopt.TaskRunner

internal class MenuItemClickListener(private val menuItem: MenuItemView) : View.OnClickListener {

    override fun onClick(v: View?) {
        (menuItem as View).setOnClickListener(null)
        TaskRunner.run {

            menuItem.menuItem.onClick()
        }
        (menuItem as View).setOnClickListener(this)
    }
}
