/*
 * Callback that always enables the dialog's OK button, ignoring the Boolean it receives.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class OkButtonEnabler(val dialog: AbstractNameDialog) : (Boolean) -> Unit {
	fun enableOkButton(aBoolean: Boolean) {
		dialog.okButton.isEnabled = true
	}

	override fun invoke(aBoolean: Boolean) {
		enableOkButton(aBoolean)
	}
}
