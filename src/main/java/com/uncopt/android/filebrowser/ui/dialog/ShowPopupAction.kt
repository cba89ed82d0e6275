/*
 * Function object that shows the popup window centered in the window of the owner's anchor view.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.Gravity
import android.widget.PopupWindow

internal class ShowPopupAction(
    private val dialog: OpenWithClickListener,
    private val popupWindow: PopupWindow
) : (Int, Int, Int, Int, Int, Int) -> Unit {

    override fun invoke(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        showAtCenter(x, y, listWidth, margins, marginLeft, screenWidth)
    }

    private fun showAtCenter(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        // Gravity.CENTER with offsets 0, 0 places the popup in the middle. The anchor only
        // supplies the window.
        popupWindow.showAtLocation(dialog.anchor, Gravity.CENTER, 0, 0)
    }
}
