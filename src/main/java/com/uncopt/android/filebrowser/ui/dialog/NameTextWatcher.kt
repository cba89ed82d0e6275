/*
 * Watches the name field. After each edit, it passes the trimmed text and sharedDialog to
 * outerDialog.updateOkButtonStatus.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.Editable
import android.text.TextWatcher

internal class NameTextWatcher(private val outerDialog: BookmarkRenameDialog, private val sharedDialog: BookmarkRenameDialog) : TextWatcher {
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

	override fun afterTextChanged(s: Editable?) {
		// Trims spaces and control chars at both ends, so " a " becomes "a"; a null Editable gives
		// an empty name.
		val filename = s?.toString()?.trim { it <= ' ' } ?: ""
		outerDialog.updateOkButtonStatus(sharedDialog, filename)
	}
}
