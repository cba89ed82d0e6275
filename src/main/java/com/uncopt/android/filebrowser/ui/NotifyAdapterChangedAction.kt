/*
 * Reapplies the display mode to the bottom bar with its adapter; invoking it calls
 * notifyAdapterChanged.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher

class NotifyAdapterChangedAction(private val bottomBar: BottomActionBar) : () -> Unit {
	fun notifyAdapterChanged() {
		FileActionDispatcher.applyDisplayMode(this.bottomBar as OverflowActionBar, this.bottomBar.adapter)
	}

	override fun invoke() { notifyAdapterChanged() }
}
