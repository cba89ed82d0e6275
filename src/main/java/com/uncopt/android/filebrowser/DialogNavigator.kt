package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

internal class DialogNavigator(
	private val activity: FragmentActivity,
	private val opener: DialogOpener
) : () -> Unit {
	override fun invoke() {
		// Uses the activity's support fragment manager, unlike the child-dialog path.
		opener.open(activity.supportFragmentManager, "filebrowser://dialog")
	}
}
