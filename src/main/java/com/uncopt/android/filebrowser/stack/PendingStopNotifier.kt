/*
 * Drops the task from the owner's pending tasks; only if it was there, it notifies each listener
 * still reachable and prunes entries whose get() returns null.
 */
package com.uncopt.android.filebrowser.stack

class PendingStopNotifier(private val owner: TaskStack,
                          private val task: Runnable): ()->Unit {
	override fun invoke() {
		if (owner.pendingTasks.remove(task) != null) {
			var iter = owner.listeners.listIterator()
			while (iter.hasNext()) {
				val listener = iter.next().get()
				if (listener == null) {
					iter.remove()
				} else {
					listener.pendingStopped(task)
				}
			}
		}
	}

}
