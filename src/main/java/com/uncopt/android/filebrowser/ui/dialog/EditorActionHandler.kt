/*
 * Editor listener that treats the IME Go action, or an Enter key-down, as a click on the dialog's
 * OK button.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EditorActionHandler(private val dialog: AbstractNameDialog) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, id: Int, event: KeyEvent?): Boolean {
        var result = false
        // Returns true only when the OK button was enabled and clicked; otherwise the event is
        // left for other handlers.
        if ((id == EditorInfo.IME_ACTION_GO) ||
            ((event?.action == KeyEvent.ACTION_DOWN) &&
                (event?.keyCode == KeyEvent.KEYCODE_ENTER))
        ) {
            val button = dialog.okButton
            if (button.isEnabled) {
                button.performClick()
                result = true
            }
        }
        return result
    }

}
