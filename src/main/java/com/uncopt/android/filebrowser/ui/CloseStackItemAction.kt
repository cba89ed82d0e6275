/*
 * Shows FileActionDispatcher's create-folder dialog for the bottom bar's plugin and root item,
 * with the id of the bar's stack.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.stack.StackManager

class CloseStackItemAction(private val bottomBar: BottomActionBar) : () -> Unit {
	override fun invoke() {
		val stack = StackManager.stackForView(this.bottomBar as View)
		FileActionDispatcher.showCreateFolderDialog(this.bottomBar.plugin, this.bottomBar.rootItem, stack.id)
	}
}
