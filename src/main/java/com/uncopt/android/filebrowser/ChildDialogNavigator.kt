package com.uncopt.android.filebrowser

import android.support.v4.app.DialogFragment

internal class ChildDialogNavigator(
	private val fragment: DialogFragment,
	private val opener: DialogOpener
) : () -> Unit {
	override fun invoke() {
		// Passes the fragment's t() result along with the child-dialog route string.
		opener.open(fragment.getChildFragmentManager(), "filebrowser://child_dialog")
	}
}
