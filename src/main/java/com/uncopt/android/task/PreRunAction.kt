/*
 * Exposes a TaskObject's pre method as a no-argument function.
 */
package com.uncopt.android.task

internal class PreRunAction(private val task: TaskObject) : Function0<Unit> {
    override fun invoke() = task.pre()
}
