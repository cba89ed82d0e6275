/*
 * Check that asks the dialog whether the filename exists. It passes the dialog's current filename
 * with a trailing slash as the second argument.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class NameExistsCheck(val dialog: AbstractNameDialog, val filename: String) : () -> Boolean {
	fun fileExists(): Boolean {
		return dialog.fileAlreadyExists(filename, dialog.filename + "/")
	}

	override fun invoke(): Boolean {
		return fileExists()
	}
}
