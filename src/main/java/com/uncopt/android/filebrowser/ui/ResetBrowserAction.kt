/*
 * Stateless action that opens the preferences through FileActionDispatcher.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher

object ResetBrowserAction : () -> Unit {
	override fun invoke() {
		FileActionDispatcher.openPreferences()
	}
}
