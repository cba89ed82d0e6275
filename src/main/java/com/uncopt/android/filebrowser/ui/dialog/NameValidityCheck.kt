/*
 * Check that stores the candidate as the dialog's filename, then returns whether the dialog finds
 * it valid for its plugin and root.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class NameValidityCheck(val dialog: AbstractNameDialog, val filename: String) : () -> Boolean {
	fun applyFilename(): Boolean {
		// The name is stored even when the validity result is false.
		dialog.filename = filename
		return dialog.isTextValid(dialog.plugin, dialog.root, filename)
	}

	override fun invoke(): Boolean {
		return applyFilename()
	}
}
