/*
 * Action that does nothing, given to the app navigation item.
 */
package com.uncopt.android.filebrowser.ui

object NoOpAction2 : () -> Unit {
	override fun invoke() {
		// no-op
	}
}
