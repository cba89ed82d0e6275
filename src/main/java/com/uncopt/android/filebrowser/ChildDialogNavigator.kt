package com.uncopt.android.filebrowser

import android.support.v4.app.p

internal class ChildDialogNavigator(
	private val fragment: p,
	private val opener: BrowseOptions
) : () -> Unit {
	override fun invoke() {
		// Passes the fragment's t() result along with the child-dialog route string.
		opener.open(fragment.t(), "filebrowser://child_dialog")
	}
}
