/*
 * Asks FileActionDispatcher to refresh the given bottom bar when invoked.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher

class RefreshActionBarAction(private val bottomBar: BottomActionBar) : () -> Unit {
	override fun invoke() {
		FileActionDispatcher.refreshBottomBar(this.bottomBar)
	}
}
