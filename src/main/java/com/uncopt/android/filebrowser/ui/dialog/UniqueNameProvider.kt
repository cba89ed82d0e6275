/*
 * Supplies a unique name by passing the dialog's plugin, root as a string, and current filename to
 * dialog.getUniqueName.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class UniqueNameProvider(val dialog: AbstractNameDialog) : () -> String {
	fun generateUniqueName(): String {
		return dialog.getUniqueName(dialog.plugin, dialog.root.toString(), dialog.filename)
	}

	override fun invoke(): String {
		return generateUniqueName()
	}
}
