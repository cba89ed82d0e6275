/*
 * Toggles the details dialog's copy popup for one TextView: on key-down of MENU or M, an open
 * popup is dismissed, otherwise popupCopy opens one for that view.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

/**
 * Key listener that toggles the copy popup for the given TextView on MENU or M key presses.
 */
class PopupKeyListenerA(
        private val detailsDialog: DetailsDialog,
        private val textView: TextView
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var flag = false
        // Only ACTION_DOWN events count, so the matching key-up falls through and returns false.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (detailsDialog.mPopup != null) detailsDialog.mPopup?.dismiss()
                    else this.detailsDialog.popupCopy(textView)
                        flag = true
            } else if (keyCode == KeyEvent.KEYCODE_M) {
                if (detailsDialog.mPopup != null) detailsDialog.mPopup?.dismiss()
                else this.detailsDialog.popupCopy(textView)
                flag = true
            }
        }
        // True only for a handled MENU or M key-down; other keys are left to the view's default
        // handling.
        return flag
    }

}
