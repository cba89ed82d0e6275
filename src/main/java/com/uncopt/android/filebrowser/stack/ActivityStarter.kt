/*
 * Callback that attaches the given activity to the TaskStack held by its parent
 * WithActivityAction.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

internal class ActivityStarter(private val parent: WithActivityAction) : (FragmentActivity) -> Unit {
	override fun invoke(activity: FragmentActivity) {
		parent.owner.attach(activity)
	}

}
