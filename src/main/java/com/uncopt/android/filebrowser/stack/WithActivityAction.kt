/*
 * Runs an ActivityStarter for this owner's stack through the app instance's withActivity hook.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.FileBrowserInstance

class WithActivityAction(val owner: TaskStack): ()->Unit {
	override fun invoke() {
		FileBrowserInstance.instance.withActivity(ActivityStarter(this), owner.stackId)
	}
}
