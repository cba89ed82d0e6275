/*
 * Handles a dialog result by passing it with the stack id to ResultParser.showFailure, then asking
 * AdapterRegistry to update all adapters.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.android.filebrowser.ui.dialog.ResultParser

private class DialogResultHandler(val stackId: Int) : (String?) -> Unit {
	override fun invoke(result: String?) {
		applyDialogResult(result)
	}
	
	fun applyDialogResult(result: String?) {
		ResultParser.showFailure(result, stackId)
		// This runs even when the result is null.
		AdapterRegistry.updateAll()
	}
	
}
