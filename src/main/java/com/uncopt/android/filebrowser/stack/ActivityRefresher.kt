/*
 * Callback asking the owning TaskStack to show progress on the given activity.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

internal class ActivityRefresher(private val owner: TaskStack) : (FragmentActivity) -> Unit {
	override fun invoke(activity: FragmentActivity) {
		owner.showProgress(activity)
	}
}
