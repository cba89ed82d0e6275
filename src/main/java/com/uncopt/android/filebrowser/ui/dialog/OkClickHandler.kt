/*
 * Handles a Boolean result after OK. False runs onOk with the stored view and dismisses the
 * dialog; true does neither. The OK button is re-enabled in both cases.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View

internal class OkClickHandler(val dialog: AbstractNameDialog, val view: View?) : (Boolean) -> Unit {
	fun onOkResult(ok: Boolean) {
		if (!ok) {
			dialog.onOk(view)
			dialog.dismiss()
		}
		dialog.okButton.isEnabled = true
	}

	override fun invoke(ok: Boolean) {
		onOkResult(ok)
	}
}
