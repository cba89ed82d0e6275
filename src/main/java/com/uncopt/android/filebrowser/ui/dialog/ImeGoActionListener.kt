/*
 * Lets Go, or Enter on key-down, in the bookmark rename field act as a click on the dialog's OK
 * button.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class ImeGoActionListener(private val dialog: BookmarkRenameDialog) : TextView.OnEditorActionListener {
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		var handled = false
		if (actionId == EditorInfo.IME_ACTION_GO || (event?.action == KeyEvent.ACTION_DOWN && event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
			val okButton = dialog.okButton
			// If OK is disabled, nothing is clicked and false is returned, so the event goes to
			// default handling.
			if (okButton.isEnabled) {
				okButton.performClick()
				handled = true
			}
		}
		return handled
	}
}
