/*
 * Dismisses the given dialog when back or key code 111 is released, and detaches itself from the
 * list view before doing so.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.ListView

class DismissOnBackListener(
        private val listView: ListView,
        private val pDialog: PopupAlertDialog
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var isKeyUsed = false
        // Only the up event is handled, so the down event returns false and passes on.
        if (event?.action == KeyEvent.ACTION_UP
            && (keyCode == 111 || keyCode == KeyEvent.KEYCODE_BACK)) {
            listView.setOnKeyListener(null)
            pDialog.dismiss()
            isKeyUsed = true
        }

        return isKeyUsed
    }
}
