/*
 * Singleton function that accepts a Runnable and neither runs nor keeps it.
 */
package com.uncopt.android.task

internal object NoOpRunnableAction : Function1<Runnable, Unit> {
    override fun invoke(it: Runnable) {}
}
