/*
 * Callback that takes a unique filename, stores it as the dialog's filename, shows it in the
 * filename field and re-enables the OK button.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.findDialogView

internal class FilenameUpdater(val dialog: AbstractNameDialog, val okButton: TextView, val parentDialog: AbstractNameDialog) : (String) -> Unit {
	fun updateFilename(uniqueName: String) {
		// The field is looked up through parentDialog. The cast throws if the view is missing or
		// is not an EditText.
		val filenameEditText = parentDialog.findDialogView(ViewIds.filename_edit_text) as EditText
		okButton.isEnabled = true
		dialog.filename = uniqueName
		filenameEditText.setText(dialog.filename)
	}

	override fun invoke(uniqueName: String) {
		updateFilename(uniqueName)
	}
}
