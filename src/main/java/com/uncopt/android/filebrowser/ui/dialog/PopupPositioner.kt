package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.PopupWindow

/**
 * Shows the popup window as a drop-down below the anchor view, either centered
 * on it or shifted horizontally depending on whether the list fits on the screen.
 */
internal class PopupPositioner(
    private val popup: PopupWindow,
    private val anchor: View,
    private val centered: Boolean
) : Function6<Int, Int, Int, Int, Int, Int, Unit> {
    /**
     * The padding is applied as a negative vertical offset, lifting the drop-down by that many
     * pixels.
     */
    override fun invoke(x: Int, padding: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        when {
            centered -> {
                // With x = 10, a 100-px anchor and a 200-px list: 10 + 50 - 100 = -40, so the list
                // straddles the anchor's centre.
                val offX = x + anchor.width / 2 - listWidth / 2
                popup.showAsDropDown(anchor, offX, -padding)
            }
            // The list would overrun the right screen edge, so it is moved left by its own width.
            x + listWidth > screenWidth -> {
                val offX = -listWidth + margins + padding
                popup.showAsDropDown(anchor, offX, -padding)
            }
            else -> {
                popup.showAsDropDown(anchor, -marginLeft, -padding)
            }
        }
    }
}
