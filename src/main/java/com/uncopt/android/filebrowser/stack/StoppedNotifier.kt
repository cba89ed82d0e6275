/*
 * Stateless callback that reports the given runnable to the listener as stopped.
 */
package com.uncopt.android.filebrowser.stack

object StoppedNotifier: (ProcessListener, Runnable, Int)-> Unit {
	override fun invoke(parent: ProcessListener, run: Runnable, nproc: Int) {
		parent.stopped(run)
	}
}
