/*
 * Stateless callback that reports the given runnable to the listener as failed.
 */
package com.uncopt.android.filebrowser.stack

object FailedNotifier: (ProcessListener, Runnable, Int)-> Unit {
	override fun invoke(parent: ProcessListener, run: Runnable, nproc: Int) {
		parent.failed(run)
	}
}
