/*
 * Key listener that closes a SharePopupAlertDialog on Escape or Back by detaching itself from the
 * list view, dismissing the dialog and reporting the key as consumed.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.ListView

internal class BackKeyListener(
    private val listView: ListView,
    private val dialog: SharePopupAlertDialog
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Only the key release is consumed. A key press (ACTION_DOWN) or a null event returns
        // false and passes on.
        if (event?.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)) {
            listView.setOnKeyListener(null)
            dialog.dismiss()
            handled = true
        }
        return handled
    }
}
